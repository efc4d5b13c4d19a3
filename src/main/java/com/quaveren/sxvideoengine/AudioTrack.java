package com.quaveren.sxvideoengine;

/** An extra audio track of an export, through the engine's handle. */
public class AudioTrack {
    /**
     * 0 until a handle is set; this class neither allocates nor frees it.
     */
    public long mNativeAudioTrack;
}

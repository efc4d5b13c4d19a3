package com.quaveren.sxvideoengine;

/** The stickers of a render context, through the engine's handle. */
public class SXStickerManager {

    /**
     * Kept as given; nothing in this class frees the handle.
     */
    public final long mNativeManager;

    public SXStickerManager(long nativeManager) {
        mNativeManager = nativeManager;
    }
}

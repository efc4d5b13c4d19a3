package com.quaveren.sxvideoengine;

/** Hears when an encoder is ready and when it has stopped. */
public interface DVMediaEncoderListener {
    /**
     * Called with the encoder that is ready.
     */
    void onPrepared(SXMediaEncoder encoder);

    /**
     * release() calls this every time, even when the encoder was never prepared.
     */
    void onStopped(SXMediaEncoder encoder);
}

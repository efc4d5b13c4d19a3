package com.quaveren.sxvideoengine;

/** What the engine tells of a render or transcode as it runs. */
public interface SXVideoRenderUpdater {
    void renderStart();

    void renderUpdate(float progress);

    void newFrameWillBeAvailable();

    /**
     * Ends a run and says whether it succeeded. A cancel has its own call below.
     */
    void renderFinish(boolean success);

    void renderCancel();
}

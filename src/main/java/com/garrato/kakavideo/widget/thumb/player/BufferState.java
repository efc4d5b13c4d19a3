package com.garrato.kakavideo.widget.thumb.player;

/** Where a thumb player's loading stands. */
public enum BufferState {
    /**
     * Reordering changes each constant's ordinal(), which any ordinal-based check depends on.
     */
    BUFFER_LOADING,
    BUFFER_START,
    BUFFER_END,
    BUFFER_CANCEL,
    BUFFER_ERROR
}

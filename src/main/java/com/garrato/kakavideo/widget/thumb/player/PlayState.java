package com.garrato.kakavideo.widget.thumb.player;

/** A thumb player's state; from PLAY_PREPARED on, it has a prepared source. */
public enum PlayState {
    PLAY_IDLE,
    PLAY_INIT,
    PLAY_RESET,
    PLAY_STOP,
    PLAY_ERROR,
    PLAY_PREPARING,
    /**
     * The "from PLAY_PREPARED on" rule depends on this order; later states must stay after it.
     */
    PLAY_PREPARED,
    PLAY_START,
    PLAY_PAUSE,
    PLAY_COMPLETE
}

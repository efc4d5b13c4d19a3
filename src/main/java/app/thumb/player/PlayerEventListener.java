/*
 * Base class for player event callbacks whose every method is empty. The manager, ticker and range
 * listeners override only the events they react to and inherit no-ops for the rest.
 */
package app.thumb.player;

import com.garrato.kakavideo.widget.thumb.player.BufferState;

public class PlayerEventListener {
    public void onLoadingChanged(boolean isLoading) {}

    public void onCompletion() {}

    public void onError(int what, Exception e) {}

    public void onBufferUpdate(BufferState state, float percent) {}

    public void onPrepared() {}
    public void onPrepare() {}
    public void onClear() {}
    public void onPlay() {}
    public void onSeek(long position) {}

    public void onBuffering() {}

    public void onIdle() {}

    public void onTimeChanged(long time) {}

    public void onResume() {}

    public void onBufferEnd() {}

    public void onSizeChanged(int width, int height) {}

    public void onPause() {}

    public void onReset() {}

    public void onStart() {}

    public void onStop() {}
}

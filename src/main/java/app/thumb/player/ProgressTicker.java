/*
 * Polls a ThumbPlayer's position on a Handler and feeds it to the ProgressCallbacks. tickTask
 * reports only while the player is playing and the duration is known, and it always reposts
 * itself. The loop therefore runs until a pause, idle, completion or error event removes it, and
 * start or resume events restart it. ProgressTickerListener records the duration on prepare and
 * sends a zero progress then, plus a full one on completion.
 */
package app.thumb.player;

import android.os.Handler;

import com.garrato.kakavideo.widget.thumb.player.BufferState;

import java.util.ArrayList;
import java.util.List;

public class ProgressTicker {
    public final Handler handler;
    public final ProgressTickerListener playerListener = new ProgressTickerListener();
    public final List<ProgressCallback> callbacks = new ArrayList<>(2);
    public final Runnable tickTask = () -> {
        // lastDuration stays 0 until onPrepared, so nothing is reported before then.
        if (this.player.isPlaying() && 0 < playerListener.lastDuration) {
            long current = this.player.getCurrentPosition();
            for (ProgressCallback listener : callbacks) {
                listener.onProgress(current, playerListener.lastDuration);
            }
        }
        // Rescheduled even when nothing was reported, so ticking continues while the player is not
        // playing.
        scheduleTick();
    };
    public ThumbPlayer player;
    public int intervalMs = 100;

    public ProgressTicker(ThumbPlayer player, Handler handler) {
        this.player = player;
        this.handler = handler;
        player.addDirectListener(playerListener);
        // Starts ticking at once if the player is already ready and set to play.
        if (this.player.isReady() && this.player.player.getPlayWhenReady()) {
            scheduleTick();
        }
    }

    public final void scheduleTick() {
        // Removing first keeps a single pending tick, so repeated start or resume events never
        // stack parallel loops.
        handler.removeCallbacks(tickTask);
        handler.postDelayed(tickTask, intervalMs);
    }

    public interface ProgressCallback {
        void onProgress(long currentPosition, long totalDuration);
    }

    public class ProgressTickerListener extends PlayerEventListener {
        public long lastDuration;

        @Override
        public void onPrepared() {
            lastDuration = player.getDuration();
            for (ProgressCallback listener : callbacks) {
                listener.onProgress(0, lastDuration);
            }
        }

        @Override
        public void onResume() {
            scheduleTick();
        }

        @Override
        public void onStart() {
            scheduleTick();
        }

        @Override
        public void onIdle() {
            handler.removeCallbacks(tickTask);
        }

        @Override
        public void onPause() {
            handler.removeCallbacks(tickTask);
        }

        @Override
        public void onCompletion() {
            // Posted as its own runnable, so the removeCallbacks below cancels only tickTask and
            // this final duration-of-duration report still runs.
            handler.post(() -> {
                for (ProgressCallback listener : callbacks) {
                    listener.onProgress(lastDuration, lastDuration);
                }
            });
            handler.removeCallbacks(tickTask);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onError(int what, Exception e) {
            handler.removeCallbacks(tickTask);
        }

        @Override
        public void onBufferUpdate(BufferState state, float percent) {
        }

        @Override
        public void onBuffering() {
        }

        @Override
        public void onTimeChanged(long time) {
        }

        @Override
        public void onBufferEnd() {
        }

        @Override
        public void onSizeChanged(int w, int h) {
        }
    }
}

/*
 * Keeps a ThumbPlayer inside a time range and loops it a set number of times. The constructor
 * registers one PlayRangeListener on the player, where prepare and reset clear the loop count. The
 * same listener is a ProgressTicker callback, whose onProgress ticks seek back into the range and,
 * at its end, decide between looping and pausing.
 */
package app.thumb.player;

public class PlayRangeController {
    public final ThumbPlayer player;
    public final ProgressTicker progressTicker;
    public final PlayRangeListener listener = new PlayRangeListener();
    public long startMs;
    public long endMs;
    public int maxLoops;
    public int loopCount;

    /**
     * @param start      开始时间 ms
     * @param end        结束时间 ms
     * @param loopsCount 循环次数，0 视为 1，负数为无限循环
     */
    public PlayRangeController(ThumbPlayer player, ProgressTicker progressTicker,
					long start, long end, int loopsCount) {
        this.player = player;
        this.progressTicker = progressTicker;
        this.startMs = Math.max(0, start);
        // Holds the range length, not the end time; an end of Long.MIN_VALUE gives -1, meaning
        // play to the media's end.
        this.endMs = Long.MIN_VALUE == end ? -1 : Math.max(0, end - start);
        this.maxLoops = 0 == loopsCount ? 1 : loopsCount;

        final int interval = 0;
        // Sets the shared ticker to post ticks with no delay, which affects every callback on it.
        progressTicker.intervalMs = Math.max(0, interval);

        player.addListener(listener);
        progressTicker.callbacks.add(listener);
    }

    public class PlayRangeListener extends PlayerEventListener implements ProgressTicker.ProgressCallback {
        @Override
        public void onPrepared() {
            loopCount = 0;
        }

        @Override
        public void onReset() {
            loopCount = 0;
        }

        @Override
        public void onProgress(long currentMs, long durationMs) {
            if (currentMs < startMs - 100) {
                player.seekTo(startMs);
            }
            if (-1 == endMs) {
                if (currentMs >= durationMs - 100) {
                    checkLoop();
                }
            } else {
                if (currentMs > startMs + endMs + 100) {
                    checkLoop();
                }
            }
        }

        public final void checkLoop() {
            // With maxLoops 3, counts 0 and 1 seek back, and count 2 pauses and resets, so there
            // are three passes; a negative maxLoops always seeks and never counts.
            if (0 <= maxLoops && loopCount >= maxLoops - 1) {
                player.pause();
                loopCount = 0;
            } else {
                player.seekTo(startMs);
                if (0 < maxLoops) loopCount++;
            }
        }
    }
}

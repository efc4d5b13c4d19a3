/*
 * Plays one or more URIs back to back through an ExoPlayer instance, each wrapped as a clipped
 * section of one concatenated source, and keeps its own PlayState on top of the player's state.
 * Callers set media with setDataSource, then call prepare or prepareFrom, then start, pause,
 * seekTo, stop or reset. The inner PlaybackListener moves PLAY_PREPARING to PLAY_PREPARED once the
 * player is ready and seekable, and moves PLAY_START to PLAY_COMPLETE at the end. Positions and
 * durations are summed across timeline windows, so the sections read as one span. While preparing,
 * a delayed reloadTask re-prepares the player unless a load or state event cancels it first.
 */
package app.thumb.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.video.VideoListener;
import com.garrato.kakavideo.support.Logcat;
import com.garrato.kakavideo.widget.thumb.player.BufferState;
import com.garrato.kakavideo.widget.thumb.player.PlayState;

import app.media.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Public methods notify allListeners on the caller's thread. Player callbacks notify
 * directListeners right away, then post the same call to postedListeners through handler.
 */
public class ThumbPlayer {

    public final Context context;

    /**
     * Runs reloadTask, posted listener calls and the child sources' load events. Falls back to the
     * main-looper handler when the constructor gets null.
     */
    public final Handler handler;

    public final SimpleExoPlayer player;

    /**
     * Read by reloadTask and handed back to the player after stop, before preparing again.
     */
    public Surface surface;

    /**
     * Gives the data source factory for each child source; setDataSource sets its cacheKey for
     * http and https URIs.
     */
    public final CachingSourceFactory sourceFactory;

    public final DefaultTrackSelector trackSelector;

    public final PlaybackListener playbackListener;

    public final VideoRendererListener videoListener;

    /**
     * Index 0 is video, 1 audio and 2 text, as mapped in applyTrackOverrides; all start true, and
     * a change takes effect on the next applyTrackOverrides call, which onTracksChanged makes.
     */
    public final boolean[] rendererEnabled; // 保存禁用状态的轨道

    public final Logcat logger = Logcat.forInstance(this);

    /**
     * Created on the first setClipping call and kept after that.
     */
    public ProgressTicker progressHandler;

    public PlayRangeController progressTask;

    /**
     * Appended last to postedListeners; updateListenerLists must run again after it is set for it
     * to be notified.
     */
    public PlayerEventListener mainListener;

    public final List<PlayerEventListener> listeners = new ArrayList<>();

    public final List<PlayerEventListener> directListeners = new ArrayList<>();

    /**
     * Derived list: listeners plus mainListener, rebuilt by updateListenerLists; never add to it
     * directly.
     */
    public final List<PlayerEventListener> postedListeners = new ArrayList<>();

    /**
     * Derived list: postedListeners plus directListeners, so a listener added through both add
     * methods is told twice.
     */
    public final List<PlayerEventListener> allListeners = new ArrayList<>();

    /**
     * Sections in play order; prepareFrom turns each into one clipped child of the concatenated
     * source.
     */
    public final List<PlaySource> mediaItems = new ArrayList<>(5);

    /**
     * Scratch window reused by getCurrentPosition, getDuration and seekTo to read window
     * durations.
     */
    public final Timeline.Window window = new Timeline.Window();

    /**
     * Positions in ms across the whole span; checkPrepared seeks to the larger of the two once
     * either is above 100.
     */
    public long startPosition;

    public long lastPosition;

    /**
     * Decremented by each reloadTask run and set back to 5 when checkPrepared succeeds.
     */
    public int retryCount = 5; // 总共重试次数

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PlayState playState = PlayState.PLAY_IDLE;

    public boolean resumeOnComplete; // 循环播放

    public boolean playWhenReady; // 准备完成自动播放

    /**
     * The listeners are built before the player so they can be registered right after build.
     */
    public ThumbPlayer(Context context, Handler handler) {
        this.rendererEnabled = new boolean[]{true, true, true};
        this.playbackListener = new PlaybackListener();
        this.videoListener = new VideoRendererListener();
        this.context = context.getApplicationContext();
        // A null handler means posted callbacks and the watchdog run on the main thread.
        this.handler = null == handler ? mainHandler : handler;
        this.sourceFactory = new CachingSourceFactory(context, context.getPackageName());
        trackSelector = new DefaultTrackSelector(this.context, new AdaptiveTrackSelection.Factory());
        player = new SimpleExoPlayer.Builder(this.context, new DefaultRenderersFactory(this.context))
                .setTrackSelector(trackSelector)
                .setLoadControl(new DefaultLoadControl())
                .setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(this.context))
                .build();

        player.addListener(playbackListener);
        player.addVideoListener(videoListener);
        // Set last, so a failure while building leaves no half-built player marked as initialized.
        playState = PlayState.PLAY_INIT;
    }

    /**
     * Builds a new factory on each call. Loading checks in every 1048576 bytes (1 MiB), and the
     * error policy retries a failed load at least 5 times.
     */
    public final ProgressiveMediaSource.Factory buildMediaSourceFactory() {
        return new ProgressiveMediaSource.Factory(sourceFactory.getDataSourceFactory(), new DefaultExtractorsFactory())
                .setContinueLoadingCheckIntervalBytes(1048576)
                .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(5));
    }

    /** A listener told on the handler's thread. */
    public void addListener(PlayerEventListener listener) {
        listeners.add(listener);
        updateListenerLists();
    }

    /** A listener told on the player's own thread, as the event happens. */
    public void addDirectListener(PlayerEventListener listener) {
        directListeners.add(listener);
        updateListenerLists();
    }

    /**
     * Rebuilds both derived lists from scratch, so the order is: listeners, then mainListener,
     * then the direct listeners.
     */
    public final void updateListenerLists() {
        postedListeners.clear();
        postedListeners.addAll(listeners);
        if (null != mainListener) {
            postedListeners.add(mainListener);
        }
        allListeners.clear();
        allListeners.addAll(postedListeners);
        allListeners.addAll(directListeners);
    }

    /**
     * Adds the durations of all windows before the current one to the player's in-window position.
     * Example: windows of 4000 and 6000 ms, current index 1, in-window position 1500 gives 5500.
     */
    public long getCurrentPosition() {
        Timeline timeline = player.getCurrentTimeline();
        int wCount = player.getCurrentWindowIndex();

        long offset = 0;
        for (int w = 0; !timeline.isEmpty() && w < wCount; w++) {
            offset += timeline.getWindow(w, window).getDurationMs();
        }
        if (isReady()) {
            return offset + player.getCurrentPosition();
        }
        // 播放器重置时候返回0
        return PlayState.PLAY_COMPLETE == playState ? getDuration() : 0;
    }

    /**
     * @return 总时长
     */
    public long getDuration() {
        // Sums window durations from the timeline; before a timeline exists the sum is 0, so the
        // clip lengths in mediaItems are used instead.
        Timeline timeline = player.getCurrentTimeline();
        long sum = 0;
        for (int i = 0; i < timeline.getWindowCount(); i++) {
            sum += timeline.getWindow(i, window).getDurationMs();
        }
        if (0 == sum) {
            // Example before the timeline: items (0, 3000) and (1000, 5000) give 3000 + 4000 =
            // 7000; an item with an open end adds nothing.
            for (PlaySource mediaItem : mediaItems) {
                if (Long.MIN_VALUE != mediaItem.endMs) { // an open end: not known before the timeline
                    sum += (mediaItem.endMs - mediaItem.startMs);
                }
            }
        }
        return sum;
    }

    public boolean hasMediaItems() {
        return !mediaItems.isEmpty();
    }

    // 3: player state ready
    public boolean isReady() {
        // Treats every PlayState whose ordinal is at or after PLAY_PREPARED as prepared, so the
        // declaration order of PlayState matters here.
        return PlayState.PLAY_PREPARED.ordinal() <= playState.ordinal()
                && Player.STATE_READY == player.getPlaybackState();
    }

    public boolean isPlaying() {
        // seekTo is gated on this, so seeks are dropped until the current window is seekable.
        return PlayState.PLAY_PREPARED.ordinal() <= playState.ordinal() &&
                player.isCurrentWindowSeekable();
    }

    public void pause() {
        // When not ready this does nothing, which is also why stop's call to it is silent then.
        if (PlayState.PLAY_PAUSE == playState || !isReady()) return;
        player.setPlayWhenReady(false);
        playState = PlayState.PLAY_PAUSE;
        logger.error("pause");
        for (PlayerEventListener listener : allListeners) {
            listener.onPause();
        }
    }

    public boolean prepare() {
        return prepareFrom(0);
    }

    /**
     * Returns false while a prepare is in flight or done, and also when there are no items; in
     * that last case the positions are still recorded and the watchdog is still cancelled.
     */
    public boolean prepareFrom(final long position) {
        if (PlayState.PLAY_PREPARING == playState || PlayState.PLAY_PREPARED == playState)
            return false;
        startPosition = position;
        lastPosition = position;
        handler.removeCallbacks(reloadTask);
        if (mediaItems.isEmpty()) return false;
        logger.startTime = System.nanoTime();
        MediaSource mediaSource;
        if (!mediaItems.isEmpty()) {
            ConcatenatingMediaSource mediaSourceList = new ConcatenatingMediaSource();
            mediaSource = mediaSourceList;
            for (PlaySource mediaItem : mediaItems) {
                MediaSource childMediaSource = buildMediaSourceFactory().createMediaSource(MediaItem.fromUri(Uri.parse(mediaItem.uri)));
                // Routes this child's load events to playbackListener on handler, where they
                // update bufferedFraction and cancel the watchdog.
                childMediaSource.addEventListener(handler, playbackListener);
                // An open end of Long.MIN_VALUE passes through C.msToUs unchanged as
                // C.TIME_END_OF_SOURCE, so that section plays to the end of its stream.
                ClippingMediaSource clippingMediaSource =
                        new ClippingMediaSource(
                                childMediaSource,
                                C.msToUs(mediaItem.startMs),
                                C.msToUs(mediaItem.endMs));
                mediaSourceList.addMediaSource(clippingMediaSource);
            }
        } else {
            mediaSource = buildMediaSourceFactory().createMediaSource(MediaItem.fromUri(Uri.EMPTY));
            mediaSource.addEventListener(handler, playbackListener);
        }
        player.setMediaSource(mediaSource);
        player.prepare();
        // Set after player.prepare, so a later call to prepareFrom is refused until stop, reset or
        // an error changes the state.
        playState = PlayState.PLAY_PREPARING;
        // 本地文件更快加载完成
        int reloadDelay = 1000;
        // The 1000 ms delay stays only when every item is local; one non-local item makes it 10000
        // ms.
        for (PlaySource mediaItem : mediaItems) {
            if (!FileUtils.isLocalFile(mediaItem.uri)) {
                reloadDelay = 10000;
                break;
            }
        }
        // Fires unless checkPrepared, a load event or an error removes it first.
        handler.postDelayed(reloadTask, reloadDelay);
        logger.error("prepare: " + position);
        for (PlayerEventListener listener : allListeners) {
            listener.onPrepare();
        }
        return true;
    }

    /**
     * stop runs before the state becomes PLAY_RESET, so the idle callback that follows sees
     * PLAY_RESET and reports onReset.
     */
    public void reset() {
        if (PlayState.PLAY_RESET == playState) return;
        handler.removeCallbacks(reloadTask);
        mediaItems.clear();
        startPosition = 0;
        lastPosition = 0;
        this.stop();
        playState = PlayState.PLAY_RESET;
        logger.error("reset");
        for (PlayerEventListener listener : allListeners) {
            listener.onClear();
        }
    }

    /**
     * Takes a position in the concatenated span and finds the window that holds it. Example:
     * windows of 4000 and 6000 ms and position 5000 give window 1 at 1000 ms.
     */
    public void seekTo(final long position) {
        if (!isPlaying()) return;
        Timeline timeline = player.getCurrentTimeline();
        int mIdx = 0;
        long offset = 0;
        // 找到 position 所在的窗口, 超出时取最后一个
        for (; ; mIdx++) {
            if (mIdx >= timeline.getWindowCount()) {
                mIdx--;
                break;
            }
            if (timeline.getWindow(mIdx, window).getDurationMs() + offset > position) break;
            offset += timeline.getWindow(mIdx, window).getDurationMs();
        }
        long windowPositionMs = position - offset;
        player.seekTo(mIdx, windowPositionMs);
        // Kept so a later prepare resumes here, and checked by start before rewinding.
        lastPosition = position;
        logger.error("seek: " + position);
        for (PlayerEventListener listener : allListeners) {
            listener.onSeek(position);
        }
    }

    public void setDataSource(String uri) {
        mediaItems.clear();
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            sourceFactory.cacheKey = uri;
            sourceFactory.getDataSourceFactory();
        }
        // One section from 0 with an open end.
        mediaItems.add(new PlaySource(uri, 0, Long.MIN_VALUE));
        // Moves the state to PLAY_STOP, so the next prepareFrom is not refused as already
        // prepared.
        this.stop();
    }

    /**
     * The first call builds the ticker and controller; later calls update the controller in place.
     */
    public void setClipping(long startMs, long endMs, int maxLoops) {
        if (null == progressHandler) {
            progressHandler = new ProgressTicker(this, handler);
        }
        if (null == progressTask) {
            progressTask = new PlayRangeController(this, progressHandler, startMs, endMs, maxLoops);
        } else {
            progressTask.startMs = Math.max(0, startMs);
            // The end is stored as a length from the start, or -1 when open. Example: (2000, 5000)
            // stores startMs 2000 and endMs 3000, and a maxLoops of 0 becomes 1.
            progressTask.endMs = Long.MIN_VALUE == endMs ? -1 : Math.max(0, endMs - startMs);
            progressTask.maxLoops = 0 == maxLoops ? 1 : maxLoops;
            progressTask.loopCount = 0;
        }
    }

    /**
     * Returns false while preparing, after reset, when already started, or when the player already
     * has playWhenReady set.
     */
    public boolean start() {
        if (PlayState.PLAY_PREPARING == playState) {
            logger.error("Please call start while prepared invoked");
            return false;
        }
        if (PlayState.PLAY_START == playState || PlayState.PLAY_RESET == playState || player.getPlayWhenReady())
            return false;

        // Rewinds to 0 when within 50 ms of the end, or after completion, but only if no later
        // seek set lastPosition. Example: duration 10000 and position 9970 differ by 30, so it
        // rewinds.
        if ((Math.abs(getDuration() - getCurrentPosition()) < 50 || PlayState.PLAY_COMPLETE == playState)
                && 0 == lastPosition) {
            seekTo(0);
        }
        player.setPlayWhenReady(true);
        logger.error("start");
        playState = PlayState.PLAY_START;
        for (PlayerEventListener listener : allListeners) {
            listener.onPlay();
        }
        return true;
    }

    public void stop() {
        if (PlayState.PLAY_STOP == playState) return;
        pause();
        handler.removeCallbacks(reloadTask);
        playState = PlayState.PLAY_STOP;
        // stop(true) also drops the media source, so playing again needs prepare, which rebuilds
        // the sources.
        player.stop(true);
        logger.error("stop");
        for (PlayerEventListener listener : allListeners) {
            listener.onStop();
        }
    }

    /**
     * Watchdog for a stalled prepare: stops, re-applies the surface and prepares again from 0.
     */
    public final Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            logger.error("reload");

            stop();
            Surface surface = ThumbPlayer.this.surface;
            logger.error("setSurface()--->" + surface);
            ThumbPlayer.this.surface = surface;
            player.setVideoSurface(surface);
            prepare();
            // prepare has already posted the next run; once the count drops below 0 that run is
            // removed. From 5 this allows six reloads in a row without a successful prepare.
            if (--retryCount < 0) {
                handler.removeCallbacks(this);
            }
        }
    };

    /**
     * Each event goes to direct listeners at once, then is posted to the other listeners.
     */
    public class VideoRendererListener implements VideoListener {

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            logger.error("onVideoSizeChanged(width: " + width + ", height: " + height + ").");
            for (PlayerEventListener listener : directListeners) {
                listener.onSizeChanged(width, height);
            }
            handler.post(() -> {
                for (PlayerEventListener listener : postedListeners) {
                    listener.onSizeChanged(width, height);
                }
            });
        }

        @Override
        public void onRenderedFirstFrame() {
            logger.error("onRendFirstFrame");
            for (PlayerEventListener listener : directListeners) {
                listener.onBuffering();
            }
            handler.post(() -> {
                for (PlayerEventListener listener : postedListeners) {
                    listener.onBuffering();
                }
            });
        }
    }

    /**
     * Serves as both the player listener and each child source's event listener, registered in
     * prepareFrom.
     */
    public class PlaybackListener implements Player.EventListener, MediaSourceEventListener {

        /**
         * Shared between load callbacks; the posted runnables read this field when they run, so a
         * newer load event can change the value they report.
         */
        public float bufferedFraction;

        public boolean buffering;

        @Override// ExoPlayer.EventListener
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            switch (state) {
                case 1: // idle
                    if (PlayState.PLAY_RESET == playState) {
                        handler.removeCallbacks(reloadTask);
                        logger.error("onReset().");
                        for (PlayerEventListener listener : directListeners) {
                            listener.onReset();
                        }
                        handler.post(() -> {
                            for (PlayerEventListener listener : postedListeners) {
                                listener.onReset();
                            }
                        });
                    }
                    break;
                case 2: // buffering
                    logger.debug("onBuffering: " + !buffering);
                    // The flag makes sure onLoadingChanged(true) fires once per buffering stretch;
                    // the ready branch clears it.
                    if (!buffering) {
                        buffering = true;
                        for (PlayerEventListener listener : directListeners) {
                            listener.onLoadingChanged(true);
                        }
                        handler.post(() -> {
                            for (PlayerEventListener listener : postedListeners) {
                                listener.onLoadingChanged(buffering);
                            }
                        });
                    }
                    // 滑动进度条末尾的时候显示停止状态 处理 PLAY_COMPLETE 状态
                    if (Math.abs(getCurrentPosition() - getDuration()) > 100L) {
                        break;
                    }
                    // fall through
                case 4: // ended
                    // Completion counts only from PLAY_START. Clearing lastPosition and
                    // playWhenReady lets start pass its checks and rewind to 0, which is how the
                    // loop below restarts playback.
                    if (PlayState.PLAY_START == playState) {
                        playState = PlayState.PLAY_COMPLETE;
                        lastPosition = 0;
                        player.setPlayWhenReady(false);
                        logger.error("onCompletion().");
                        for (PlayerEventListener listener : directListeners) {
                            listener.onCompletion();
                        }
                        handler.post(() -> {
                            for (PlayerEventListener listener : postedListeners) {
                                listener.onCompletion();
                            }
                        });
                        if (resumeOnComplete) {
                            logger.error("onStart");
                            start();
                            for (PlayerEventListener listener : directListeners) {
                                listener.onStart();
                            }
                            handler.post(() -> {
                                for (PlayerEventListener listener : postedListeners) {
                                    listener.onStart();
                                }
                            });
                        }
                    }
                    break;
                case 3: // ready
                    // Checked here and on timeline changes, because either event can be the last
                    // one to arrive.
                    checkPrepared();
                    logger.debug("onBuffering: " + !buffering);
                    if (buffering) {
                        buffering = false;
                        for (PlayerEventListener listener : directListeners) {
                            listener.onLoadingChanged(false);
                        }
                        handler.post(() -> {
                            for (PlayerEventListener listener : postedListeners) {
                                listener.onLoadingChanged(buffering);
                            }
                        });
                    }
                    break;
            }
        }

        // 播放器 prepare -> ready
        public final void checkPrepared() {
            // Acts only once per prepare: the state must be PLAY_PREPARING with a ready, seekable
            // window. Example: prepareFrom(3000) seeks to 3000, while prepareFrom(80) seeks to 0.
            if (PlayState.PLAY_PREPARING == playState && Player.STATE_READY == player.getPlaybackState()
                    && player.isCurrentWindowSeekable()) {
                // Success restores the full retry budget and cancels the watchdog.
                retryCount = 5;
                handler.removeCallbacks(reloadTask);
                if (startPosition > 100L || lastPosition > 100L) {
                    seekTo(Math.max(startPosition, lastPosition));
                } else {
                    seekTo(0);
                }
                playState = PlayState.PLAY_PREPARED;
                logger.error("onPrepared");
                for (PlayerEventListener listener : directListeners) {
                    listener.onPrepared();
                }
                handler.post(() -> {
                    for (PlayerEventListener listener : postedListeners) {
                        listener.onPrepared();
                    }
                });
                // The state is PLAY_PREPARED by now, so start passes its check for a prepare in
                // flight.
                if (playWhenReady) {
                    start();
                    logger.error("onStart");
                    for (PlayerEventListener listener : directListeners) {
                        listener.onStart();
                    }
                    handler.post(() -> {
                        for (PlayerEventListener listener : postedListeners) {
                            listener.onStart();
                        }
                    });
                }
            }
        }

        @Override
        public void onSeekProcessed() {
            logger.debug("onSeeked: " + getCurrentPosition());
            for (PlayerEventListener listener : directListeners) {
                listener.onTimeChanged(getCurrentPosition());
            }
            handler.post(() -> {
                for (PlayerEventListener listener : postedListeners) {
                    listener.onTimeChanged(getCurrentPosition());
                }
            });
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // Re-applies the rendererEnabled choices whenever the track set changes.
            applyTrackOverrides();
        }

        @Override // ExoPlayer.EventListener
        public void onLoadingChanged(boolean isLoading) {
            logger.error("onLoadingChanged--->" + isLoading);
            // Any change in loading counts as progress, so the watchdog is cancelled.
            handler.removeCallbacks(reloadTask);
            logger.debug("onLoadData: " + Math.round(bufferedFraction * 100f) + "%");
            for (PlayerEventListener listener : directListeners) {
                listener.onBufferUpdate(BufferState.BUFFER_LOADING, bufferedFraction);
            }
            handler.post(() -> {
                for (PlayerEventListener listener : postedListeners) {
                    listener.onBufferUpdate(BufferState.BUFFER_LOADING, bufferedFraction);
                }
            });
        }

        @Override // ExoPlayer.EventListener
        public void onPlayerError(ExoPlaybackException error) {
            // Cancelling the watchdog means errors are not retried on their own. prepareFrom is
            // not refused in PLAY_ERROR, so the caller can prepare again.
            handler.removeCallbacks(reloadTask);
            playState = PlayState.PLAY_ERROR;
            String message = "onError(code: " + error.type + ", e: " + error + ").";
            logger.error(message);
            for (PlayerEventListener listener : directListeners) {
                listener.onError(error.type, error);
            }
            handler.post(() -> {
                for (PlayerEventListener listener : postedListeners) {
                    listener.onError(error.type, error);
                }
            });
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            // A non-empty timeline reports onBufferEnd; checkPrepared then runs in either case.
            if (!timeline.isEmpty()) {
                for (PlayerEventListener listener : directListeners) {
                    listener.onBufferEnd();
                }
                handler.post(() -> {
                    for (PlayerEventListener listener : postedListeners) {
                        listener.onBufferEnd();
                    }
                });
            }
            checkPrepared();
        }

        @Override
        public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            // Loads with no media start time are ignored. Otherwise the fraction is the load's
            // start time over the total duration, or 0 before ready. Example: 30000 over 120000
            // gives 0.25.
            if (C.TIME_UNSET == mediaLoadData.mediaStartTimeMs) return;
            bufferedFraction = isReady()
                    ? mediaLoadData.mediaStartTimeMs * 1.0f / getDuration() : 0f;
            logger.debug("onLoadData: " + Math.round(bufferedFraction * 100f) + "%");
            for (PlayerEventListener listener : directListeners) {
                listener.onBufferUpdate(BufferState.BUFFER_START, bufferedFraction);
            }
            handler.post(() -> {
                for (PlayerEventListener listener : postedListeners) {
                    listener.onBufferUpdate(BufferState.BUFFER_START, bufferedFraction);
                }
            });
        }

        @Override
        public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            // Same fraction rule as onLoadStarted, reported as BUFFER_END.
            if (C.TIME_UNSET == mediaLoadData.mediaStartTimeMs) return;
            bufferedFraction = isReady()
                    ? mediaLoadData.mediaStartTimeMs * 1.0f / getDuration() : 0f;
            logger.debug("onLoadData: " + Math.round(bufferedFraction * 100f) + "%");
            for (PlayerEventListener listener : directListeners) {
                listener.onBufferUpdate(BufferState.BUFFER_END, bufferedFraction);
            }
            handler.post(() -> {
                for (PlayerEventListener listener : postedListeners) {
                    listener.onBufferUpdate(BufferState.BUFFER_END, bufferedFraction);
                }
            });
        }

        @Override
        public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            // Cancels the watchdog and reports the last known fraction unchanged.
            handler.removeCallbacks(reloadTask);
            logger.debug("onLoadData: " + Math.round(bufferedFraction * 100f) + "%");
            for (PlayerEventListener listener : directListeners) {
                listener.onBufferUpdate(BufferState.BUFFER_CANCEL, bufferedFraction);
            }
            handler.post(() -> {
                for (PlayerEventListener listener : postedListeners) {
                    listener.onBufferUpdate(BufferState.BUFFER_CANCEL, bufferedFraction);
                }
            });
        }

        @Override
        public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            // Reports the last known fraction unchanged, tagged BUFFER_ERROR.
            handler.removeCallbacks(reloadTask);
            logger.debug("onLoadData: " + Math.round(bufferedFraction * 100f) + "%");
            for (PlayerEventListener listener : directListeners) {
                listener.onBufferUpdate(BufferState.BUFFER_ERROR, bufferedFraction);
            }
            handler.post(() -> {
                for (PlayerEventListener listener : postedListeners) {
                    listener.onBufferUpdate(BufferState.BUFFER_ERROR, bufferedFraction);
                }
            });
        }
    }

    /**
     * Writes the rendererEnabled choices into the track selector. It does nothing until tracks are
     * mapped, and skips renderers that have no track groups.
     */
    public final void applyTrackOverrides() {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        DefaultTrackSelector.Parameters params = trackSelector.getParameters();
        if (mappedTrackInfo == null) {
            return;
        }
        DefaultTrackSelector.ParametersBuilder builder = params.buildUpon();
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            if (0 >= mappedTrackInfo.getTrackGroups(rendererIndex).length) {
                continue;
            }
            // 轨道类型 1/2/3 对应 rendererEnabled 的 1/0/2
            int enabledIndex;
            switch (player.getRendererType(rendererIndex)) {
                case C.TRACK_TYPE_AUDIO:
                    enabledIndex = 1;
                    break;
                case C.TRACK_TYPE_VIDEO:
                    enabledIndex = 0;
                    break;
                case C.TRACK_TYPE_TEXT:
                    enabledIndex = 2;
                    break;
                default:
                    continue;
            }
            // Changes only renderers whose disabled flag differs from the wanted one. Example:
            // with rendererEnabled[1] false and the audio renderer enabled, the audio renderer is
            // disabled.
            if (rendererEnabled[enabledIndex] == !params.getRendererDisabled(rendererIndex)) continue;
            builder.setRendererDisabled(rendererIndex, !rendererEnabled[enabledIndex]);
        }
        // The built parameters are applied on every call that gets past the null check, even when
        // nothing changed.
        trackSelector.setParameters(builder); // 新参数
    }

}

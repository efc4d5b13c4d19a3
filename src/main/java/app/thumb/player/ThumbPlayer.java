package app.thumb.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.garrato.kakavideo.support.Logcat;
import com.garrato.kakavideo.widget.thumb.player.BufferState;
import com.garrato.kakavideo.widget.thumb.player.PlayState;

import app.media.FileUtils;

import h.f.b.c.a0;
import h.f.b.c.c0.j_2;
import h.f.b.c.e_2;
import h.f.b.c.g_2;
import h.f.b.c.h_2;
import h.f.b.c.i0.n_2;
import h.f.b.c.i0.u;
import h.f.b.c.i0.x;
import h.f.b.c.i0.y;
import h.f.b.c.k_2;
import h.f.b.c.m0.d_2;
import h.f.b.c.m0.l_2;
import h.f.b.c.m0.q_2;
import h.f.b.c.o0.o_2;
import h.f.b.c.o0.p_2;
import h.f.b.c.r;
import h.f.b.c.s;
import h.f.b.c.t;
import h.f.b.c.z;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThumbPlayer {

    public final Context context;

    public final Handler handler;

    public final z player;

    public Surface surface;

    public final CachingSourceFactory sourceFactory;

    public final h.f.b.c.k0.c trackSelector;

    public final PlaybackListener playbackListener;

    public final VideoRendererListener videoListener;

    public final boolean[] rendererEnabled; // 保存禁用状态的轨道

    public final Logcat logger = Logcat.forInstance(this);

    public ProgressTicker progressHandler;

    public PlayRangeController progressTask;

    public PlayerEventListener mainListener;

    public final List<PlayerEventListener> listeners = new ArrayList<>();

    public final List<PlayerEventListener> directListeners = new ArrayList<>();

    public final List<PlayerEventListener> postedListeners = new ArrayList<>();

    public final List<PlayerEventListener> allListeners = new ArrayList<>();

    public final List<PlaySource> mediaItems = new ArrayList<>(5);

    public final a0.c window = new a0.c();

    public static final l_2 allocator = new l_2();

    public long startPosition;

    public long lastPosition;

    public int retryCount = 5; // 总共重试次数

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PlayState playState = PlayState.PLAY_IDLE;

    public boolean resumeOnComplete; // 循环播放

    public boolean playWhenReady; // 准备完成自动播放

    public ThumbPlayer(Context context, Handler handler) {
        this.rendererEnabled = new boolean[]{true, true, true};
        this.playbackListener = new PlaybackListener();
        this.videoListener = new VideoRendererListener();
        this.context = context.getApplicationContext();
        this.handler = null == handler ? mainHandler : handler;
        this.sourceFactory = new CachingSourceFactory(context, context.getPackageName());
        trackSelector = new h.f.b.c.k0.c(new h.f.b.c.k0.a.a_2(allocator));
        player = newImpl(this.context.getApplicationContext(), trackSelector,
                h.f.b.c.n0.c0.x(), new h.f.b.c.b0.a.a_2());

        player.p();
        player.c.h_3.add(playbackListener);
        player.f.add(videoListener);
        playState = PlayState.PLAY_INIT;
    }

    public final u.b buildMediaSourceFactory() {
        u.b builder = new u.b(sourceFactory.getDataSourceFactory());
        h.f.b.c.f0.e_2 extractorsFactory = new h.f.b.c.f0.e_2();
        h.f.b.c.n0.e_2.g(!builder.e);
        builder.b = extractorsFactory;
        h.f.b.c.n0.e_2.g(!builder.e);
        builder.d = 1048576;
        q_2 loadErrorPolicy = new q_2(5);
        h.f.b.c.n0.e_2.g(!builder.e);
        builder.c = loadErrorPolicy;
        return builder;
    }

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

    public long getCurrentPosition() {
        a0 timeline = player.f();
        int wCount = player.c();

        long offset = 0;
        for (int w = 0; !timeline.p() && w < wCount; w++) {
            offset += timeline.m(w, window).a();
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
        a0 timeline = player.f();
        long sum = 0;
        for (int i = 0; i < timeline.o(); i++) {
            sum += timeline.m(i, window).a();
        }
        if (0 == sum) {
            for (PlaySource mediaItem : mediaItems) {
                sum += (mediaItem.endMs - mediaItem.startMs);
            }
        }
        return sum;
    }

    public boolean hasMediaItems() {
        return !mediaItems.isEmpty();
    }

    // 3: player state ready
    public boolean isReady() {
        return PlayState.PLAY_PREPARED.ordinal() <= playState.ordinal()
                && 3 == player.i();
    }

    public boolean isPlaying() {
        return PlayState.PLAY_PREPARED.ordinal() <= playState.ordinal() &&
                player.g();
    }

    public void pause() {
        if (PlayState.PLAY_PAUSE == playState || !isReady()) return;
        player.m(false);
        playState = PlayState.PLAY_PAUSE;
        logger.error("pause");
        for (PlayerEventListener listener : allListeners) {
            listener.onPause();
        }
    }

    public boolean prepare() {
        return prepareFrom(0);
    }

    public boolean prepareFrom(final long position) {
        if (PlayState.PLAY_PREPARING == playState || PlayState.PLAY_PREPARED == playState)
            return false;
        startPosition = position;
        lastPosition = position;
        handler.removeCallbacks(reloadTask);
        if (mediaItems.isEmpty()) return false;
        logger.startTime = System.nanoTime();
        n_2 mediaSource;
        if (!mediaItems.isEmpty()) {
            h.f.b.c.i0.q_2 mediaSourceList = new h.f.b.c.i0.q_2();
            mediaSource = mediaSourceList;
            for (PlaySource mediaItem : mediaItems) {
                n_2 childMediaSource = buildMediaSourceFactory().a(Uri.parse(mediaItem.uri));
                childMediaSource.c(handler, playbackListener);
                ClippingMediaSource clippingMediaSource =
                        new ClippingMediaSource(
                                childMediaSource,
                                h.f.b.c.d_2.a(mediaItem.startMs),
                                h.f.b.c.d_2.a(mediaItem.endMs));
                synchronized (mediaSourceList) {
                    mediaSourceList.r(mediaSourceList.i.size(),
                            Collections.singletonList(clippingMediaSource), null, null);
                }
            }
        } else {
            mediaSource = buildMediaSourceFactory().a(null);
            mediaSource.c(handler, playbackListener);
        }
        player.p();
        x previousSource = player.A;
        if (previousSource != null) {
            previousSource.d(player.m);
            player.m.P();
        }
        player.A = mediaSource;
        mediaSource.c(player.d, player.m);
        j_2 focusManager = player.n;
        boolean playing = player.h();
        int playerCommand;
        if (focusManager.a_4 != null) {
            if (!playing) {
                playerCommand = -1;
            } else {
                if (focusManager.d != 0) {
                    focusManager.a(true);
                }
                playerCommand = 1;
            }
        } else {
            playerCommand = 1;
        }
        player.o(player.h(), playerCommand);
        h.f.b.c.j_2 playerImpl = player.c;
        r playbackInfo = playerImpl.i(true, true, 2);
        playerImpl.p = true;
        playerImpl.o++;
        playerImpl.f.g.a.obtainMessage(0, 1, 1, mediaSource).sendToTarget();
        playerImpl.l(playbackInfo, false, 4, 1, false, false);
        playState = PlayState.PLAY_PREPARING;
        // 本地文件更快加载完成
        int reloadDelay = 1000;
        for (PlaySource mediaItem : mediaItems) {
            if (!FileUtils.isLocalFile(mediaItem.uri)) {
                reloadDelay = 10000;
                break;
            }
        }
        handler.postDelayed(reloadTask, reloadDelay);
        logger.error("prepare: " + position);
        for (PlayerEventListener listener : allListeners) {
            listener.onPrepare();
        }
        return true;
    }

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

    public void seekTo(final long position) {
        if (!isPlaying()) return;
        a0 timeline = player.f();
        int mIdx = 0;
        long offset = 0;
        // 找到 position 所在的窗口, 超出时取最后一个
        for (; ; mIdx++) {
            if (mIdx >= timeline.o()) {
                mIdx--;
                break;
            }
            if (timeline.m(mIdx, window).a() + offset > position) break;
            offset += timeline.m(mIdx, window).a();
        }
        long windowPositionMs = position - offset;
        player.p();
        h.f.b.c.b0.a collector = player.m;
        if (!collector.d.g) {
            collector.M();
            collector.d.g = true;
            for (h.f.b.c.b0.b collectorListener : collector.a) {
                collectorListener.D();
            }
        }
        h.f.b.c.j_2 playerImpl = player.c;
        a0 seekTimeline = playerImpl.s_2.a;
        if (mIdx < 0 || !seekTimeline.p() && mIdx >= seekTimeline.o()) {
            throw new IllegalSeekPositionException(seekTimeline, mIdx, windowPositionMs);
        }
        playerImpl.q = true;
        playerImpl.o++;
        if (playerImpl.j()) {
            Log.w("ExoPlayerImpl", "seekTo ignored because an ad is playing");
            playerImpl.e.obtainMessage(0, 1, -1, playerImpl.s_2).sendToTarget();
        } else {
            playerImpl.t = mIdx;
            if (seekTimeline.p()) {
                playerImpl.v = windowPositionMs != -9223372036854775807L ? windowPositionMs : 0L;
                playerImpl.u = 0;
            } else {
                long positionUs;
                if (windowPositionMs == -9223372036854775807L) {
                    positionUs = seekTimeline.m(mIdx, playerImpl.a_4).h_3;
                } else {
                    positionUs = h.f.b.c.d_2.a(windowPositionMs);
                }
                Pair periodPosition = seekTimeline.j(playerImpl.a_4, playerImpl.i, mIdx, positionUs);
                playerImpl.v = h.f.b.c.d_2.b(positionUs);
                playerImpl.u = seekTimeline.b(periodPosition.first);
            }
            k_2 internalPlayer = playerImpl.f;
            long seekPositionUs = h.f.b.c.d_2.a(windowPositionMs);
            internalPlayer.g.a(3, new k_2.e_2(seekTimeline, mIdx, seekPositionUs)).sendToTarget();
            for (t.a eventListener : playerImpl.h_3) {
                eventListener.f(1);
            }
        }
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
        mediaItems.add(new PlaySource(uri, 0, Long.MIN_VALUE));
        this.stop();
    }

    public void setClipping(long startMs, long endMs, int maxLoops) {
        if (null == progressHandler) {
            progressHandler = new ProgressTicker(this, handler);
        }
        if (null == progressTask) {
            progressTask = new PlayRangeController(this, progressHandler, startMs, endMs, maxLoops);
        } else {
            progressTask.startMs = Math.max(0, startMs);
            progressTask.endMs = Long.MIN_VALUE == endMs ? -1 : Math.max(0, endMs - startMs);
            progressTask.maxLoops = 0 == maxLoops ? 1 : maxLoops;
            progressTask.loopCount = 0;
        }
    }

    public boolean start() {
        if (PlayState.PLAY_PREPARING == playState) {
            logger.error("Please call start while prepared invoked");
            return false;
        }
        if (PlayState.PLAY_START == playState || PlayState.PLAY_RESET == playState || player.h())
            return false;

        if ((Math.abs(getDuration() - getCurrentPosition()) < 50 || PlayState.PLAY_COMPLETE == playState)
                && 0 == lastPosition) {
            seekTo(0);
        }
        player.m(true);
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
        player.p();
        h.f.b.c.j_2 playerImpl = player.c;
        r playbackInfo = playerImpl.i(true, true, 1);
        playerImpl.o++;
        playerImpl.f.g.a.obtainMessage(6, 1, 0).sendToTarget();
        playerImpl.l(playbackInfo, false, 4, 1, false, false);
        x currentSource = player.A;
        if (currentSource != null) {
            currentSource.d(player.m);
            player.m.P();
            player.A = null;
        }
        j_2 focusManager = player.n;
        if (focusManager.a_4 != null) {
            focusManager.a(true);
        }
        Collections.emptyList();
        logger.error("stop");
        for (PlayerEventListener listener : allListeners) {
            listener.onStop();
        }
    }

    private z newImpl(Context context,
                      h.f.b.c.k0.c trackSelector,
                      Looper applicationLooper,
                      h.f.b.c.b0.a.a_2 analyticsFactory) {
        Context applicationContext = context.getApplicationContext();
        g_2 renderersFactory = new g_2(applicationContext);
        e_2 loadControl = new e_2();
        d_2 bandwidthMeter;
        // 共享的带宽估计单例
        synchronized (h_2.class) {
            if (h_2.a == null) {
                l_2.b meterBuilder = new l_2.b();
                Long initialEstimate = meterBuilder.b.get(h.f.b.c.n0.c0.z(meterBuilder.a));
                Long estimate = initialEstimate == null ? meterBuilder.b.get(0) : initialEstimate;
                h_2.a = new l_2(estimate.longValue(), meterBuilder.c, meterBuilder.d, null);
            }
            bandwidthMeter = h_2.a;
        }
        z player =
                new z(
                        applicationContext,
                        renderersFactory,
                        trackSelector,
                        loadControl,
                        null,
                        bandwidthMeter,
                        analyticsFactory,
                        applicationLooper);
        return player;
    }

    public final Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            logger.error("reload");

            stop();
            Surface surface = ThumbPlayer.this.surface;
            logger.error("setSurface()--->" + surface);
            ThumbPlayer.this.surface = surface;
            player.p();
            player.k();
            player.n(surface, false);
            int size = surface != null ? -1 : 0;
            player.j(size, size);
            prepare();
            if (--retryCount < 0) {
                handler.removeCallbacks(this);
            }
        }
    };

    public class VideoRendererListener implements p_2 {

        @Override
        public void c(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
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
        public void d() {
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

        @Override
        public void E(int width, int height) {
            o_2.a(this, width, height);
        }
    }

    public class PlaybackListener implements t.a, y {

        public float bufferedFraction;

        public boolean buffering;

        @Override// ExoPlayer.EventListener
        public void s(boolean playWhenReady, int state) {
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
                    if (!buffering) {
                        for (PlayerEventListener listener : directListeners) {
                            buffering = true;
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
                    if (PlayState.PLAY_START == playState) {
                        playState = PlayState.PLAY_COMPLETE;
                        lastPosition = 0;
                        player.m(false);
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
                    checkPrepared();
                    logger.debug("onBuffering: " + !buffering);
                    if (buffering) {
                        for (PlayerEventListener listener : directListeners) {
                            buffering = false;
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
            if (PlayState.PLAY_PREPARING == playState && 3 == player.i()
                    && player.g()) {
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
        public void a() {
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
        public void C(h.f.b.c.i0.g0 trackGroups, h.f.b.c.k0.g_2 trackSelections) {
            applyTrackOverrides();
        }

        @Override // ExoPlayer.EventListener
        public void e(boolean isLoading) {
            logger.error("onLoadingChanged--->" + isLoading);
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
        public void j(ExoPlaybackException error) {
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
        public void v(a0 timeline, Object manifest, int reason) {
            if (!timeline.p()) {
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
        public void f(int repeatMode) {

        }

        @Override
        public void F(s playbackParameters) {

        }

        @Override
        public void y(int windowIndex, x.a mediaPeriodId) {

        }

        @Override
        public void A(int windowIndex, x.a mediaPeriodId) {

        }

        @Override
        public void m(int windowIndex, x.a mediaPeriodId) {

        }

        @Override
        public void G(int windowIndex, x.a mediaPeriodId, y.c mediaLoadData) {

        }

        @Override
        public void t(int windowIndex, x.a mediaPeriodId, y.b loadEventInfo, y.c mediaLoadData) {
            if (-9223372036854775807L == mediaLoadData.f) return;
            bufferedFraction = isReady()
                    ? mediaLoadData.f * 1.0f / getDuration() : 0f;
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
        public void k(int windowIndex, x.a mediaPeriodId, y.b loadEventInfo, y.c mediaLoadData) {
            if (-9223372036854775807L == mediaLoadData.f) return;
            bufferedFraction = isReady()
                    ? mediaLoadData.f * 1.0f / getDuration() : 0f;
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
        public void n(int windowIndex, x.a mediaPeriodId, y.b loadEventInfo, y.c mediaLoadData) {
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
        public void u(int windowIndex, x.a mediaPeriodId, y.b loadEventInfo, y.c mediaLoadData, IOException error, boolean wasCanceled) {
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

    public final void applyTrackOverrides() {
        h.f.b.c.k0.e_2.a mappedTrackInfo = trackSelector.c_3;
        h.f.b.c.k0.c.c_2 params = trackSelector.e();
        if (mappedTrackInfo == null) {
            return;
        }
        h.f.b.c.k0.c.c_2 oldParameters = trackSelector.e();
        SparseArray selectionOverrides = oldParameters.a;
        SparseArray overridesCopy = new SparseArray<>();
        for (int i = 0; i < selectionOverrides.size(); i++) {
            overridesCopy.put(selectionOverrides.keyAt(i), new HashMap<>((Map) selectionOverrides.valueAt(i)));
        }
        SparseBooleanArray rendererDisabledFlags = oldParameters.b.clone();
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.a; rendererIndex++) {
            if (0 >= mappedTrackInfo.c[rendererIndex].a) {
                continue;
            }
            player.p();
            // 轨道类型 1/2/3 对应 rendererEnabled 的 1/0/2
            int enabledIndex;
            switch (player.c.c[rendererIndex].h()) {
                case 1:
                    enabledIndex = 1;
                    break;
                case 2:
                    enabledIndex = 0;
                    break;
                case 3:
                    enabledIndex = 2;
                    break;
                default:
                    continue;
            }
            if (rendererEnabled[enabledIndex] == !params.a(rendererIndex)) continue;
            boolean rendererDisabled = !rendererEnabled[enabledIndex];
            if (rendererDisabledFlags.get(rendererIndex) != rendererDisabled) {
                if (rendererDisabled) {
                    rendererDisabledFlags.put(rendererIndex, true);
                } else {
                    rendererDisabledFlags.delete(rendererIndex);
                }
            }
        }
        h.f.b.c.k0.c.c_2 newParameters = new h.f.b.c.k0.c.c_2(overridesCopy, rendererDisabledFlags,
                oldParameters.c, oldParameters.d, oldParameters.e, oldParameters.f,
                oldParameters.u, oldParameters.v, oldParameters.w, oldParameters.x,
                oldParameters.g, oldParameters.h_3, oldParameters.i, oldParameters.j,
                oldParameters.k, oldParameters.y, oldParameters.r, oldParameters.s,
                oldParameters.t, oldParameters.z); // 新参数
        if (!trackSelector.e.getAndSet(newParameters).equals(newParameters)) {
            h.f.b.c.k0.h_2.a invalidationListener = trackSelector.a;
            if (invalidationListener != null) {
                ((k_2) invalidationListener).g.b(11);
            }
        }
    }

}

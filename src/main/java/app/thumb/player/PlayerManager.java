/*
 * Holds up to four ThumbPlayers, created lazily on first access, and drives them together:
 * seekAll, updateAll, stopAll and allReady apply one command to every existing player. Each player
 * reports to its own ManagerListener. That listener forwards an event to the outer listener only
 * when every relevant player has reached the matching PlayState, and it posts the event on the
 * shared handler. Player 0 is the reference for duration, position and data source.
 */
package app.thumb.player;

import android.content.Context;
import android.os.Handler;

import com.garrato.kakavideo.support.Logcat;
import com.garrato.kakavideo.widget.thumb.player.PlayState;

import com.google.android.exoplayer2.util.Util;

/**
 * 接收播放状态，并同步所有播放器的状态。向上反馈最慢播放器状态，类似“木桶原理”。
 */
public class PlayerManager {
    public final Context context;
    public final Handler handler;
    public final Logcat logger = new Logcat(PlayerManager.class.getSimpleName());
    /**
     * Fixed size of four; getPlayer with an index outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final ThumbPlayer[] players = new ThumbPlayer[4];
    /**
     * Read in notifyPrepared to re-check the start state right after the prepared callback.
     */
    public boolean playWhenReady;
    public PlayerEventListener listener;

    public PlayerManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public final ThumbPlayer getPlayer(int index) {
        if (null == players[index]) {
            players[index] = new ThumbPlayer(context, handler);
            ThumbPlayer player = players[index];
			// Forces renderer flags 0 and 2 off and flag 1 on, and calls applyTrackOverrides only
			// when at least one flag had to change.
			int behind = 0;
			if (player.rendererEnabled[0]) {
				player.rendererEnabled[0] = false;
				behind = 1;
			}
			if (!player.rendererEnabled[1]) {
				player.rendererEnabled[1] = true;
				behind = 1;
			}
			if (player.rendererEnabled[2]) {
				player.rendererEnabled[2] = false;
				behind = 1;
			}
			if (0 != behind) players[index].applyTrackOverrides();
            // The listener carries the index so its log messages name the player that reported.
            players[index].addDirectListener(new ManagerListener(index));
        }
        return players[index];
    }

    public long getDuration() {
        // Creates player 0 if it does not exist yet.
        return getPlayer(0).getDuration();
    }

    public void stopAll() {
        for (ThumbPlayer player : players) {
            if (null != player) {
                player.pause();
            }
        }
    }

    /**
     * 将所有播放器定位到第一个播放器的位置，并准备尚未就绪的播放器。
     */
    public boolean updateAll() {
        // Player 0's position is the reference that every other player is moved to before
        // preparing.
        long seek = getPlayer(0).getCurrentPosition();
        seekAll(seek);

        boolean result = false;
        for (ThumbPlayer player : players) {
            if (null != player && player.hasMediaItems() && !player.isReady()) {
                // Players without media, or already ready, are skipped; the result is true if any
                // prepareFrom call returned true.
                result |= player.prepareFrom(seek);
            }
        }
        return result;
    }

    public PlayerManager seekAll(long position) {
        for (ThumbPlayer player : players) {
            if (null != player) {
                player.seekTo(position);
            }
        }
        return this;
    }

    public void setDataSource(String path) {
        getPlayer(0).setDataSource(path);
    }

    public void setVolume(int index, float volume) {
        ThumbPlayer player = players[index];
        if (null != player) {
            // Only existing players are touched, and the volume is clamped into 0..1, so 1.5
            // becomes 1.0.
            player.player.setVolume(Util.constrainValue(volume, 0.0f, 1.0f));
        }
    }

    public boolean allReady() {
        boolean result = true;
        for (ThumbPlayer player : players) {
            if (null != player) {
                // The &= still calls start() on every player after one returns false, so all are
                // started. The result is true only if every call succeeded, and it is true when no
                // players exist.
                result &= player.start();
            }
        }
        return result;
    }

    public class ManagerListener extends PlayerEventListener {
        public final int playerIndex;

        public ManagerListener(int index) {
            playerIndex = index;
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onCompletion() {
            String message = "onCompletion()--->" + playerIndex;
            logger.debug(message);

            // Players that are null or have no media items are ignored; if none qualify, the flag
            // stays true and completion is still forwarded.
            boolean callback = true;
            for (ThumbPlayer player : players) {
                if (null != player && player.hasMediaItems()) {
					callback &= PlayState.PLAY_COMPLETE == player.playState;
                }
            }

            if (callback && null != listener) {
                // Posted on the handler, so the outer listener runs later on that handler's thread
                // rather than inside this callback.
                handler.post(() -> listener.onCompletion());
            }
        }

        @Override
        public void onError(int what, Exception e) {
            if (null != listener) {
                handler.post(() -> listener.onError(what, e));
            }
        }

        @Override
        public void onPrepared() {
            String message = "onPrepared()--->" + playerIndex;
            logger.debug(message);
            boolean callback = true;
            for (ThumbPlayer player : players) {
                if (null != player && player.hasMediaItems()) {
                    message = ThumbPlayer.class.getSimpleName()
                            + "@" + player.hashCode()
                            + ": state--->" + player.playState
                            + "; seekable--->" + player.isPlaying()
                            + "; prepared--->" + player.isReady();
                    logger.debug(message);
                    // A player counts as done when it is ready or playing; only a player that is
                    // neither holds back the prepared callback.
                    callback &= !(!player.isReady() && !player.isPlaying());
                }
            }

            if (callback && null != listener) {
                handler.post(this::notifyPrepared);
            }
        }

        public void notifyPrepared() {
            listener.onPrepared();
            if (playWhenReady) {
                // Calls this listener's own onStart, which forwards a start event only if every
                // player with media is already in PLAY_START; it does not start playback.
                onStart();
            }
        }

        @Override
        public void onIdle() {
            boolean callback = true;
            for (ThumbPlayer player : players) {
                if (null != player) {
					// Unlike most other events, idle and reset check every created player,
					// including ones with no media items.
					callback &= PlayState.PLAY_RESET == player.playState;
                }
            }

            if (callback && null != listener) {
                handler.post(() -> listener.onIdle());
            }
        }

        @Override
        public void onSizeChanged(int w, int h) {
        }

        @Override
        public void onPause() {
            boolean callback = true;
            for (ThumbPlayer player : players) {
                if (null != player && player.hasMediaItems()) {
					callback &= PlayState.PLAY_PAUSE == player.playState;
                }
            }

            if (callback && null != listener) {
                handler.post(() -> listener.onPause());
            }
        }

        @Override
        public void onReset() {
            boolean callback = true;
            for (ThumbPlayer player : players) {
                if (null != player)
					callback &= PlayState.PLAY_RESET == player.playState;
            }

            if (callback && null != listener) {
                handler.post(() -> listener.onReset());
            }
        }

        @Override
        public void onStart() {
            boolean callback = true;
            for (ThumbPlayer player : players) {
                if (null != player && player.hasMediaItems()) {
					callback &= PlayState.PLAY_START == player.playState;
                }
            }

            if (callback && null != listener) {
                handler.post(() -> listener.onStart());
            }
        }

        @Override
        public void onStop() {
            boolean callback = true;
            for (ThumbPlayer player : players) {
                if (null != player && player.hasMediaItems()) {
					callback &= PlayState.PLAY_STOP == player.playState;
                }
            }

            if (callback && null != listener) {
                handler.post(() -> listener.onStop());
            }
        }
    }
}

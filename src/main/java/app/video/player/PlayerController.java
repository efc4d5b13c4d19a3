/*
 * Drives a MediaPlayer on a SurfaceView and keeps a template-edit screen in step with it. prepare
 * resets the player and installs callbacks, then the caller sets the display and calls
 * prepareAsync. Once prepared, the view is sized to the video and the last position is held
 * paused. play and pause start and stop a 16 ms updateProgress loop, toggle the screen's play
 * control and keep-screen-on flag, and start or stop the thumb players.
 */
package app.video.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.garrato.kakavideo.support.Logcat;
import com.garrato.kakavideo.video.TemplateEditActivity;

import app.databinding.EditVideoBinding;
import app.media.TimeFormatter;
import app.media.ToastUtils;
import app.video.ui.TemplateEditCallback;

import java.io.IOException;

public class PlayerController {
    /**
     * Static, so every controller posts to one main-thread handler.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Runnable progressTask = this::updateProgress;
    public final Logcat logger = new Logcat(PlayerController.class.getSimpleName());
    public int videoWidth;
    public int videoHeight;
    public String dataSource;
    /**
     * Set only in the prepared callback and cleared on each prepare; play, pause and rewind do
     * nothing while it is false.
     */
    public boolean prepared = false;
    public PlayerListener listener;
    public MediaPlayer player;
    public SurfaceView surfaceView;

    public int getDuration() {
        return player.getDuration();
    }

    /**
     * 复用已有的 MediaPlayer 时，准备完成后回到原来的播放位置。
     * Returns false, having said so, when the video can't be read.
     */
    public final boolean prepare() {
        int current = 0;
        if (player == null) {
            player = new MediaPlayer();
        } else {
            // Read before reset, which discards the position, so a reused player can return to it
            // after preparing.
            current = player.getCurrentPosition();
        }
        player.reset();
        prepared = false;
        final int startPosition = current;
        player.setOnPreparedListener((mp) -> {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            float width = (float) videoWidth / (float) surfaceView.getWidth();
            float height = (float) videoHeight / (float) surfaceView.getHeight();
            // The larger ratio fits the whole video inside the view: a 1920x1080 video in a
            // 1080x1920 view gives ratios 1.78 and 0.56, scale 1.78, and a size of 1080x608.
            float scale = Math.max(width, height);
            width = (int) Math.ceil(videoWidth / scale);
            height = (int) Math.ceil(videoHeight / scale);
            ViewGroup.LayoutParams one = surfaceView.getLayoutParams();
            one.width = (int) width;
            one.height = (int) height;
            surfaceView.setLayoutParams(one);
            // The start and pause pair leaves the player paused, so the seek to the saved position
            // waits there instead of playing.
            mp.start();
            mp.pause();
            mp.seekTo(startPosition);
            prepared = true;
            if (listener != null) ((TemplateEditCallback) listener).onPrepared(mp);
        });
        player.setOnCompletionListener((mp) -> {
            mainHandler.removeCallbacks(progressTask);
            if (listener != null) ((TemplateEditCallback) listener).onCompletion(mp);
        });
        try {
            player.setDataSource(dataSource);
            // Returns before preparation starts; SurfaceCallback then sets the display and calls
            // prepareAsync.
            return true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ToastUtils.show("加载失败");
        return false;
    }

    public void updateProgress() {
        if (player == null) return;
        long current = player.getCurrentPosition();
        long duration = getDuration();
        float step = current * 1.0f;
        int durationCheck = Long.compare(1L, duration);
        TemplateEditCallback callback = (TemplateEditCallback) listener;
        // State is read from the activity's controller, not necessarily this one, and the bar
        // moves only while that player is prepared and playing.
        PlayerController activePlayer = callback.activity.playerController;
        MediaPlayer activeMediaPlayer = activePlayer.player;
        if (activeMediaPlayer != null && activePlayer.prepared && activeMediaPlayer.isPlaying()) {
            EditVideoBinding binding = callback.activity.binding;
            // For example, 5000 ms of 20000 ms with a seek bar max of 1000 gives progress 250.
            int progress = Math.round(step / duration * binding.seekBar.getMax());
            // the binding's confirmText is tv_timeline_current, its seekBar seek_bar_progress
            binding.confirmText.setText(TimeFormatter.format(current, 1));
            binding.seekBar.setProgress(progress);
        }
        // Reposted every 16 ms whatever the state; pause and completion end the loop.
        mainHandler.postDelayed(progressTask, 16);
    }

    public void pause() {
        if (player != null && prepared) {
            player.pause();
            mainHandler.removeCallbacks(progressTask);
            if (listener != null) {
                TemplateEditCallback callback = (TemplateEditCallback) listener;
                callback.activity.binding.checkImage.setKeepScreenOn(false);
                callback.activity.binding.checkImage.setChecked(true);
                TemplateEditActivity activity = callback.activity;
                if (!activity.thumbSyncDisabled && activity.thumbSources != null) {
                    activity.thumbPlayerManager.stopAll();
                }
            }
        }
    }

    public void rewind() {
        if (player != null && prepared) {
            pause();
            player.seekTo(0);
            play();
        }
    }

    public void play() {
        if (player != null && prepared) {
            player.start();
            // Removing before posting keeps one progress loop even if play is called twice.
            mainHandler.removeCallbacks(progressTask);
            mainHandler.postDelayed(progressTask, 16);
            if (listener != null) {
                TemplateEditCallback callback = (TemplateEditCallback) listener;
                callback.activity.binding.checkImage.setKeepScreenOn(true);
                callback.activity.binding.checkImage.setChecked(false);
                TemplateEditActivity activity = callback.activity;
                if (!activity.thumbSyncDisabled && activity.thumbSources != null) {
                    // Thumb players start only when sync is enabled and thumb sources exist.
                    activity.thumbPlayerManager.allReady();
                }
            }
        }
    }

    public interface PlayerListener {}
}

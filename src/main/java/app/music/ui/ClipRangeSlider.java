/*
 * Lets the user drag the music's waveform sideways to pick where a clip as long as the video
 * starts. A drag only moves start. When the finger lifts, loop() gives the ThumbPlayer a new
 * PlayRangeController for start to start plus duration, seeks there, and the callback gets the
 * range.
 */
package app.music.ui;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.video.music.TouchLinearLayout;

import app.thumb.player.PlayRangeController;
import app.thumb.player.ProgressTicker;
import app.thumb.player.ThumbPlayer;

/**
 * The music's waveform, dragged sideways to choose where the music starts; the range is as long as the
 * video (duration), and the music player loops over it.
 */
public class ClipRangeSlider {

    public interface RangeCallback {
        void onRange(int start, int end);
    }

    public final View rootView;
    public final ThumbPlayer player;
    public final int duration;
    public final int musicDuration;
    public int start;
    public float downX;
    public int downStart;

    public ClipRangeSlider(MusicEditDialog dialog, View view, int duration, int musicId, String musicPath,
                           ThumbPlayer player, RangeCallback callback) {
        this.player = player;
        this.duration = duration;
        // The value is at least the video's length, which keeps the drag clamp's upper bound,
        // musicDuration minus duration, from going below zero.
        this.musicDuration = (int) Math.max(duration, player.getDuration());
        // The slider opens at the start the dialog already holds, so reopening it keeps the
        // earlier choice.
        this.start = dialog.clipStart;
        rootView = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_music_clip, (ViewGroup) view, false);
        TouchLinearLayout track = rootView.findViewById(R.id.touch_layout);
        track.touchHandlers.add(event -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downStart = start;
            } else {
                // The whole music spans the track's width. For example, 60000 ms over 600 px gives
                // 100 ms per pixel. Using max with 1 avoids dividing by zero before layout.
                float msPerPixel = (float) musicDuration / Math.max(1, track.getWidth());
                // Dragging right moves start earlier. From downStart 10000, a 50 px drag left
                // gives 10000 + 5000 = 15000. With musicDuration 60000 and duration 15000, start
                // is clamped to 0..45000.
                start = Math.max(0, Math.min(musicDuration - duration, downStart - (int) ((event.getX() - downX) * msPerPixel)));
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    loop();
                    callback.onRange(start, start + duration);
                }
            }
            return true;
        });
    }

    /** The music player plays the chosen range over and over. */
    public void loop() {
        // The old controller's listener is removed from both the player's listeners and the
        // ticker's callbacks before the new controller is built.
        PlayRangeController old = player.progressTask;
        if (old != null) {
            player.listeners.remove(old.listener);
            player.updateListenerLists();
            old.progressTicker.callbacks.remove(old.listener);
        }
        // The ProgressTicker is created once on the player's handler and reused by every later
        // range.
        if (player.progressHandler == null) {
            player.progressHandler = new ProgressTicker(player, player.handler);
        }
        player.progressTask = new PlayRangeController(player, player.progressHandler, start, start + duration, -1);
        player.seekTo(start);
    }
}

package app.video.ui;

import android.media.MediaPlayer;

import com.garrato.kakavideo.video.TemplateEditActivity;

import app.databinding.EditVideoBinding;
import app.media.TimeFormatter;
import app.video.player.PlayerController;

/** The editor's side of its preview player: the total time when ready, the play button at the end. */
public class TemplateEditCallback implements PlayerController.PlayerListener {

    public final TemplateEditActivity activity;

    public TemplateEditCallback(TemplateEditActivity activity) {
        this.activity = activity;
    }

    public void onPrepared(MediaPlayer mp) {
        EditVideoBinding binding = activity.binding;
        binding.hintText.setText(TimeFormatter.format(mp.getDuration(), 1)); // tv_timeline_total
        // Playback starts on its own as soon as the rendered video is prepared.
        activity.playerController.play();
    }

    public void onCompletion(MediaPlayer mp) {
        // At the end, the music players stop with the video so that they do not play on alone.
        activity.binding.checkImage.setChecked(true);
        activity.thumbPlayerManager.stopAll();
    }
}

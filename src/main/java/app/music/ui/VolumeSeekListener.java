/*
 * Connects a volume seek bar to MusicEditDialog. User drags store the 0 to 100 value and set the
 * volume at index 0 as a fraction, and every change updates the label.
 */
package app.music.ui;

import android.widget.SeekBar;
import android.widget.TextView;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final MusicEditDialog owner;
    public final TextView volumeLabel;

    public VolumeSeekListener(MusicEditDialog dialog, final TextView tv_audio_vol) {
        this.owner = dialog;
        this.volumeLabel = tv_audio_vol;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code only update the label, so seeding the bar in onViewCreated does not
        // touch the player volume.
        if (fromUser && owner.volumeController != null) {
            owner.volume = progress;
            //set volume range 0.0 ~ 1.0
            owner.volumeController.setVolume(0, progress * 0.01f);
        }
        if (volumeLabel != null) {
            volumeLabel.setText(progress+"");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
}

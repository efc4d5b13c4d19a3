/*
 * Passes a SeekBar's progress unchanged to the stroke width of the text layer being edited.
 */
package app.shared.core.widget;

import android.widget.SeekBar;

import com.garrato.kakavideo.widget.AssetEditLayout;

/** Sets the stroke width (0-10) of the text layer being edited. */
public class AssetSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final AssetEditLayout layout;

    public AssetSeekBarListener(AssetEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // No text layer is selected when textAsset is null, so the change is dropped. fromUser is
        // ignored, so a change made in code also applies.
        if (layout.textAsset != null) {
            layout.textAsset.setStrokeWidth(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

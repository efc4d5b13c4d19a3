/*
 * Copies the edit box's text into the text layer being edited after each change.
 */
package app.shared.core.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.garrato.kakavideo.widget.AssetEditLayout;

/** Writes what is typed into the text layer being edited. */
public class AssetTextWatcher implements TextWatcher {

    public final AssetEditLayout layout;

    public AssetTextWatcher(AssetEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole text is written again on every keystroke. Typing with no text layer selected
        // changes nothing.
        if (layout.textAsset != null) {
            layout.textAsset.setText(s.toString());
        }
    }
}

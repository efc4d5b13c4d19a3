/*
 * An image view that carries a checked flag and exposes it as the checked drawable state, so
 * state-list drawables can switch images. When autoCheck is set, each click flips the flag before
 * the normal click handling runs.
 */
package com.garrato.kakavideo.widget.thumb.checked;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

@SuppressWarnings("unused")
public class CheckImageView
        extends AppCompatImageView
        implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public boolean checked, autoCheck;

    /**
     * Starts checked and clickable, so with autoCheck on the first click unchecks it.
     */
    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checked = true;
        autoCheck = true;
        setClickable(true);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so the merged checked state fits in the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        if (autoCheck)
            toggle();
        return super.performClick();
    }

    public void setAutoCheck(boolean checked) {
        autoCheck = checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws only on an actual change, so setting the same value again is a no-op.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

}

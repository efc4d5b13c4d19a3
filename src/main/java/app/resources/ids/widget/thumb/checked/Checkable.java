package app.resources.ids.widget.thumb.checked;

/** A view with a checked state, drawn through state_checked. */
public interface Checkable extends android.widget.Checkable {
    int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
}

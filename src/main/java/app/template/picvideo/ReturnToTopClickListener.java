package app.template.picvideo;

import android.view.View;

/**
 * Scrolls the given fragment's recycler view straight back to its first item when the float button
 * is clicked.
 */
public class ReturnToTopClickListener implements View.OnClickListener {

    public final MaterialListFragment fragment;

    public ReturnToTopClickListener(MaterialListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.recyclerView.scrollToPosition(0);
    }
}

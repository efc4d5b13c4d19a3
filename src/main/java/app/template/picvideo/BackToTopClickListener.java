/*
 * Scrolls the given fragment's recycler view straight back to its first item when the attached
 * view is clicked.
 */
package app.template.picvideo;

import android.view.View;

public class BackToTopClickListener implements View.OnClickListener {

    public final PicVideoTemplateFragment fragment;

    public BackToTopClickListener(PicVideoTemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.recyclerView.scrollToPosition(0);
    }
}

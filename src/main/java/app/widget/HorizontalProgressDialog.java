/*
 * Shows a line of text above a horizontal progress bar that runs from 0 to 100, built in code
 * without a layout file. Callers set the text, the progress and cancelable directly, and show()
 * applies cancelable.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A dialog with a line of text over a horizontal progress bar (0-100). */
public class HorizontalProgressDialog extends Dialog {

    public final ProgressBar progressBar;
    public final TextView textView;
    /**
     * Read only in show(), so a change takes effect the next time the dialog is shown, not while
     * it is already open.
     */
    public boolean cancelable;

    public HorizontalProgressDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        textView = new TextView(context);
        // The horizontal style attribute turns the default spinning indicator into a bar that can
        // show an amount.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(textView);
        layout.addView(progressBar);
        setContentView(layout);
    }

    @Override
    public void show() {
        // Applied here so that whatever cancelable holds at that moment decides whether back or an
        // outside tap closes the dialog.
        setCancelable(cancelable);
        super.show();
    }
}

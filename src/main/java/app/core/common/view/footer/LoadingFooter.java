/*
 * Footer row for an XRecyclerView that sits centered under the list with a progress spinner and a
 * status text. setState switches it between loading, hidden when a load completes, and the
 * no-more-data message.
 */
package app.core.common.view.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrato.kakavideo.R;

/** The footer of an XRecyclerView: loading more, done, or nothing more to load. */
public class LoadingFooter extends LinearLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NO_MORE = 2;

    private final ProgressBar progressBar;
    private final TextView text;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        text = new TextView(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The footer starts in STATE_COMPLETE, so it stays hidden until a load begins.
        setState(STATE_COMPLETE);
    }

    /**
     * LOADING shows the spinner and the loading text. COMPLETE hides the whole footer, even though
     * its text is set to no_more. NO_MORE shows only the no_more text. Any other value behaves
     * like NO_MORE.
     */
    public void setState(int state) {
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        text.setText(state == STATE_LOADING ? R.string.loading : R.string.no_more);
        setVisibility(state == STATE_COMPLETE ? View.GONE : View.VISIBLE);
    }
}

package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garrato.kakavideo.R;

public class ViewUtils {

    /** The empty view: an image, a text and its tv_go button. */
    public static View createEmptyView(Context context, String text, int imageRes) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        TextView textView = view.findViewById(R.id.tv_empty);
        textView.setText(text);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
        return view;
    }

    /** The error view: the empty view saying the network failed, tv_go retries. */
    public static View createErrorView(Context context) {
        View view = createEmptyView(context, context.getString(R.string.network_error), R.mipmap.img_default);
        ((TextView) view.findViewById(R.id.tv_go)).setText(R.string.retry);
        return view;
    }

    /** How far a list scrolls before its back-to-top button shows: one screen. */
    public static int getScrollThreshold() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}

package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.garrato.kakavideo.R;

import app.base.callback.Dispatcher;
import app.media.ConfirmCallback;
import app.media.ConfirmClickListener;
import app.media.DismissClickListener;
import app.ui.action.ActionConsumer;
import app.ui.action.ViewClickConsumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class ViewUtils {

    /** The empty view: an image, a text and its tv_go button. */
    public static View createEmptyView(Context context, String text, int imageRes) {
        // With a null parent the root's layout params are dropped until the caller adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        TextView textView = view.findViewById(R.id.tv_empty);
        textView.setText(text);
        // imageRes is drawn above the text; 0 draws none.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
        return view;
    }

    /** The error view: the empty view saying the network failed, tv_go retries. */
    public static View createErrorView(Context context) {
        // The caller attaches the retry click to tv_go.
        View view = createEmptyView(context, context.getString(R.string.network_error), R.mipmap.img_default);
        ((TextView) view.findViewById(R.id.tv_go)).setText(R.string.retry);
        return view;
    }

    /** How far a list scrolls before its back-to-top button shows: one screen. */
    public static int getScrollThreshold() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Shows the view, or removes it from the layout (null counts as false). */
    public static void setVisible(View view, Boolean visible) {
        // GONE, not INVISIBLE, so a hidden view takes no space.
        view.setVisibility(visible != null && visible ? View.VISIBLE : View.GONE);
    }

    public static void loadImage(ImageView view, String url, int placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).into(view);
    }

    /**
     * A click on the view runs the dispatcher's action, or its consumer with the view;
     * throttled, only the first click of each second does.
     */
    public static void setViewClickCommand(View view, Dispatcher dispatcher, boolean throttle) {
        // The listener is set on subscribe and replaces any listener the view already has.
        Observable<Object> clicks = Observable.create(emitter -> view.setOnClickListener(emitter::onNext));
        (throttle ? clicks.throttleFirst(1, TimeUnit.SECONDS) : clicks).subscribe(click -> {
            // Both consumers run on every click that passes, the action first.
            new ActionConsumer(dispatcher).accept(click);
            new ViewClickConsumer(dispatcher, view).accept(click);
        });
    }

    private static long lastClickTime;

    /** False for a click within a second of the last one. */
    public static boolean notFastClick() {
        // Shared by every caller. The time is stored even for a rejected click, so clicks at 0,
        // 600 and 1200 ms give true, false, false.
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime does not jump when the wall clock changes.
        boolean slow = now - lastClickTime >= 1000;
        lastClickTime = now;
        return slow;
    }

    /** The retry dialog after a payment failed: retry runs the callback, cancel closes it. */
    public static Dialog showPayFailedDialog(Activity activity, ConfirmCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_pay_failed, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        view.findViewById(R.id.confirm).setOnClickListener(new ConfirmClickListener(dialog, callback));
        view.findViewById(R.id.tv_cancel).setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
        // Returned already shown, for the caller to dismiss.
        return dialog;
    }

    /** A message with an OK button, which runs the callback. */
    public static Dialog showMessageDialog(Context context, String message, ConfirmCallback callback) {
        // Only OK runs the callback; closing with back or an outside touch does not.
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onConfirm())
                .show();
    }

    /** Whether the context is an activity still shown (not finishing or destroyed). */
    public static boolean isActivityAlive(Context context) {
        // An application or other non-activity context counts as not alive.
        return context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }
}

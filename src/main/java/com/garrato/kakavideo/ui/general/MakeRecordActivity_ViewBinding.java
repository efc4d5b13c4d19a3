/*
 * Connects MakeRecordActivity to its layout. The constructor looks up each required view by ID,
 * stores it in the activity's matching field, and routes back-button clicks to the activity's
 * click method through a debouncing listener. unbind reverses this by nulling those fields and
 * detaching the listener, and it may run only once.
 */
package com.garrato.kakavideo.ui.general;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.widget.XRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MakeRecordActivity_ViewBinding implements Unbinder {
    public MakeRecordActivity target;

    public View backView;

    public MakeRecordActivity_ViewBinding(final MakeRecordActivity activity, View source) {
        this.target = activity;

        // findRequiredView throws IllegalStateException, using the description string to name the
        // field, when the ID is absent from source, so a layout missing any of these views fails
        // here.
        activity.status_bar_view = Utils.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
        activity.mImageFloatTop = Utils.findRequiredViewAsType(source, R.id.image_float_top, "field 'mImageFloatTop'", ImageView.class);
        activity.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
        activity.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
        activity.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);

        View view;
        view = Utils.findRequiredView(source, R.id.image_back, "method 'click'");
        // Kept so unbind can remove the listener from this view.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.click(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        MakeRecordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so a second unbind fails the null check above.
        this.target = null;

        target.status_bar_view = null;
        target.recyclerView = null;
        target.mImageFloatTop = null;
        target.fl_container = null;
        target.rootView = null;
        target.progressBar = null;

        backView.setOnClickListener(null);
        backView = null;

    }
}

/*
 * Connects PicVideoTemplateActivity to its layout. The constructor assigns the pager, status-bar
 * spacer, title and tab views to the activity's fields, and fails at once if any ID is missing
 * from source. It routes the back, search and sort views to the single back method through
 * debouncing click listeners. unbind clears the fields and listeners and may be called only once.
 */
package com.garrato.kakavideo.ui.general;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.garrato.kakavideo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PicVideoTemplateActivity_ViewBinding implements Unbinder {
    public PicVideoTemplateActivity target;

    /**
     * References to the three clickable views, kept so unbind can detach their listeners.
     */
    public View backView;
    public View searchView;
    public View sortView;

    public PicVideoTemplateActivity_ViewBinding(final PicVideoTemplateActivity activity, View source) {
        this.target = activity;

        activity.pager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'pager'", ViewPager.class);
        activity.status_bar_view = Utils.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
        activity.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        activity.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.image_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.back(clickedView);
            }
        });
        // All three views call the same back method, which tells them apart by view ID.
        view = Utils.findRequiredView(source, R.id.search, "method 'back'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.back(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.sort, "method 'back'");
        sortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.back(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        PicVideoTemplateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so a repeat unbind fails the null check above instead of
        // running twice.
        this.target = null;

        target.pager = null;
        target.status_bar_view = null;
        target.title = null;
        target.tabs = null;

        // Removing the listeners drops their captured references to the activity.
        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        sortView.setOnClickListener(null);
        sortView = null;
    }
}

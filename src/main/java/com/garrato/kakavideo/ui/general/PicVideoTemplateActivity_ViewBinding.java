package com.garrato.kakavideo.ui.general;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.garrato.kakavideo.R;

import f.c.b;

public class PicVideoTemplateActivity_ViewBinding implements Unbinder {
    public PicVideoTemplateActivity target;

    public View backView;
    public View searchView;
    public View sortView;

    public PicVideoTemplateActivity_ViewBinding(final PicVideoTemplateActivity activity, View source) {
        this.target = activity;

        activity.pager = f.c.c.c(source, R.id.viewpager, "field 'pager'", ViewPager.class);
        activity.status_bar_view = f.c.c.b(source, R.id.status_bar_view, "field 'status_bar_view'");
        activity.title = f.c.c.c(source, R.id.title, "field 'title'", TextView.class);
        activity.tabs = f.c.c.c(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);

        View view;
        view = f.c.c.b(source, R.id.image_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View clickedView) {
                activity.back(clickedView);
            }
        });
        view = f.c.c.b(source, R.id.search, "method 'back'");
        searchView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View clickedView) {
                activity.back(clickedView);
            }
        });
        view = f.c.c.b(source, R.id.sort, "method 'back'");
        sortView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View clickedView) {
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
        this.target = null;

        target.pager = null;
        target.status_bar_view = null;
        target.title = null;
        target.tabs = null;

        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        sortView.setOnClickListener(null);
        sortView = null;
    }
}

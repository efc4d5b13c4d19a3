package com.garrato.kakavideo.ui.general;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.widget.XRecyclerView;

import f.c.b;

public class MakeRecordActivity_ViewBinding implements Unbinder {
    public MakeRecordActivity target;

    public View backView;

    public MakeRecordActivity_ViewBinding(final MakeRecordActivity activity, View source) {
        this.target = activity;

        activity.status_bar_view = f.c.c.b(source, R.id.status_bar_view, "field 'status_bar_view'");
        activity.recyclerView = f.c.c.c(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
        activity.mImageFloatTop = f.c.c.c(source, R.id.image_float_top, "field 'mImageFloatTop'", ImageView.class);
        activity.fl_container = f.c.c.c(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
        activity.rootView = f.c.c.c(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
        activity.progressBar = f.c.c.c(source, R.id.progress, "field 'progressBar'", ProgressBar.class);

        View view;
        view = f.c.c.b(source, R.id.image_back, "method 'click'");
        backView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View clickedView) {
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

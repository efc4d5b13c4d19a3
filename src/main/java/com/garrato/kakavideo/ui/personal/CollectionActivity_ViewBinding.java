/*
 * Connects CollectionActivity's eight @BindView fields to views found under source, and routes
 * clicks on text_edit and image_back to its back method. unbind clears the fields and both
 * listeners, and it may run only once.
 */
package com.garrato.kakavideo.ui.personal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.widget.XRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CollectionActivity_ViewBinding implements Unbinder {
  public CollectionActivity target;

  /**
   * The clicked views are kept here so unbind can detach their listeners after the activity's
   * fields are cleared.
   */
  public View textEditView;

  public View backView;

  public CollectionActivity_ViewBinding(CollectionActivity target, View source) {
    this.target = target;

    target.status_bar_view = Utils.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.mImageFloatTop = Utils.findRequiredViewAsType(source, R.id.image_float_top, "field 'mImageFloatTop'", ImageView.class);
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    // text_edit is both a field and a click target, so it is looked up once, cast to TextView for
    // the field, and then given the listener.
    View view = Utils.findRequiredView(source, R.id.text_edit, "field 'text_edit' and method 'back'");
    target.text_edit = Utils.castView(view, R.id.text_edit, "field 'text_edit'", TextView.class);
    textEditView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    // image_back has no field in the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.image_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
  }

  @Override
  public void unbind() {
    CollectionActivity target = this.target;
    // The target is cleared on the first unbind, so any repeat call throws here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.status_bar_view = null;
    target.recyclerView = null;
    target.mImageFloatTop = null;
    target.fl_container = null;
    target.text_edit = null;
    target.title = null;
    target.rootView = null;
    target.progressBar = null;

    textEditView.setOnClickListener(null);
    textEditView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

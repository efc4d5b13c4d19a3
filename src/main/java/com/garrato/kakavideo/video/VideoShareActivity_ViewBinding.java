/*
 * Connects VideoShareActivity's layout to its fields and its click handler. The constructor looks
 * up each view by id, stores three of them on the target, and sends clicks on the preview, back
 * and home views to target.click through debouncing listeners. unbind reverses this by nulling the
 * target's fields and detaching every listener. It may run only once, because a second call
 * throws.
 */
package com.garrato.kakavideo.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrato.kakavideo.R;

public class VideoShareActivity_ViewBinding implements Unbinder {
  public VideoShareActivity target;

  public View imagePreviewView;

  public View imageBackView;

  public View toHomeView;

  public VideoShareActivity_ViewBinding(final VideoShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is missing from the layout,
    // so a layout that drops one of these views fails during binding.
    target.status_bar_view = Utils.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
    // A single lookup serves both the image_preview field and its click listener.
    view = Utils.findRequiredView(source, R.id.image_preview, "field 'image_preview' and method 'click'");
    target.image_preview = Utils.castView(view, R.id.image_preview, "field 'image_preview'", ImageView.class);
    // The view is kept so unbind can detach its listener later.
    imagePreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_back, "method 'click'");
    imageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_home, "method 'click'");
    toHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoShareActivity target = this.target;
    // target is nulled just below, so this check makes a repeated unbind fail loudly instead of
    // clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_bar_view = null;
    target.image_preview = null;
    target.tv_description = null;

    imagePreviewView.setOnClickListener(null);
    imagePreviewView = null;
    imageBackView.setOnClickListener(null);
    imageBackView = null;
    toHomeView.setOnClickListener(null);
    toHomeView = null;
  }
}

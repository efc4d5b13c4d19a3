/*
 * Connects a PicVideoFragment to the views in its layout. The constructor fills the fragment's
 * recyclerView, smartRefreshLayout, imageFloatTop and progressBar fields from the source view by
 * id, and sends clicks on image_float_top to the fragment's click method. unbind undoes all of it
 * and may run only once.
 */
package com.garrato.kakavideo.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.garrato.kakavideo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import f.c.b;
import f.c.c;

public class PicVideoFragment_ViewBinding implements Unbinder {
  public PicVideoFragment target;

  /**
   * Holds the clicked view so unbind can still remove its listener after the fragment's
   * imageFloatTop field has been set to null.
   */
  public View imageFloatTopView;

  public PicVideoFragment_ViewBinding(final PicVideoFragment target, View source) {
    this.target = target;

    target.recyclerView = c.c(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = c.c(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // The image_float_top view is fetched once and used twice: as the typed imageFloatTop field
    // and as the view that gets the click listener.
    View view = c.b(source, R.id.image_float_top, "field 'imageFloatTop' and method 'click'");
    target.imageFloatTop = c.a(view, R.id.image_float_top, "field 'imageFloatTop'", ImageView.class);
    imageFloatTopView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.click(v);
      }
    });
    target.progressBar = c.c(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PicVideoFragment target = this.target;
    // A null target means unbind has already run, so a second call fails loudly instead of
    // silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later unbind call is caught by the check above.
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.imageFloatTop = null;
    target.progressBar = null;

    imageFloatTopView.setOnClickListener(null);
    imageFloatTopView = null;
  }
}

/*
 * Binds the tab strip, the view pager, the container layout and the sort icon into
 * SearchResultFragment by id, throwing if any is missing. unbind nulls those four fields and the
 * target reference. A second unbind call throws instead of running twice.
 */
package com.garrato.kakavideo.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.garrato.kakavideo.R;
import com.garrato.kakavideo.widget.NoScrollViewPager;

public class SearchResultFragment_ViewBinding implements Unbinder {
  public SearchResultFragment target;

  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    // Typed lookup: a view with this id but of another class fails here rather than at first use.
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    target.sort_acton = Utils.findRequiredViewAsType(source, R.id.sort_acton, "field 'sort_acton'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchResultFragment target = this.target;
    // The null target marks bindings already cleared, so repeated unbind calls are rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingTabLayout = null;
    target.viewpager = null;
    target.ll_container = null;
    target.sort_acton = null;
  }
}

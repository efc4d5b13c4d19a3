/*
 * Binds the hot-search list, the clear-history icon, the history list and the no-data label into
 * the fragment by id, throwing if any is missing. unbind only drops this binding's own reference,
 * so the fragment's view fields remain set.
 */
package com.garrato.kakavideo.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrato.kakavideo.R;

public class SearchActionFragment_ViewBinding implements Unbinder {
  public SearchActionFragment target;

  public SearchActionFragment_ViewBinding(SearchActionFragment target, View source) {
    this.target = target;

    target.hot_search_recycler = Utils.findRequiredViewAsType(source, R.id.hot_search_recycler, "field 'hot_search_recycler'", RecyclerView.class);
    target.iv_clear_history = Utils.findRequiredViewAsType(source, R.id.iv_clear_history, "field 'iv_clear_history'", ImageView.class);
    target.search_history = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'search_history'", RecyclerView.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind call throws; the first only nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}

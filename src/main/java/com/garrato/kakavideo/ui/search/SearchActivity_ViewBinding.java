/*
 * Binds the status-bar spacer, the edit box, the clear icon and the cancel button into
 * SearchActivity by id, throwing if a view is missing. Both clickable views get debouncing
 * listeners that call the activity's single click(v) handler, which branches on the view id.
 * unbind clears the four fields, then detaches the two listeners using the views kept here. A
 * second unbind call throws.
 */
package com.garrato.kakavideo.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrato.kakavideo.R;

public class SearchActivity_ViewBinding implements Unbinder {
  public SearchActivity target;

  public View viewIvClear;

  public View viewCancel;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.status_bar_view = Utils.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
    target.text_edit = Utils.findRequiredViewAsType(source, R.id.text_edit, "field 'text_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'click'");
    target.iv_clear = Utils.castView(view, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
    viewIvClear = view;
    // Debouncing collapses rapid repeat taps into one click call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'click'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    viewCancel = view;
    // The same click method serves the cancel button; click decides between closing and searching
    // from the button's label.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_bar_view = null;
    target.text_edit = null;
    target.iv_clear = null;
    target.cancel = null;

    // Listeners are removed through the stored views because the activity's fields were already
    // nulled above.
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}

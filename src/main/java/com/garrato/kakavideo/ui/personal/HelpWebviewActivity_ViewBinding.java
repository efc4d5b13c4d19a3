/*
 * Binds the help web page's views into the activity's fields, looking each one up by id in the
 * source view and failing at once if any is missing. The back arrow, the share icon and the
 * income-record label are the three clickable views. Each gets a debouncing listener that calls
 * the activity's back(v). Those three views are also kept in this binding, so that unbind can
 * detach their listeners after clearing the activity's fields. The target reference doubles as the
 * "still bound" flag.
 */
package com.garrato.kakavideo.ui.personal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.widget.MyWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HelpWebviewActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings were already
   * cleared.
   */
  public HelpWebviewActivity target;

  /**
   * Kept only so unbind can remove the click listener from the back arrow; the same applies to the
   * two view fields below.
   */
  public View viewImageBack;

  public View viewShare;

  public View viewIncomeRecode;

  public HelpWebviewActivity_ViewBinding(final HelpWebviewActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", MyWebView.class);
    target.status_bar_view = Utils.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", ProgressBar.class);
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    // The view is looked up once and then reused both for the typed field and for the listener.
    // The description string names the field and the method, so a lookup failure reports both.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'image_back' and method 'back'");
    target.image_back = Utils.castView(view, R.id.image_back, "field 'image_back'", ImageView.class);
    viewImageBack = view;
    // Passes clicks through the debouncing listener, so a burst of rapid taps produces one call to
    // back instead of several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
    target.image_line = Utils.findRequiredView(source, R.id.image_line, "field 'image_line'");
    // Tapping share also calls back(v). The clicked view is passed through, and it is the only way
    // back can tell the three views apart.
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'back'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
    // The income-record label is a third trigger for the same back handler.
    view = Utils.findRequiredView(source, R.id.income_recode, "field 'income_recode' and method 'back'");
    target.income_recode = Utils.castView(view, R.id.income_recode, "field 'income_recode'", TextView.class);
    viewIncomeRecode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
  }

  @Override
  public void unbind() {
    HelpWebviewActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.status_bar_view = null;
    target.tv_title = null;
    target.smartRefreshLayout = null;
    target.ll_progress = null;
    target.fl_container = null;
    target.image_back = null;
    target.image_line = null;
    target.income_recode = null;

    // Listeners are detached after the fields are cleared, using the views this binding kept for
    // that purpose.
    viewImageBack.setOnClickListener(null);
    viewImageBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewIncomeRecode.setOnClickListener(null);
    viewIncomeRecode = null;
  }
}

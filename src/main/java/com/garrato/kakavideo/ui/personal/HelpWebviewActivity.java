/*
 * Loads the page given by the url extra into a WebView, taking its title from the title extra or
 * from the page itself. Each load sends a Referer header set to the base URL and a user agent
 * extended with a JSON fragment carrying the app version, plus the token and current material id
 * when logged in. The page can call back through the jsObj bridge. The activity calls the page
 * functions getData, pagebridge.pullDown, info and onResume when a page finishes, on pull-down and
 * on resume. Back walks the WebView's history before leaving the screen.
 */
package com.garrato.kakavideo.ui.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.garrato.kakavideo.R;
import com.garrato.kakavideo.activity.MainActivity;
import com.garrato.kakavideo.basic.MyApplication;
import com.garrato.kakavideo.basic.NativeUser;
import com.garrato.kakavideo.widget.MyWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.base.BaseActivity;
import app.media.AppUtils;
import app.media.VideoSaver;
import app.util.ViewUtils;

import app.personal.ui.NoOpValueCallback;

import java.util.HashMap;

public class HelpWebviewActivity extends BaseActivity {

  /**
   * Set from the extra in onCreate. An empty value finishes the activity, and onResume checks for
   * emptiness before using it.
   */
  public String url;
  @BindView(R.id.title)
  public TextView tv_title;
  @BindView(R.id.image_back)
  public ImageView image_back;
  @BindView(R.id.income_recode)
  public TextView income_recode;
  @BindView(R.id.ll_progress)
  public ProgressBar ll_progress;
  @BindView(R.id.smartRefreshLayout)
  public SmartRefreshLayout smartRefreshLayout;
  @BindView(R.id.webview)
  public MyWebView webView;
  @BindView(R.id.share)
  public ImageView share;
  @BindView(R.id.image_line)
  public View image_line;
  @BindView(R.id.status_bar_view)
  public View status_bar_view;
  @BindView(R.id.fl_container)
  public FrameLayout fl_container;
  public Unbinder unbinder;
  /**
   * Passed to the page's getData function each time a page finishes loading with refresh enabled.
   */
  public int pageIndex = 1;

  @OnClick({ R.id.income_recode, R.id.image_back })
  public void back(View t) {
    switch (t.getId()) {
      case R.id.image_back:
        if (url.contains("alipays")) {
          HashMap<String, String> header = new HashMap<>();
          header.put("Referer", MyApplication.getInstance().getBaseUrl());
          webView.loadUrl(getIntent().getStringExtra("url"), header);
          // super skips this class's own onBackPressed, so WebView history is not walked on this
          // path.
          super.onBackPressed();
        } else {
          finish();
        }
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_general_web);
    unbinder = ButterKnife.bind(this);
    status_bar_view.getLayoutParams().height =
        ImmersionBar.getStatusBarHeight(this);
    smartRefreshLayout.setOnRefreshListener(refreshListener);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    String title = getIntent().getStringExtra("title");
    tv_title.setText(TextUtils.isEmpty(title) ? "" : title);
    url = getIntent().getStringExtra("url");
    // A missing url ends the activity right away, and none of the WebView setup below runs.
    if (TextUtils.isEmpty(url)) {
      finish();
    } else {
      // A url ending in "refresh=1" (for example "...?refresh=1") enables pull-to-refresh and the
      // getData call after each page load.
      smartRefreshLayout.setEnableRefresh(url.endsWith("refresh=1"));
      webView.setLoadPage(url.endsWith("refresh=1"));
      if (url.contains("html/wd/withdraw.html")) {
        income_recode.setVisibility(View.VISIBLE);
        income_recode.setText("提现说明");
      }

      HashMap<String, String> header = new HashMap<>();
      header.put("Referer", MyApplication.getInstance().getBaseUrl());
      webView.setWebContentsDebuggingEnabled(VideoSaver.debuggable);
      webView.removeJavascriptInterface("searchBoxJavaBridge_");
      webView.setWebViewClient(pageClient);
      webView.setWebChromeClient(chromeClient);
      // Page scripts reach the JsBridge methods through the global object jsObj.
      webView.addJavascriptInterface(new JsBridge(), "jsObj");

      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setPluginState(WebSettings.PluginState.ON);
      settings.setAllowContentAccess(true);
      settings.setDatabaseEnabled(true);
      settings.setDomStorageEnabled(true);
      settings.setUseWideViewPort(true);
      settings.setLoadWithOverviewMode(true);
      settings.setUseWideViewPort(true);
      settings.setSupportZoom(true);
      settings.setDisplayZoomControls(false);
      settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      settings.setAllowFileAccess(true);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Mixed-content settings exist only from Lollipop on, hence the version check.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
      }
      settings.setBlockNetworkImage(false);
      String token = null;
      if (NativeUser.getInstance().isLogin()) {
        token = NativeUser.getInstance().token;
      }

      String materialID = MyApplication.currentMaterialId + "";
      // Logged out, the agent is the default agent plus {"version":"V","platform":"2"}. Logged in,
      // it gains token first and material_id last. The material id is turned into text with + "",
      // so an unset id still gives a value.
      settings.setUserAgentString(
          (TextUtils.isEmpty(token) ? (WebSettings.getDefaultUserAgent(this)
              + " {\"version\":\""
              + AppUtils.getVersionName(this)
              + "\",\"platform\":\"2\"}") : (WebSettings.getDefaultUserAgent(this)
              + " {\"token\":\""
              + token
              + "\",\"version\":\""
              + AppUtils.getVersionName(this)
              + "\",\"platform\":\"2\",\"material_id\":\""
              + materialID
              + "\"}")));

      webView.loadUrl(url, header);
    }
  }

  @Override
  public void onBackPressed() {
    // Pages loaded from app assets, such as the no-wifi page, leave the screen directly instead of
    // going back to the page that failed.
    if (webView != null && webView.getUrl()!=null && webView.getUrl().startsWith("file:///android_asset")){
      super.onBackPressed();
      return;
    }
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
    }  else {
      // When the intent has a push extra, leaving the screen also opens MainActivity.
      if (getIntent().hasExtra("push")) {
        finish();
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
      } else {
        super.onBackPressed();
      }
    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    webView.destroy();
    unbinder.unbind();
  }

  public final WebViewClient pageClient = new WebViewClient() {
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      // Only a failed host lookup swaps in the bundled no-wifi page; all other errors keep the
      // default behaviour.
      if (errorCode == ERROR_HOST_LOOKUP) {
        view.loadUrl("file:///android_asset/no-wifi.html");
      }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);

      if (smartRefreshLayout != null) {
        smartRefreshLayout.finishRefresh();
      }
      if (webView != null) {
        webView.setWebChromeClient(chromeClient);
        // Tests the activity's starting url, not the url that just finished loading, so later
        // pages follow the same refresh setting.
        if (HelpWebviewActivity.this.url.endsWith("refresh=1")) {
          webView.post(
              () -> webView.loadUrl("javascript:getData(" + pageIndex + ")"));
        }
      }
    }
  };

  public final WebChromeClient chromeClient = new WebChromeClient() {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      if (ll_progress != null) {
        // The bar hides once progress passes 70 and shows again at or below it.
        ll_progress.setVisibility(newProgress > 70 ? View.GONE : View.VISIBLE);
      }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      if (!TextUtils.isEmpty(title)) {
        // Any exception from setting the title is swallowed so that a page title never crashes the
        // activity.
        try {
          tv_title.setText(title);
        } catch (Exception ignored) {

        }
      }
    }
  };

  public final OnRefreshListener refreshListener =
      new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
          // The refresh spinner is closed right after the call is queued, without waiting for the
          // page to respond.
          webView.post(() -> {
            webView.loadUrl("javascript:pagebridge.pullDown()");
            smartRefreshLayout.finishRefresh();
          });
        }
      };

  public class JsBridge {
    @JavascriptInterface
    public void alert(String message) {
      runOnUiThread(() -> {
        ViewUtils.showMessageDialog(context, message, NoOpValueCallback.INSTANCE);
      });
    }

    @JavascriptInterface
    public void setAccessNetwork() {
      // Opens the top-level system Settings screen, not a specific network page.
      startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    @JavascriptInterface
    public void reload() {
      webView.post(() -> {
        webView.reload();
      });
    }

    @JavascriptInterface
    public void changeTitleBarColor(final String color) {
      webView.post(() -> {
        ImmersionBar.with(HelpWebviewActivity.this)
            .statusBarDarkFont(false)
            .init();
        tv_title.setTextColor(Color.WHITE);
        image_line.setVisibility(View.GONE);
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // a string it cannot parse.
        status_bar_view.setBackgroundColor(Color.parseColor(color));
        fl_container.setBackgroundColor(Color.parseColor(color));
        image_back.setImageResource(R.mipmap.mine_return_icon_2);
      });
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // info() is called only when the url is exactly the base URL plus the wd/index.html path.
    if (!TextUtils.isEmpty(url) && url.equals(
        MyApplication.getInstance().getBaseUrl() + "h5/v2.1/html/wd/index.html")) {
      webView.post(() -> webView.loadUrl("javascript:info()"));
    }

    // Every resume with a non-empty url tells the page through its onResume function.
    if (!TextUtils.isEmpty(url)) {
      webView.post(() -> {
        webView.loadUrl("javascript:onResume()");
      });
    }
  }
}

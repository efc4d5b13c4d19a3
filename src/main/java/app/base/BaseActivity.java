/*
 * Base activity that snapshots the user's login state, uid, VIP flag and VIP expiry when
 * constructed and compares them with the current NativeUser values on every resume. When any of
 * them differs it refreshes the snapshot and pushes the change to its BaseFragment children, which
 * pass it on to their own children. It also gives subclasses a shared HTTP client and Gson, sets
 * up the status bar and event logger in onCreate, and cancels pending requests in onDestroy.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.facebook.appevents.AppEventsLogger;
import com.gyf.immersionbar.ImmersionBar;
import com.garrato.kakavideo.basic.NativeUser;
import com.loopj.android.http.AsyncHttpClient;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    public Context context;
    public InputMethodManager inputMethodManager;
    public AppEventsLogger eventsLogger;

    /**
     * The arguments keep the library's no-response workaround off and use ports 80 for HTTP and
     * 443 for HTTPS; requests made through this client are cancelled in onDestroy.
     */
    public final AsyncHttpClient httpClient = new AsyncHttpClient(false, 80, 443);
    public final Gson gson = new Gson();

    /**
     * These four values are read once, when the instance is built, and are only refreshed by
     * checkUserChanged, so they hold the state as last seen by this activity.
     */
    public boolean loggedIn = NativeUser.getInstance().isLogin();
    public int uid = NativeUser.getInstance().getUser().getUid();
    public boolean vip = NativeUser.getInstance().isVip();
    public String vipExpireDate = NativeUser.getInstance().getUser().getVip_expire_date();

    public final void checkUserChanged() {
        // Login and uid changes are reported separately from VIP changes, so a listener can tell a
        // user switch from, say, a VIP expiry moving from one date to another.
        boolean changed = NativeUser.getInstance().isLogin() != loggedIn || NativeUser.getInstance().getUser().getUid() != uid;
        boolean vipChanged = NativeUser.getInstance().isVip() != vip || !TextUtils.equals(NativeUser.getInstance().getUser().getVip_expire_date(), vipExpireDate);
        // The snapshot is updated before listeners run, so a listener that calls back into this
        // method sees no further change and does not cause a second dispatch.
        if (changed || vipChanged) {
            loggedIn = NativeUser.getInstance().isLogin();
            vip = NativeUser.getInstance().isVip();
            uid = NativeUser.getInstance().getUser().getUid();
            vipExpireDate = NativeUser.getInstance().getUser().getVip_expire_date();
            onUserStateChanged(changed, vipChanged);
        }
    }

    public void hideSoftInput() {
        View view = getCurrentFocus();
        // The input service is looked up lazily and cached; onDestroy clears it again.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), using whatever view still has focus.
        hideSoftInput();
    }

    /**
     * Reaches only fragments directly attached to this activity; nested fragments are reached
     * because BaseFragment forwards the call to its own children.
     */
    public void onUserStateChanged(boolean change, boolean vipChanged) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onUserStateChanged(change, vipChanged);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the immersive status bar setup, since a configuration change such as rotation
        // can reset the system bars.
        ImmersionBar.with(this).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        eventsLogger = AppEventsLogger.newLogger(context);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void onDestroy() {
        // Passing false cancels queued requests without interrupting ones already running.
        httpClient.cancelAllRequests(false);
        super.onDestroy();
        inputMethodManager = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming is when a change made on another screen, such as a login or a VIP purchase, is
        // detected.
        checkUserChanged();
    }

}

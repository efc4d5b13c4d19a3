/*
 * Base data-binding activity that keeps the same login, uid and VIP snapshot as BaseActivity and
 * checks it on every resume. When the current NativeUser values differ, it updates the snapshot
 * and notifies each attached fragment that implements UserStateListener.
 */
package app.base;

import android.text.TextUtils;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.garrato.kakavideo.basic.NativeUser;

import app.base.viewmodel.BaseViewModel;
import app.video.common.mvvm.MvvmActivity;

import java.util.List;

public abstract class BaseViewModelActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends MvvmActivity<V, VM> implements UserStateListener {

    /**
     * Read once when the instance is built and refreshed only in onResume.
     */
    public boolean loggedIn = NativeUser.getInstance().isLogin();
    public boolean vip = NativeUser.getInstance().isVip();
    public int uid = NativeUser.getInstance().getUser().getUid();
    public String vipExpireDate = NativeUser.getInstance().getUser().getVip_expire_date();

    @Override
    public void onUserStateChanged(boolean change, boolean vipChanged) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Unlike BaseActivity, any UserStateListener fragment is notified, not only BaseFragment
        // ones.
        for (Fragment fragment : fragments) {
            if (fragment instanceof UserStateListener) {
                ((UserStateListener) fragment).onUserStateChanged(change, vipChanged);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean changed = NativeUser.getInstance().isLogin() != loggedIn || NativeUser.getInstance().getUser().getUid() != uid;
        boolean vipChanged = NativeUser.getInstance().isVip() != vip ||
                !TextUtils.equals(NativeUser.getInstance().getUser().getVip_expire_date(), vipExpireDate);
        // The snapshot is updated before notifying, so the same change is reported once; for
        // example a login alone gives change true and vipChanged false unless VIP status or expiry
        // also differs.
        if (changed || vipChanged) {
            loggedIn = NativeUser.getInstance().isLogin();
            vip = NativeUser.getInstance().isVip();
            uid = NativeUser.getInstance().getUser().getUid();
            vipExpireDate = NativeUser.getInstance().getUser().getVip_expire_date();
            onUserStateChanged(changed, vipChanged);
        }
    }

}

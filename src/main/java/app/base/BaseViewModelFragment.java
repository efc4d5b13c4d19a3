/*
 * Base data-binding fragment that passes user state changes on to each child fragment implementing
 * UserStateListener, so a change reaches every level of nesting.
 */
package app.base;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.base.viewmodel.BaseViewModel;
import app.video.common.mvvm.MvvmFragment;

import java.util.List;

public abstract class BaseViewModelFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends MvvmFragment<V, VM> implements UserStateListener {

    @Override
    public void onUserStateChanged(boolean change, boolean vipChanged) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Only direct children are called; each one that also extends this class forwards further
        // down.
        for (Fragment fragment : fragments) {
            if (fragment instanceof UserStateListener) {
                ((UserStateListener) fragment).onUserStateChanged(change, vipChanged);
            }
        }
    }

}

/*
 * Base fragment that tracks whether it is really visible to the user and reports each change
 * through a LazyLoadHelper, which these lifecycle overrides drive. Visibility can change through
 * the activity lifecycle (resume, pause), through show and hide, and through the user visible hint
 * that ViewPager pages receive. The helper flags invisibleWhenLeave and compatReplace are saved
 * and restored with the instance state so a recreated fragment resumes in the same visibility. It
 * also forwards user state changes to child fragments and holds a shared HTTP client, Gson and
 * event logger.
 */
package app.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.facebook.appevents.AppEventsLogger;
import com.loopj.android.http.AsyncHttpClient;

import app.image.LazyFragment;
import app.image.LazyLoadHelper;

import com.google.gson.Gson;

import java.util.List;

public class BaseFragment extends Fragment implements LazyFragment, UserStateListener {

    public LazyLoadHelper visibilityHelper = new LazyLoadHelper(this);
    public AppEventsLogger eventsLogger;
    public final AsyncHttpClient httpClient = new AsyncHttpClient(false, 80, 443);
    public final Gson gson = new Gson();

    /**
     * Hook for subclasses that receives the host context; onAttach(Context) always calls it, and
     * onAttach(Activity) calls it only below API 23.
     */
    public void onAttachContext(Context context) {

    }

    @Override
    public boolean isPaused() {
        // Reports the helper's visible flag as it stands.
        return visibilityHelper.visible;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onUserStateChanged(boolean change, boolean vipChanged) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onUserStateChanged(change, vipChanged);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LazyLoadHelper helper = visibilityHelper;
        // ViewPager pages are tagged "android:switcher:" and are handled through the user visible hint
        if (helper.compatReplace || helper.fragment.getTag() == null || !helper.fragment.getTag().startsWith("android:switcher:")) {
            if (helper.compatReplace) {
                helper.compatReplace = false;
            }
            // Marks the fragment visible only if it was not left invisible, is not hidden, has the
            // visible hint, and either has no parent or has a parent that is itself visible.
            if (!helper.invisibleWhenLeave && !helper.fragment.isHidden() && helper.fragment.getUserVisibleHint()
                    && (helper.fragment.getParentFragment() != null && helper.isFragmentVisible(helper.fragment.getParentFragment())
                    || helper.fragment.getParentFragment() == null)) {
                // loadReady is cleared before the visibility change is reported.
                helper.loadReady = false;
                helper.onVisibilityChanged(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        onAttachContext(context);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachContext(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventsLogger = AppEventsLogger.newLogger(getContext());
        LazyLoadHelper helper = visibilityHelper;
        if (savedInstanceState != null) {
            // The keys match those written in onSaveInstanceState, so a restored fragment keeps
            // whether it was invisible when it left.
            helper.invisibleWhenLeave = savedInstanceState.getBoolean("fragmentation_invisible_when_leave");
            helper.compatReplace = savedInstanceState.getBoolean("fragmentation_compat_replace");
        }
    }

    @Override
    public void onDestroy() {
        httpClient.cancelAllRequests(false);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting firstLoad again makes onResume skip its visibility dispatch until the helper
        // clears the flag for the new view.
        visibilityHelper.firstLoad = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LazyLoadHelper helper = visibilityHelper;
        // Shown while not resumed, it only clears invisibleWhenLeave so a later resume can make it
        // visible; hidden, it reports invisible at once; shown while resumed, the visibility check
        // is posted for later.
        if (!hidden && !helper.fragment.isResumed()) {
            helper.invisibleWhenLeave = false;
        } else if (hidden) {
            helper.onVisibilityChanged(false);
        } else {
            helper.postVisibilityCheck();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LazyLoadHelper helper = visibilityHelper;
        // A visible fragment reports invisible and notes that it was visible when it left;
        // otherwise invisibleWhenLeave is set, which stops onResume from marking it visible.
        if (helper.visible && helper.isFragmentVisible(helper.fragment)) {
            helper.loadReady = false;
            helper.invisibleWhenLeave = false;
            helper.dispatchVisibility(false);
        } else {
            helper.invisibleWhenLeave = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LazyLoadHelper helper = visibilityHelper;
        // Only a fragment that has loaded before, is currently not visible, was visible when it
        // paused and is visible now becomes visible again on resume.
        if (!helper.firstLoad && !helper.visible && !helper.invisibleWhenLeave && helper.isFragmentVisible(helper.fragment)) {
            helper.loadReady = false;
            helper.dispatchVisibility(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LazyLoadHelper helper = visibilityHelper;
        outState.putBoolean("fragmentation_invisible_when_leave", helper.invisibleWhenLeave);
        outState.putBoolean("fragmentation_compat_replace", helper.compatReplace);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LazyLoadHelper helper = visibilityHelper;
        // The hint is handled while resumed, or before the fragment is added when it turns
        // visible; a hint arriving between those states is left to onActivityCreated and onResume.
        if (helper.fragment.isResumed() || !helper.fragment.isAdded() && isVisibleToUser) {
            if (!helper.visible && isVisibleToUser) {
                helper.onVisibilityChanged(true);
            } else if (helper.visible && !isVisibleToUser) {
                helper.dispatchVisibility(false);
            }
        }
    }

}

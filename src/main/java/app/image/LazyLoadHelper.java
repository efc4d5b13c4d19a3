/*
 * Tracks whether a fragment counts as visible and calls onVisible, onInvisible and a one-time
 * initData on the LazyFragment it wraps. Before the first load, a visible report is posted to the
 * main thread; after that, reports go straight to dispatchVisibility. The callback must also be a
 * Fragment, since the constructor casts it.
 */
package app.image;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * 根据 Fragment 可见性变化分发 onVisible()/onInvisible() 回调
 */
public class LazyLoadHelper {

    public Fragment fragment;

    public LazyFragment callback;

    public Handler handler;

    public boolean visible;

    public boolean prepared;

    public boolean loadReady = true;

    public boolean firstLoad = true;

    public boolean lazyEnabled = true;

    public boolean compatReplace = true;

    public boolean invisibleWhenLeave;

    public LazyLoadHelper(LazyFragment callback) {
        this.callback = callback;
        this.fragment = (Fragment) callback;
    }

    /**
     * Inverts visible when the fragment is not added; called right after the flag is set, this
     * undoes that change.
     */
    public final boolean pauseIfDetached() {
        if (!fragment.isAdded()) {
            visible = !visible;
            return true;
        }
        return false;
    }

    public final void dispatchVisibility(boolean visible) {
        if (visible) {
            boolean skip = false;
            try {
                // A parent that is not a LazyFragment throws ClassCastException and is treated
                // like no parent, so the visible report goes ahead.
                LazyFragment parent = (LazyFragment) fragment.getParentFragment();
                skip = parent != null && !parent.isPaused();
            } catch (ClassCastException ignored) {}
            if (skip) return;
        }

        // A repeated state runs no callback and only sets loadReady.
        if (this.visible == visible) {
            loadReady = true;
            return;
        }

        this.visible = visible;

        if (visible) {
            // When the fragment is detached, the flag just set is flipped back and neither
            // onVisible nor initData runs.
            if (pauseIfDetached()) return;

            callback.onVisible();

            if (firstLoad) {
                firstLoad = false;
                callback.initData();
            }

            if (loadReady) pauseIfDetached();
            else loadReady = true;
        } else {
            if (loadReady) pauseIfDetached();
            else loadReady = true;

            callback.onInvisible();
        }
    }

    public final void postVisibilityCheck() {
        // The handler is created on first use and reused by later posts.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchVisibility(true);
            }
        });
    }

    public final boolean isFragmentVisible(Fragment fragment) {
        return !fragment.isHidden() && fragment.getUserVisibleHint();
    }

    public final void onVisibilityChanged(boolean visible) {
        // Before the first load, hidden reports are dropped; a visible one is deferred to the main
        // looper, so it runs after the current message.
        if (firstLoad) {
            if (!visible) return;

            postVisibilityCheck();
        } else {
            dispatchVisibility(visible);
        }
    }


}

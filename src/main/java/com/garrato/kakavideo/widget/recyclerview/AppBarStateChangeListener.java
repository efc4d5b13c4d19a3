/*
 * Turns each AppBarLayout offset report into one of three states and writes that state to the
 * owning XRecyclerView's appBarState field, but only when it differs from the last state recorded
 * here. The listener reaches that view by casting itself to AppBarCallback, so it only works when
 * the concrete subclass is that callback type.
 */
package com.garrato.kakavideo.widget.recyclerview;

import com.google.android.material.appbar.AppBarLayout;
import com.garrato.kakavideo.widget.XRecyclerView.AppBarCallback;

/**
 * Tracks whether the {@link AppBarLayout} is expanded, collapsed or in between
 * and hands each new state to the owning XRecyclerView.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Last state seen. Because it starts as IDLE, a first in-between report is not pushed, while a
     * first expanded or collapsed report is.
     */
    public AppBarStateChangeListener.State state = AppBarStateChangeListener.State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // An offset of 0 means fully expanded. An offset whose magnitude reaches the total scroll
        // range means collapsed, so with a range of 300, an offset of -300 is COLLAPSED and -120
        // is IDLE.
        if (i == 0) {
            if (state != AppBarStateChangeListener.State.EXPANDED) {
                ((AppBarCallback)this).xRecyclerView.appBarState = AppBarStateChangeListener.State.EXPANDED;
            }
            state = AppBarStateChangeListener.State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (state != AppBarStateChangeListener.State.COLLAPSED) {
                ((AppBarCallback)this).xRecyclerView.appBarState = AppBarStateChangeListener.State.COLLAPSED;
            }
            state = AppBarStateChangeListener.State.COLLAPSED;
        } else {
            if (state != AppBarStateChangeListener.State.IDLE) {
                ((AppBarCallback)this).xRecyclerView.appBarState = AppBarStateChangeListener.State.IDLE;
            }
            state = AppBarStateChangeListener.State.IDLE;
        }


    }

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}

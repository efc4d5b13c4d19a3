/*
 * Wraps any adapter it is given in WrapAdapter, which puts a zero-height header at position 0,
 * adds the LoadingFooter at the end while loading more is enabled, and shifts the inner adapter's
 * change notices by one. When scrolling stops with the last position in view, the list sets
 * loadingData, shows the footer as loading and calls onLoadMore. setNoMore clears loadingData and
 * sets the footer to no-more or complete. On attach it finds the nearest CoordinatorLayout
 * ancestor and registers AppBarCallback on each AppBarLayout among its children.
 */
package com.garrato.kakavideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrato.kakavideo.widget.recyclerview.AppBarStateChangeListener;
import com.google.android.material.appbar.AppBarLayout;

import app.core.common.view.footer.LoadingFooter;

/**
 * A RecyclerView that asks its listener for more when it is scrolled to its end, showing a
 * loading footer meanwhile. Its adapter's items follow a refresh header, so they stand from
 * adapter position 1.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * These two view types belong to the wrapper, so an inner adapter must not use -4 or -3.
     */
    private static final int TYPE_HEADER = -4;
    private static final int TYPE_FOOTER = -3;

    /**
     * Set when a load-more request starts and cleared by setNoMore; while it is set, no further
     * request is made.
     */
    public boolean loadingData;
    /**
     * While true, reaching the end asks for nothing.
     */
    public boolean noMore;
    public boolean loadingMoreEnabled = true;
    public boolean pullRefreshEnabled = true;
    public final View footView;
    public final View headerView;
    public LoadingListener loadingListener;
    public AppBarStateChangeListener.State appBarState = AppBarStateChangeListener.State.EXPANDED;
    private final AppBarCallback appBarCallback = new AppBarCallback(this);

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footView = new LoadingFooter(context);
        headerView = new View(context);
        // Full width and zero height, so the header takes position 0 without showing.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Keeps the list's note of the app bar above it, collapsed or expanded. */
    public static class AppBarCallback extends AppBarStateChangeListener {
        public final XRecyclerView xRecyclerView;

        public AppBarCallback(XRecyclerView xRecyclerView) {
            this.xRecyclerView = xRecyclerView;
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        // Worked out before the field is assigned, so the adapter is refreshed only when the value
        // really flips, which adds or removes the footer item.
        boolean changed = loadingMoreEnabled != enabled;
        loadingMoreEnabled = enabled;
        if (!enabled) {
            ((LoadingFooter) footView).setState(LoadingFooter.STATE_COMPLETE);
        }
        if (changed && getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setNoMore(boolean noMore) {
        // Ends the current load, so a later scroll to the end can ask again unless noMore is true.
        loadingData = false;
        this.noMore = noMore;
        ((LoadingFooter) footView).setState(noMore ? LoadingFooter.STATE_NO_MORE : LoadingFooter.STATE_COMPLETE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Every adapter is wrapped, so getAdapter returns the wrapper, whose positions are one
        // ahead of the caller's adapter.
        super.setAdapter(new WrapAdapter(adapter));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager manager = getLayoutManager();
        // Acts only when scrolling has come to rest with a listener set, no load running, loading
        // more enabled, more data expected and a LinearLayoutManager, which includes grids.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || !loadingMoreEnabled || noMore
                || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        // The item count is the wrapper's: 10 inner items plus header and footer make positions 0
        // to 11, so loading starts when position 11, the footer, comes into view.
        if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            loadingData = true;
            ((LoadingFooter) footView).setState(LoadingFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Walks up the parents until it finds a CoordinatorLayout or runs out of parents.
        while (parent != null && !(parent instanceof CoordinatorLayout)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            CoordinatorLayout layout = (CoordinatorLayout) parent;
            for (int i = 0; i < layout.getChildCount(); i++) {
                // Only direct children of that CoordinatorLayout are checked.
                if (layout.getChildAt(i) instanceof AppBarLayout) {
                    ((AppBarLayout) layout.getChildAt(i)).addOnOffsetChangedListener(appBarCallback);
                }
            }
        }
    }

    /** The adapter with the refresh header first and the loading footer last. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Passes the inner adapter's changes on, moved one place for the header: a change to
            // inner item 3 is reported at wrapper position 4.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + 1, toPosition + 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The header, the inner items, and the footer when loading more is enabled: 5 items
            // give 7, or 6 without the footer.
            return 1 + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            // Inner item k sits at position k + 1, so any position past the inner count is the
            // footer.
            if (position > adapter.getItemCount()) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View view = viewType == TYPE_HEADER ? headerView : footView;
                // The one header or footer view is removed from any earlier parent before a new
                // holder takes it, because a view can have only one parent.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return new ViewHolder(view) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The header and footer have nothing to bind; inner items are bound at position - 1.
            if (position > 0 && position <= adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // In a grid, the header and footer span the whole row, and every other item takes one
            // span.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = getItemViewType(position);
                        return type == TYPE_HEADER || type == TYPE_FOOTER ? grid.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}

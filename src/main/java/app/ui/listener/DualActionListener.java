/*
 * Refresh layout listener that routes pull-to-refresh to the first dispatcher and load-more to the
 * second, so a null dispatcher turns that gesture into a no-op.
 */
package app.ui.listener;

import app.base.callback.Dispatcher;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public final class DualActionListener implements OnRefreshLoadMoreListener {

    public final Dispatcher first;
    public final Dispatcher second;

    public DualActionListener(Dispatcher first, Dispatcher second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (second != null) {
            second.dispatch();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (first != null) {
            first.dispatch();
        }
    }

}

package app.ui.listener;

import app.base.callback.Dispatcher;

import h.l.a.b.e.i_2;
import h.l.a.b.k.d_2;

public final class DualActionListener implements d_2 {

    public final Dispatcher first;
    public final Dispatcher second;

    public DualActionListener(Dispatcher first, Dispatcher second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void b(i_2 refreshLayout) {
        if (second != null) {
            second.dispatch();
        }
    }

    @Override
    public void c(i_2 refreshLayout) {
        if (first != null) {
            first.dispatch();
        }
    }

}

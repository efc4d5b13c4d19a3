package app.ui.action;

import app.base.callback.Dispatcher;

import i.b.x.g_2;

public final class CallbackConsumer implements g_2<Object> {

    public final Dispatcher target;

    public CallbackConsumer(Dispatcher target) {
        this.target = target;
    }

    @Override
    public void accept(Object o) {
        if (target != null) {
            target.dispatch();
        }
    }

}

package app.ui.action;

import android.view.View;

import app.video.common.binding.command.DispatchConsumer;
import app.base.callback.Dispatcher;

import i.b.x.g_2;

public final class ViewActionConsumer implements g_2<Object> {

    public final View view;
    public final Dispatcher target;

    public ViewActionConsumer(Dispatcher target, View view) {
        this.target = target;
        this.view = view;
    }

    @Override
    public void accept(Object o) {
        if (target != null) {
            DispatchConsumer consumer = target.consumer;
            if (consumer != null) {
                consumer.call(view);
            }
        }
    }

}

/*
 * RxJava consumer that, on each emission such as a click event, passes the stored view to the
 * target's consumer, skipping the call when the target or its consumer is null.
 */
package app.ui.action;

import android.view.View;

import app.base.callback.Consumer;
import app.base.callback.Dispatcher;


public final class ViewClickConsumer implements io.reactivex.functions.Consumer<Object> {

    public final View view;
    public final Dispatcher target;

    public ViewClickConsumer(Dispatcher target, View view) {
        this.target = target;
        this.view = view;
    }

    @Override
    public void accept(Object o) {
        if (target != null) {
            Consumer consumer = target.consumer;
            if (consumer != null) {
                // The emitted item is ignored; the view given at construction is what the callback
                // receives.
                consumer.accept(view);
            }
        }
    }

}

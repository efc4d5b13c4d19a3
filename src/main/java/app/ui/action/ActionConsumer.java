/*
 * RxJava consumer that ignores each emitted item and calls dispatch on its target, doing nothing
 * when the target is null.
 */
package app.ui.action;

import app.base.callback.Dispatcher;


public final class ActionConsumer implements io.reactivex.functions.Consumer<Object> {

    public final Dispatcher target;

    public ActionConsumer(Dispatcher target) {
        this.target = target;
    }

    @Override
    public void accept(Object o) {
        if (target != null) {
            target.dispatch();
        }
    }

}

/*
 * Holds either an Action or a Consumer; dispatch runs only the Action, and only if one was given.
 */
package app.base.callback;

public class Dispatcher<T> {
    public Action action;
    public Consumer<T> consumer;

    public Dispatcher(Action action) {
        this.action = action;
    }

    public Dispatcher(Consumer<T> consumer) {
        this.consumer = consumer;
    }

    public void dispatch(){
        if (action != null) {
            action.call();
        }
    }

}

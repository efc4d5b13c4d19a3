/*
 * Callback contract for a parameterless action with no result.
 */
package app.base.callback;

public interface Action {

    void call();
}

/*
 * Callback for user state changes: change covers login or uid, vipChanged covers VIP status or
 * expiry date.
 */
package app.base;

public interface UserStateListener {

    void onUserStateChanged(boolean change, boolean vipChanged);
}

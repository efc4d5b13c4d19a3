/*
 * Callbacks that LazyLoadHelper calls as the implementing fragment gains or loses visibility.
 */
package app.image;

/**
 * Fragment 可见性回调
 */
public interface LazyFragment {

    void onVisible();

    void onInvisible();

    boolean isPaused();

    void initData();

}

/*
 * Detects the soft keyboard opening and closing from global layout passes on the root view. Each
 * pass subtracts the visible frame's bottom from the root height, and crossing 200 pixels flips
 * keyboardShown. An opening stores the height in shared preferences and notifies each callback in
 * listeners, and a closing notifies them too. The constructor attaches the listener, so creating
 * one starts observation.
 */
package app.ui.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.garrato.kakavideo.basic.MyApplication;

import java.util.LinkedList;
import java.util.List;

public class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final List<KeyboardCallback> listeners = new LinkedList<>();
    public final View rootView;
    public Window window;
    public int keyboardHeight;
    public boolean keyboardShown;

    public KeyboardListener(View rootView, Window window) {
        this.rootView = rootView;
        this.keyboardShown = false;
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        this.window = window;
    }


    @Override
    public void onGlobalLayout() {

        //listen  系统键盘隐藏事件
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        // 就是READ到左右上下各距离屏幕边界的距离放到RECT对象里 ,所以r里面的值不是屏幕的宽度高度,而是距离屏幕的宽度高度
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        // E.g. root height 2400 and visible bottom 1500 give a difference of 900, taken as the
        // keyboard height.
        int bottom = r.bottom;
        //得到布局的屏幕可用高度
        int screenHeight = window.getDecorView().getRootView().getHeight();
        //真实键盘的高度=屏幕可用高度-底部底部距离
        int heightDiff = screenHeight - bottom;

        //防止一直刷新布局
        //根据heightDiff判断键盘是否弹出或收起
        if (!keyboardShown && heightDiff > 200) {
            // keyboardShown makes each open or close fire once instead of on every layout pass; a
            // difference of exactly 200 changes nothing in either direction.
            keyboardShown = true;
            keyboardHeight = heightDiff;

            SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("ANDROID_COMMON_DATA", Context.MODE_PRIVATE);
            int oldHeight = sp.getInt("sk_height", -1);
            // Written only when it differs from the stored value, which reads as -1 if never
            // saved; commit writes synchronously.
            if (oldHeight != keyboardHeight) {
                SharedPreferences.Editor edit = MyApplication.getInstance().getSharedPreferences("ANDROID_COMMON_DATA", Context.MODE_PRIVATE).edit();
                edit.putInt("sk_height", keyboardHeight);
                edit.commit();
            }

            //回调键盘显示
            for (KeyboardCallback callback : listeners) {
                // Null entries in listeners are skipped here and in the hide loop.
                if (callback != null) {
                    callback.onKeyboardShown(heightDiff);
                }
            }
        } else if (keyboardShown && heightDiff < 200) {
            keyboardShown = false;
            //回调键盘隐藏
            for (KeyboardCallback callback : listeners) {
                if (callback != null) {
                    callback.onKeyboardHidden();
                }
            }
        }
    }

    public interface KeyboardCallback {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }
}

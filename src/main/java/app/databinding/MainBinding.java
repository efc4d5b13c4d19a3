/*
 * Declares the home screen binding with three views, a root ConstraintLayout, a content
 * FrameLayout and a bottom navigation view, all set once by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

/**
 * 应用首页
 */
public abstract class MainBinding extends ViewDataBinding {

    public MainBinding(Object bindingComponent, View root, int localFieldCount,
                       ConstraintLayout rootLayout, FrameLayout contentLayout,
                       BottomNavigationViewEx navigationView) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        // The contentLayout parameter is stored under the name flContainer.
        this.flContainer = contentLayout;
        this.navigationView = navigationView;
    }

    public final ConstraintLayout rootLayout;
    public final FrameLayout flContainer;
    public final BottomNavigationViewEx navigationView;

}

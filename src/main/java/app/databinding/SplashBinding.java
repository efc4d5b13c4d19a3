/*
 * Declares the splash screen binding, holding a container FrameLayout and a skip TextView that the
 * constructor sets once.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Splash screen databinding
 */
public abstract class SplashBinding extends ViewDataBinding {

    /**
     * The two views come from slots 1 and 2 in SplashBindingImpl.
     */
    public SplashBinding(Object bindingComponent, View root, int localFieldCount,
                         FrameLayout splashContainer, TextView skipText) {
        super(bindingComponent, root, localFieldCount);
        this.splashContainer = splashContainer;
        this.skipText = skipText;
    }

    public final FrameLayout splashContainer;
    public final TextView skipText;

}

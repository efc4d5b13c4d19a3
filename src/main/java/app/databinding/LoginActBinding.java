/*
 * Declares the login screen binding: the activity and view model variables plus five text views
 * passed to the constructor, with the binding logic in LoginActBindingImpl.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garrato.kakavideo.ui.login.LoginAct;
import com.garrato.kakavideo.ui.login.LoginViewModel;

/**
 * LoginAct databinding
 */
public abstract class LoginActBinding extends ViewDataBinding {

    /**
     * Not final, unlike the view fields: LoginActBindingImpl's setVariable writes both, and they
     * stay null until set.
     */
    public LoginAct activity;
    public LoginViewModel viewModel;

    public LoginActBinding(Object bindingComponent, View root, int localFieldCount,
                           TextView wechatText, TextView qqText, TextView agreementText,
                           TextView subtitleText, TextView captionText) {
        super(bindingComponent, root, localFieldCount);
        this.wechatText = wechatText;
        this.qqText = qqText;
        this.agreementText = agreementText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
    }

    public final TextView wechatText;
    public final TextView qqText;
    public final TextView agreementText;
    public final TextView subtitleText;
    public final TextView captionText;

}

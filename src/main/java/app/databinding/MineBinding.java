/*
 * Declares the personal page binding: a view model variable and eight views passed to the
 * constructor in a fixed order, with the binding logic in MineBindingImpl.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.personal.viewmodel.PersonalInfoViewModel;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 我的界面 databinding
 */
public abstract class MineBinding extends ViewDataBinding {

    /**
     * Not final; MineBindingImpl's setVariable replaces it and marks it dirty, and its observable
     * fields drive the avatar and the two bound text views.
     */
    public PersonalInfoViewModel mineViewModel;

    /**
     * The order must match what MineBindingImpl passes, since several parameters share the
     * TextView type.
     */
    public MineBinding(Object bindingComponent, View root, int localFieldCount, ImageView backImage,
                       RoundedImageView avatarImage, LinearLayout nicknameLayout,
                       TextView logoutText, TextView loginText, View statusBarView,
                       TextView titleText, TextView findMoreText) {
        super(bindingComponent, root, localFieldCount);
        this.backImage = backImage;
        this.avatarImage = avatarImage;
        this.nicknameLayout = nicknameLayout;
        this.logoutText = logoutText;
        this.loginText = loginText;
        this.statusBarView = statusBarView;
        this.titleText = titleText;
        this.findMoreText = findMoreText;
    }

    public final ImageView backImage;
    public final RoundedImageView avatarImage;
    public final LinearLayout nicknameLayout;
    public final TextView logoutText;
    public final TextView loginText;
    /**
     * Typed only as View, so any view can be passed in.
     */
    public final View statusBarView;
    public final TextView titleText;
    public final TextView findMoreText;

}

/*
 * Abstract binding holding the rounded banner image view, fixed at construction, and the
 * RollImageItemViewModel variable that RollImageBinding sets and reads while binding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import app.vip.ui.RollImageItemViewModel;

public abstract class ImageBaseBinding extends ViewDataBinding {

    public final RoundedImageView bannerImage;

    public RollImageItemViewModel viewModel;

    public ImageBaseBinding(Object bindingComponent, View root, int localFieldCount, RoundedImageView bannerImage) {
        super(bindingComponent, root, localFieldCount);
        this.bannerImage = bannerImage;
    }
}

/*
 * Binds one rolling-image item: executeBindings observes the view model's rollImage field, takes
 * the image string from the bean it holds and loads it into bannerImage with the
 * vip_class_img_default resource. dirtyFlags bits mark a rollImage change (0x1), a new view model
 * (0x2) and a full refresh (0x4). setVariable and onFieldChange set bits and request a rebind, and
 * executeBindings reads and clears them under a lock.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.bean.VipPageBean;
import com.makeramen.roundedimageview.RoundedImageView;

import app.util.ViewUtils;
import app.vip.ui.RollImageItemViewModel;

public class RollImageBinding extends ImageBaseBinding {

    /**
     * Layout root from slot 0 of the two-slot mapped array; slot 1 holds the banner image.
     */
    public final RelativeLayout rootView;
    public long dirtyFlags;

    public RollImageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private RollImageBinding(DataBindingComponent component, View root, Object[] boundVariableViews) {
        super(component, root, 1, (RoundedImageView) boundVariableViews[1]);
        // Assigned after the superclass constructor, then narrowed to 0x4 below so the first pass
        // runs as a full refresh.
        this.dirtyFlags = -1L;
        this.rootView = (RelativeLayout) boundVariableViews[0];
        this.rootView.setTag(null);
        this.bannerImage.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String contentAdapterImageBannerImageAndroidAttrSrc = null;
        RollImageItemViewModel palettePickerViewModel = this.viewModel;
        // 0x7 covers all three bits, so any pending change re-reads the bean and reloads the
        // image.
        if ((dirtyFlags & 0x7L) != 0) {
            VipPageBean.RollImageListBean exampleImage = null;
            ObservableField<VipPageBean.RollImageListBean> viewModelExampleImage = palettePickerViewModel != null ? palettePickerViewModel.rollImage : null;
            // Listener slot 0 follows the current rollImage field; with a null view model null is
            // passed and the URL stays null.
            updateRegistration(0, viewModelExampleImage);
            if (viewModelExampleImage != null) {
                exampleImage = viewModelExampleImage.get();
            }
            if (exampleImage != null) {
                contentAdapterImageBannerImageAndroidAttrSrc = exampleImage.getImage();
            }
        }
        // Same mask as the fetch, so the load runs whenever the fetch did, with a null URL when
        // the field or bean is absent.
        if ((dirtyFlags & 0x7L) != 0) {
            ViewUtils.loadImage(this.bannerImage, contentAdapterImageBannerImageAndroidAttrSrc, R.mipmap.vip_class_img_default);
        }
    }

    /**
     * Overwrites instead of ORing, since 0x4 alone matches the single mask.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Only listener slot 0 exists (local field count 1), so any other slot returns false.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModelExampleImage((ObservableField) object, fieldId);
    }

    private boolean onChangeViewModelExampleImage(ObservableField<VipPageBean.RollImageListBean> viewModelExampleImage, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Accepts only variable id 2; bit 0x2 falls within mask 0x7, so a new view model triggers a
     * full re-read.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object aObject) {
        if (2 != variableId) {
            return false;
        }
        this.viewModel = (RollImageItemViewModel) aObject;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
        return true;
    }
}

/*
 * Binds one plan item to a SkuItemViewModel. executeBindings reads the goods bean for price,
 * description, days and second description, and picks between descContainer and tagLayout by
 * whether that second description is empty. It also shows checkIcon from the selected flag and
 * attaches the buy command to the item row. dirtyFlags bits mark a bean change (0x1), a selection
 * change (0x2), a new view model (0x4) and a full refresh (0x8). onFieldChange and setVariable set
 * bits, and executeBindings snapshots and clears them under the lock, updating only the views
 * whose mask matches.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.garrato.kakavideo.bean.VipSchemeBean;

import app.base.callback.Dispatcher;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.util.ViewUtils;
import app.video.ui.vipdialog.SkuItemViewModel;

public class VipSchemeItemBinding extends VipSchemeBaseBinding {

    /**
     * Pending-change bits; any nonzero value means a pass is due.
     */
    public long dirtyFlags;

    public VipSchemeItemBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots and no id map, so every view is located through the layout's binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, null));
    }

    private VipSchemeItemBinding(DataBindingComponent component, View root, Object[] boundVariableViews) {
        // Local field count 2 gives listener slots 0 (bean) and 1 (selected).
        super(component, root, 2, (TextView) boundVariableViews[6],
            (TextView) boundVariableViews[4], (ImageView) boundVariableViews[7],
            (LinearLayout) boundVariableViews[3], (RelativeLayout) boundVariableViews[0],
            (LinearLayout) boundVariableViews[1], (TextView) boundVariableViews[5],
            (TextView) boundVariableViews[2]);
        this.dirtyFlags = -1L;
        this.descView.setTag(null);
        this.daysView.setTag(null);
        this.checkIcon.setTag(null);
        this.descContainer.setTag(null);
        this.itemLayout.setTag(null);
        this.tagLayout.setTag(null);
        this.priceView.setTag(null);
        this.subtitleView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // 0x8 is in every mask below, so the first pass fills all views.
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Masks pair one bit with 0x4 and 0x8: 0xd for the bean views, 0xe for the check icon, 0xc for
     * the click command. Example: a selection change sets 0x2; 0x2 & 0xe is nonzero so checkIcon
     * updates, while 0x2 & 0xd and 0x2 & 0xc are zero.
     */
    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        VipSchemeBean.DataBean.GoodsListBean exampleSkuValue;
        boolean exampleSkuInfoDesc1Empty = false;
        boolean exampleSkuInfoDesc1IsEmptyExampleSkuInfoDesc1 = false;
        Boolean viewModelIsSelected = null;
        java.lang.String viewModeExampleSkuInfoDesc1 = null;
        Dispatcher viewModelBuy = null;
        // Snapshot and clear together under the lock, so a change arriving mid-pass schedules a
        // new pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SkuItemViewModel viewModel = this.viewModel;
        String exampleSkuInfoDescDays = null;
        String exampleSkuInfoPrice = null;
        String exampleSkuInfoDesc = null;
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                // Slot 0 follows the current bean field; with a null view model, field or bean,
                // every text below stays null.
                ObservableField<VipSchemeBean.DataBean.GoodsListBean> exampleSkuInfo = viewModel != null ? viewModel.getBean() : null;
                updateRegistration(0, exampleSkuInfo);
                if (exampleSkuInfo != null) {
                    exampleSkuValue = exampleSkuInfo.get();
                } else {
                    exampleSkuValue = null;
                }
                if (exampleSkuValue != null) {
                    exampleSkuInfoPrice = exampleSkuValue.getPrice();
                    exampleSkuInfoDesc = exampleSkuValue.getDesc();
                    exampleSkuInfoDescDays = exampleSkuValue.getDesc_days();
                    viewModeExampleSkuInfoDesc1 = exampleSkuValue.getDesc1();
                }
                // TextUtils.isEmpty treats null and the empty string alike, so a missing bean also
                // counts as an empty second description.
                exampleSkuInfoDesc1Empty = TextUtils.isEmpty(viewModeExampleSkuInfoDesc1);
                exampleSkuInfoDesc1IsEmptyExampleSkuInfoDesc1 = !exampleSkuInfoDesc1Empty;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField<Boolean> viewModelIsSelected3 = viewModel != null ? viewModel.getSelected() : null;
                updateRegistration(1, viewModelIsSelected3);
                if (viewModelIsSelected3 != null) {
                    viewModelIsSelected = viewModelIsSelected3.get();
                }
            }
            // The buy command comes from a getter, not an observable, so it is read again only for
            // a new view model or a full refresh.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                viewModelBuy = viewModel.getBuyCommand();
            }

        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.descView, exampleSkuInfoDesc);
            TextViewBindingAdapter.setText(this.daysView, exampleSkuInfoDescDays);
            // The two flags are opposites: an empty desc1 passes true for descContainer and false
            // for tagLayout, and a non-empty one the reverse.
            ViewUtils.setVisible(this.descContainer, exampleSkuInfoDesc1Empty);
            ViewUtils.setVisible(this.tagLayout, exampleSkuInfoDesc1IsEmptyExampleSkuInfoDesc1);
            TextViewBindingAdapter.setText(this.priceView, exampleSkuInfoPrice);
            TextViewBindingAdapter.setText(this.subtitleView, viewModeExampleSkuInfoDesc1);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            ViewUtils.setVisible(this.checkIcon, viewModelIsSelected);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Binds the buy command to the whole item row; with a null view model a null command
            // is passed.
            ViewUtils.setViewClickCommand(this.itemLayout, viewModelBuy, true);
        }
    }

    /**
     * Overwrites instead of ORing, since 0x8 alone matches every mask.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x8L;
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
     * Slot 0 is the bean field and slot 1 the selected field, as registered in executeBindings;
     * other slots return false.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelExampleSkuInfo((ObservableField) object, fieldId);
            case 1:
                return onChangeViewModelIsSelected((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Reacts only to fieldId 0, the whole-value change ObservableField.set reports; sets 0x1 and
     * returns true so a rebind is requested.
     */
    private boolean onChangeViewModelExampleSkuInfo(ObservableField<VipSchemeBean.DataBean.GoodsListBean> viewModelExampleSkuInfo, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Same pattern with bit 0x2, which among the update masks only 0xe includes.
     */
    private boolean onChangeViewModelIsSelected(ObservableField<Boolean> viewModelIsSelected, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        return true;
    }

    /**
     * Accepts only variable id 2. Bit 0x4 sits in all three masks, so a new view model
     * re-registers both observables and re-reads the buy command.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object aObject) {
        if (2 != variableId) {
            return false;
        }
        this.viewModel = (SkuItemViewModel) aObject;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
        return true;
    }
}

/*
 * Binds the personal page layout to a PersonalViewModel. The constructor collects 22 views.
 * executeBindings pushes the view model's observable avatar, VIP flag, nickname, uid and VIP
 * expiry date into those views and wires its click dispatchers. The methods share one dirtyFlags
 * bit mask: bits 0x1 to 0x10 mark the five observed fields, 0x20 marks a new view model from
 * setVariable, and 0x40 forces a full pass. onFieldChange and setVariable only set bits and ask
 * for a rebind. executeBindings later reads and clears those bits under the same lock, so several
 * updates are applied together in one pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.garrato.kakavideo.R;
import com.garrato.kakavideo.ui.personal.PersonalViewModel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.base.callback.Dispatcher;
import app.ui.listener.DualActionListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.util.ViewUtils;

public class PersonalBinding extends PersonalBaseBinding {

    /**
     * Gives slots 15 to 21 of the mapBindings array to views that are located by id rather than by
     * binding tag; the constructor reads those slots like the others.
     */
    public static final SparseIntArray viewIndexMap = new SparseIntArray();

    static {
        viewIndexMap.put(R.id.status_bar_view, 15);
        viewIndexMap.put(R.id.rl_title, 16);
        viewIndexMap.put(R.id.scrollView, 17);
        viewIndexMap.put(R.id.tv_vip_desc, 18);
        viewIndexMap.put(R.id.feedback, 19);
        viewIndexMap.put(R.id.restore, 20);
        viewIndexMap.put(R.id.tv_version, 21);
    }

    /**
     * Layout root, taken from slot 0 of the mapped array.
     */
    public final RelativeLayout rootView;
    /**
     * Pending-change bits; any nonzero value means a binding pass is due, and the constructor
     * narrows the initial all-ones value to 0x40.
     */
    public long dirtyFlags = -1L;

    public PersonalBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree into a 22-slot array, one slot per view index,
        // before the private constructor casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, viewIndexMap));
    }

    private PersonalBinding(DataBindingComponent component, View root, Object[] boundVariableViews) {
        // The 5 is the local field count, one listener slot for each observed field id 0 to 4 used
        // by updateRegistration; each cast must match the view type at that slot or construction
        // throws ClassCastException.
        super(component, root, 5, (AdView) boundVariableViews[14],
            (RoundedImageView) boundVariableViews[4], (TextView) boundVariableViews[9],
            (TextView) boundVariableViews[19], (TextView) boundVariableViews[10],
            (TextView) boundVariableViews[20], (RelativeLayout) boundVariableViews[16],
            (NestedScrollView) boundVariableViews[17], (TextView) boundVariableViews[13],
            (SmartRefreshLayout) boundVariableViews[1], (View) boundVariableViews[15],
            (TextView) boundVariableViews[12], (TextView) boundVariableViews[11],
            (TextView) boundVariableViews[5], (TextView) boundVariableViews[6],
            (TextView) boundVariableViews[21], (TextView) boundVariableViews[18],
            (ConstraintLayout) boundVariableViews[3], (RelativeLayout) boundVariableViews[7],
            (RelativeLayout) boundVariableViews[2], (TextView) boundVariableViews[8]);
        // Clears the tags the mapping step used to find these views, now that they are held in
        // fields.
        this.adView.setTag(null);
        this.ivAvatar.setTag(null);
        this.tvName.setTag(null);
        this.rootView = (RelativeLayout) boundVariableViews[0];
        this.rootView.setTag(null);
        this.tvVersion.setTag(null);
        this.tvSection.setTag(null);
        this.refreshLayout.setTag(null);
        this.tvItem1.setTag(null);
        this.tvItem2.setTag(null);
        this.tvItem3.setTag(null);
        this.tvItem4.setTag(null);
        this.contentLayout.setTag(null);
        this.layoutA.setTag(null);
        this.layoutB.setTag(null);
        this.tvFooter.setTag(null);
        // Lets the data binding library look this binding up from the root view later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // 0x40 is part of every mask in executeBindings, so the first pass writes every view.
        synchronized (this) {
            this.dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Replaces the pending bits rather than ORing them in, since 0x40 alone already selects every
     * branch of executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Each mask is one field bit plus 0x20 and 0x40, so a field change refreshes only its own
     * views, while a new view model or a full refresh reaches all of them. Example: an avatar
     * change sets 0x1; 0x1 & 0x61 is nonzero, so the avatar is reloaded, but 0x1 & 0x62 is zero,
     * so the ad view is left alone.
     */
    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock: a change that lands during this pass sets bits again
        // and schedules another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean showAdDynamicColor = false;
        String ivAvatarUrl = null;
        String tvItem3JavaLangStringTvItem3 = null;
        String tvItem4Dr = null;
        Dispatcher<View> viewModelItemOnClicked = null;
        Dispatcher viewModelLoginOnClicked = null;
        boolean tvItem3JavaLangStringTvItem3IsEmptyTvItem3JavaLangStringTvItem3 = false;
        boolean viewModelUidGetJavaLangObjectNull = false;
        String viewModelLevelGet = null;
        // Read once so the whole pass uses one view model; when it is null every fetched value
        // stays null, so the ad is shown and both placeholder texts are used.
        PersonalViewModel examplePickerViewModel = this.viewModel;
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<String> exampleIvAvatarImage = examplePickerViewModel != null ? examplePickerViewModel.getAvatar() : null;
                // Points listener slot 0 at the current avatar field, so a later set on it reaches
                // onFieldChange with localFieldId 0.
                updateRegistration(0, exampleIvAvatarImage);
                if (exampleIvAvatarImage != null) {
                    ivAvatarUrl = exampleIvAvatarImage.get();
                }
            }
            // loginClick and itemClick are plain fields, not observables, so they are re-read only
            // when the view model is replaced or everything is invalidated (0x60 = 0x20 | 0x40).
            if ((dirtyFlags & 0x60L) != 0 && examplePickerViewModel != null) {
                viewModelLoginOnClicked = examplePickerViewModel.loginClick;
                viewModelItemOnClicked = examplePickerViewModel.itemClick;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableField<Boolean> viewModelExampleShowAd = examplePickerViewModel != null ? examplePickerViewModel.isVip() : null;
                updateRegistration(1, viewModelExampleShowAd);
                Boolean viewModelIsVip = null;
                if (viewModelExampleShowAd != null) {
                    viewModelIsVip = viewModelExampleShowAd.get();
                }
                // the ad stays visible unless the flag is set to true
                showAdDynamicColor = viewModelIsVip == null || !viewModelIsVip;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> viewModelNickname2 = examplePickerViewModel != null ? examplePickerViewModel.getNickname() : null;
                updateRegistration(2, viewModelNickname2);
                if (viewModelNickname2 != null) {
                    tvItem3JavaLangStringTvItem3 = viewModelNickname2.get();
                }
                // Only null counts as missing here; an empty nickname is written as empty text,
                // not replaced by the placeholder.
                if (tvItem3JavaLangStringTvItem3 == null) {
                    tvItem3JavaLangStringTvItem3IsEmptyTvItem3JavaLangStringTvItem3 = true;
                } else {
                    tvItem3JavaLangStringTvItem3IsEmptyTvItem3JavaLangStringTvItem3 = false;
                }
                if ((dirtyFlags & 0x64L) != 0) {
                    if (tvItem3JavaLangStringTvItem3IsEmptyTvItem3JavaLangStringTvItem3) {
                        dirtyFlags |= 256L;
                    } else {
                        dirtyFlags |= 128L;
                    }
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField<String> viewModelUid2 = examplePickerViewModel != null ? examplePickerViewModel.getUid() : null;
                updateRegistration(3, viewModelUid2);
                if (viewModelUid2 != null) {
                    tvItem4Dr = viewModelUid2.get();
                }
                // Same null-only test for the uid; its placeholder is picked after this fetch
                // block.
                if (tvItem4Dr == null) {
                    viewModelUidGetJavaLangObjectNull = true;
                } else {
                    viewModelUidGetJavaLangObjectNull = false;
                }
                if ((dirtyFlags & 0x68L) != 0) {
                    if (viewModelUidGetJavaLangObjectNull) {
                        dirtyFlags |= 1024L;
                    } else {
                        dirtyFlags |= 512L;
                    }
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                // Observed under slot 4; the value goes to tvFooter as is, null included.
                ObservableField<String> viewModelLevel2 = examplePickerViewModel != null ? examplePickerViewModel.getVipExpireDate() : null;
                updateRegistration(4, viewModelLevel2);
                if (viewModelLevel2 != null) {
                    viewModelLevelGet = viewModelLevel2.get();
                }
            }
        }
        // fall back to the placeholder texts when no value is set
        if ((dirtyFlags & 0x64L) != 0) {
            if (tvItem3JavaLangStringTvItem3IsEmptyTvItem3JavaLangStringTvItem3) {
                // Read through the view's own Resources, so the text follows that view's current
                // configuration.
                tvItem3JavaLangStringTvItem3 = this.tvItem3.getResources().getString(R.string.click_to_login);
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            if (viewModelUidGetJavaLangObjectNull) {
                tvItem4Dr = this.tvItem4.getResources().getString(R.string.login_to_find_more);
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {
            ViewUtils.setVisible(this.adView, showAdDynamicColor);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // Passes the URL together with R.mipmap.mine_headportrait; with no view model or
            // avatar field the URL is null.
            ViewUtils.loadImage(this.ivAvatar, ivAvatarUrl, R.mipmap.mine_headportrait);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // With a null view model both dispatchers are null, so these calls replace the
            // previous commands with null.
            ViewUtils.setViewClickCommand(this.tvName, viewModelItemOnClicked, false);
            ViewUtils.setViewClickCommand(this.tvVersion, viewModelItemOnClicked, false);
            ViewUtils.setViewClickCommand(this.tvSection, viewModelItemOnClicked, false);
            // A new listener object is built on every pass that matches 0x60, with loginClick as
            // its first action and null as its second.
            this.refreshLayout.setOnRefreshLoadMoreListener(new DualActionListener(viewModelLoginOnClicked, null));
            ViewUtils.setViewClickCommand(this.tvItem1, viewModelItemOnClicked, false);
            ViewUtils.setViewClickCommand(this.tvItem2, viewModelItemOnClicked, false);
            ViewUtils.setViewClickCommand(this.contentLayout, viewModelItemOnClicked, false);
            ViewUtils.setViewClickCommand(this.layoutA, viewModelItemOnClicked, false);
            ViewUtils.setViewClickCommand(this.layoutB, viewModelItemOnClicked, false);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the text is unchanged, so
            // repeated passes do not reset the view.
            TextViewBindingAdapter.setText(this.tvItem3, tvItem3JavaLangStringTvItem3);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // tvItem4 shows the uid, or the login_to_find_more text when the uid is null.
            TextViewBindingAdapter.setText(this.tvItem4, tvItem4Dr);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.tvFooter, viewModelLevelGet);
        }
    }

    /**
     * True from the moment any bit is set until executeBindings takes its snapshot.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Routes a change by listener slot; ids 0 to 4 match the updateRegistration calls in
     * executeBindings, and an unknown slot returns false so no rebind is scheduled.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelIvAvatarImage((ObservableField) object, fieldId);
            case 1:
                return onChangeViewModelExampleShowAd((ObservableField) object, fieldId);
            case 2:
                return onChangeViewModelNickname((ObservableField) object, fieldId);
            case 3:
                return onChangeViewModelUid((ObservableField) object, fieldId);
            case 4:
                return onChangeViewModelLevel((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * fieldId 0 is the whole-value change that ObservableField.set reports; other ids are ignored.
     * Sets 0x1 and returns true so a rebind follows.
     */
    private boolean onChangeViewModelIvAvatarImage(ObservableField<String> viewModelIvAvatarImage, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Same pattern with bit 0x2, read through mask 0x62 for the ad view.
     */
    private boolean onChangeViewModelExampleShowAd(ObservableField<Boolean> viewModelExampleShowAd, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        return true;
    }

    /**
     * Same pattern with bit 0x4, read through mask 0x64 for tvItem3.
     */
    private boolean onChangeViewModelNickname(ObservableField<String> viewModelNickname, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        return true;
    }

    /**
     * Same pattern with bit 0x8, read through mask 0x68 for tvItem4.
     */
    private boolean onChangeViewModelUid(ObservableField<String> viewModelUid, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        return true;
    }

    /**
     * Same pattern with bit 0x10, read through mask 0x70 for tvFooter.
     */
    private boolean onChangeViewModelLevel(ObservableField<String> viewModelLevel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        return true;
    }

    /**
     * Accepts only variable id 2; any other id returns false. Bit 0x20 is in every field mask, so
     * the next pass re-registers all five observables against the new view model and re-reads its
     * click dispatchers.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object aObject) {
        if (2 != variableId) {
            return false;
        }
        this.viewModel = (PersonalViewModel) aObject;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
        return true;
    }
}

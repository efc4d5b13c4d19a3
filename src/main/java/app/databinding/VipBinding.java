/*
 * Pushes a view model's observable values into the VipBaseBinding views: the product list, status
 * text, expiry text, title, and drawables and texts that switch on a vip flag. setVariable and the
 * five onChange handlers only set bits in dirtyFlags and request a rebind. executeBindings later
 * snapshots and clears those bits, re-reads the values they cover, re-registers observers, and
 * writes only the views whose masks were hit. Bits 0x1 to 0x10 mark the vip, status, list,
 * nickname and expiry observables, 0x20 a new view model, and 0x40 a full invalidation.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.ui.vip.VipViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.base.callback.Dispatcher;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.listener.DualActionListener;
import app.util.ViewUtils;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class VipBinding extends VipBaseBinding{

	/**
	 * Only slots 8 to 14 are found by id; slots 0 to 7 come from layout tags, which is why the
	 * constructor clears the tags of exactly those eight views.
	 */
	public static final SparseIntArray viewIndexes = new SparseIntArray();

	static {
		viewIndexes.put( R.id.status_bar_view , 8 );
		viewIndexes.put( R.id.video_view , 9 );
		viewIndexes.put( R.id.iv_cover , 10 );
		viewIndexes.put( R.id.iv_back , 11 );
		viewIndexes.put( R.id.relativeLayout , 12 );
		// Slots 13 and 14 (ids tv_agreement and tv_privacy) fill the base's tvPrice and tvDesc
		// parameters, while the tvAgreement and tvPrivacy fields take the tag-found slots 4 and 5.
		viewIndexes.put( R.id.tv_agreement , 13 );
		viewIndexes.put( R.id.tv_privacy , 14 );
	}

	public final TextView tvVipStatus;

	/**
	 * Only ever holds 0x40, the bits 0x1 to 0x20, or zero. Bits from 0x80 up exist only in the
	 * local copy made in executeBindings.
	 */
	public long dirtyFlags = -1;

	@Override
	public void executeBindings() {
		long _dirtyFlags;
		// The copy and the clear happen under one lock, so a change reported while a pass runs
		// sets fresh bits and schedules another pass instead of being wiped.
		synchronized( this ) {
			 _dirtyFlags = dirtyFlags;
			dirtyFlags = 0;
		}
		VipViewModel viewModel = this.viewModel;
		Dispatcher commandRefresh = null;
		Dispatcher commandCMD = null;
		ItemBinding itemBinding = null;
		ObservableList goods = null;
		Boolean vipValue = null;
		boolean vip = false;
		boolean not = false;
		Drawable agreementDrawable = null;
		Drawable privacyDrawable = null;
		String functionsText = null;
		String vipStatusText = null;
		String timeLeftText = null;
		String titleText = null;

		if ((_dirtyFlags & 0x7fL) != 0) {


			// Commands are read only for a new view model or a full invalidation; nothing observes
			// them, so replacing a command inside the same model is not picked up.
			if ((_dirtyFlags & 0x60L) != 0 && viewModel != null) {
				// read viewModel.startCommand
				commandCMD = viewModel.getPayCommand();
				// read viewModel.refreshCommand
				commandRefresh = viewModel.getVipCenterCommand();
			}
			if ((_dirtyFlags & 0x64L) != 0) {


					if (viewModel != null) {
						// read viewModel.itemBinding
						itemBinding = viewModel.getItemBinding();
						// read viewModel.items
						goods = viewModel.getRollImages();
					}


					// Moves slot 2 to the current list and drops any earlier one; a null list just
					// unregisters the slot.
					updateRegistration(2, goods);
			}
			if ((_dirtyFlags & 0x69L) != 0) {


					ObservableField<Boolean> viewModelVip = null;
					if (viewModel != null) {
						// read viewModel.vip
						viewModelVip = viewModel.isVip();
					}
					// Registering here means a later set on this field reports as local field 0
					// and adds 0x1; a null field unregisters slot 0, and vip then stays false.
					updateRegistration(0, viewModelVip);
					if (viewModelVip != null) {
						// read viewModel.vip.get()
						vipValue = viewModelVip.get();
					}
					if (vipValue != null) {
						vip = vipValue;
					}


					// remember which side of the vip flag the dependent expressions use
					if ((_dirtyFlags & 0x61L) != 0) {
						if(vip) {
								_dirtyFlags |= 0x100L;
								_dirtyFlags |= 0x400L;
								_dirtyFlags |= 0x4000L;
						}
						else {
								_dirtyFlags |= 0x80L;
								_dirtyFlags |= 0x200L;
								_dirtyFlags |= 0x2000L;
						}
					}
					if ((_dirtyFlags & 0x69L) != 0) {
						if(vip) {
								// 0x1000 records that vip was true; the nickname block after this
								// one tests it.
								_dirtyFlags |= 0x1000L;
						}
						else {
								_dirtyFlags |= 0x800L;
						}
					}


					if ((_dirtyFlags & 0x61L) != 0) {
						// tvPrivacy and tvAgreement switch between the same pair of drawables,
						// vip_img_choose when vip and vip_img_dot otherwise.
						Context context = tvPrivacy.getContext();
						privacyDrawable = vip ? AppCompatResources.getDrawable(context, R.drawable.vip_img_choose)
								: AppCompatResources.getDrawable(context, R.drawable.vip_img_dot);
						functionsText = tvRestore.getResources().getString(vip ? R.string.vip_functions_granted : R.string.vip_functions);
						if (vip) {
							agreementDrawable = AppCompatResources.getDrawable(tvAgreement.getContext(), R.drawable.vip_img_choose);
						} else {
							agreementDrawable = AppCompatResources.getDrawable(tvAgreement.getContext(), R.drawable.vip_img_dot);
						}
						// read !vip
						not = !vip;
					}
			}
			if ((_dirtyFlags & 0x62L) != 0) {


					ObservableField<String> viewModelVipStatus = null;
					if (viewModel != null) {
						// read viewModel.vipStatus
						viewModelVipStatus = viewModel.getProductDescField();
					}
					// Slot 1 watches the status field; a set there adds 0x2, which only rewrites
					// the tvVipStatus text.
					updateRegistration(1, viewModelVipStatus);
					if (viewModelVipStatus != null) {
						// read viewModel.vipStatus.get()
						vipStatusText = viewModelVipStatus.get();
					}
			}
			if ((_dirtyFlags & 0x70L) != 0) {


					ObservableField<String> viewModelExpireDate = null;
					if (viewModel != null) {
						// read viewModel.expireDate
						viewModelExpireDate = viewModel.getVipExpireDate();
					}


					updateRegistration(4, viewModelExpireDate);


					// read viewModel.expireDate.get()
					String expireDateValue = ((viewModelExpireDate != null) ? (viewModelExpireDate.get()) : (null));


					// The expiry value, or null when the field is missing, is passed as the format
					// argument of vip_time_left.
					timeLeftText = tvTimeLeft.getResources().getString(R.string.vip_time_left, expireDateValue);
			}
		}
		// Reached only when vip was read as true in this pass. Example: a nickname set while vip
		// is true adds 0x8, which is in 0x69, so vip is re-read, 0x1000 is added, the nickname is
		// read here, and tvTitle shows it.
		if ((_dirtyFlags & 0x1000L) != 0) {


					ObservableField<String> viewModelNickname = null;
					if (viewModel != null) {
						// read viewModel.nickname
						viewModelNickname = viewModel.getNickname();
					}


					updateRegistration(3, viewModelNickname);


					// read viewModel.nickname.get()
					if (viewModelNickname != null) {
						titleText = viewModelNickname.get();
					}
		}
		// 0x69 covers vip, nickname, a new view model and invalidation; the title is rewritten
		// only for these.
		long titleFlags = _dirtyFlags & 0x69L;
		if (titleFlags != 0) {


					// vip ? viewModel.nickname.get() : tvTitle.getResources().getString(R.string.start_for_free)
					if (!vip) {
						titleText = tvTitle.getResources().getString(R.string.start_for_free);
					}
		} else {
			titleText = null;
		}

		// Views are written after all reads, and each only when its own mask matched.
		if ((_dirtyFlags & 0x62L) != 0) {
			TextViewBindingAdapter.setText(this.tvVipStatus, vipStatusText);
		}
		if ((_dirtyFlags & 0x61L) != 0) {
			// tvVipStatus gets the negated primitive, while tvTimeLeft gets the Boolean read
			// straight from the field, which may be null.
			ViewUtils.setVisible(this.tvVipStatus, not);
			TextViewBindingAdapter.setDrawableEnd(this.tvAgreement, agreementDrawable);
			TextViewBindingAdapter.setDrawableEnd(this.tvPrivacy, privacyDrawable);
			TextViewBindingAdapter.setText(this.tvRestore, functionsText);
			ViewUtils.setVisible(this.tvTimeLeft, vipValue);
		}
		if ((_dirtyFlags & 0x64L) != 0) {
			BindingRecyclerViewAdapters.setAdapter(recyclerView, itemBinding, goods, null, null, null, null);
		}
		if ((_dirtyFlags & 0x60L) != 0) {
			this.refreshLayout.setOnRefreshLoadMoreListener(new DualActionListener(commandRefresh, null));
			ViewUtils.setViewClickCommand(this.tvTitle, commandCMD, false);
		}
		if (titleFlags != 0) {
			TextViewBindingAdapter.setText(this.tvTitle, titleText);
		}
		if ((_dirtyFlags & 0x70L) != 0) {
			TextViewBindingAdapter.setText(this.tvTimeLeft, timeLeftText);
		}
	}
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 lies in every mask in executeBindings, so the next pass re-reads the model and
            // rewrites every view.
            this.dirtyFlags = 0x40L;
        }
        requestRebind();
    }

	@Override
	public boolean hasPendingBindings() {
        synchronized ( this) {
            return dirtyFlags != 0 ? true : false;
        }
	}

	@Override
	public boolean setVariable( int variableId, Object _v) {
		switch( variableId ) {
			case 2 :
				
				this.viewModel = (VipViewModel) _v;
				synchronized( this ) {
					dirtyFlags |= 0x20L;
				}
				notifyPropertyChanged( 2 );
				super.requestRebind();
			return true;
		}
		return false;
	}

	@Override
	public boolean onFieldChange( int localFieldId, Object object , int fieldId ) {
		// localFieldId is the slot passed to updateRegistration; slots 0 to 4 map to bits 0x1 to
		// 0x10, and the cast must match what was registered in that slot.
		switch ( localFieldId ) {
		case 0 :
			return onChangeViewModelVip(( ObservableField<Boolean> ) object, fieldId );
		case 1 :
			return onChangeViewModelVipStatus(( ObservableField<String> ) object, fieldId );
		case 2 :
			return onChangeViewModelItems(( ObservableList ) object, fieldId );
		case 3 :
			return onChangeViewModelNickname(( ObservableField<String> ) object, fieldId );
		case 4 :
			return onChangeViewModelExpireDate(( ObservableField<String> ) object, fieldId );
		}
		return false;
	}
	private boolean onChangeViewModelVip(ObservableField<Boolean> ViewModelVip, int fieldId) {
		// A whole-value change such as ObservableField.set arrives as fieldId 0; any other id
		// leaves the flags alone and returns false, so no rebind follows.
		if (fieldId == 0) {
			synchronized(this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeViewModelVipStatus(ObservableField<String> ViewModelVipStatus, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				dirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeViewModelItems(ObservableList ViewModelItems, int fieldId) {
		// The list listener reports each insert, removal or change as fieldId 0, so every list
		// edit sets 0x4.
		if (fieldId == 0) {
			synchronized(this) {
				dirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeViewModelNickname(ObservableField<String> ViewModelNickname, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				dirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeViewModelExpireDate(ObservableField<String> ViewModelExpireDate, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				dirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}
	public VipBinding(DataBindingComponent bindingComponent, View root) {
		// Passes 5 observer slots for ids 0 to 4, and a mapBindings size of 15 for view slots 0 to
		// 14.
		super(bindingComponent, root, 5
			, (ImageView) ViewDataBinding.mapBindings(bindingComponent, root,15,null,viewIndexes)[11]
			, (ImageView) ViewDataBinding.mapBindings(bindingComponent, root,15,null,viewIndexes)[10]
			, (ConstraintLayout) ViewDataBinding.mapBindings(bindingComponent, root,15,null,viewIndexes)[12]
			, (RecyclerView) ViewDataBinding.mapBindings(bindingComponent, root,15,null,viewIndexes)[1]
			, (SmartRefreshLayout) ViewDataBinding.mapBindings(bindingComponent, root,15,null,viewIndexes)[0]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,15,null,viewIndexes)[6]
			, (View) ViewDataBinding.mapBindings(bindingComponent, root,15,null,viewIndexes)[8]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,15,null,viewIndexes)[13]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,15,null,viewIndexes)[14]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,15,null,viewIndexes)[4]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,15,null,viewIndexes)[5]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,15,null,viewIndexes)[2]
			, (VideoView) ViewDataBinding.mapBindings(bindingComponent, root,15,null,viewIndexes)[9]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,15,null,viewIndexes)[3]);
		this.tvVipStatus = (TextView) ViewDataBinding.mapBindings(bindingComponent, root,15,null,viewIndexes)[7];
		this.tvVipStatus.setTag(null);
		this.recyclerView.setTag(null);
		this.refreshLayout.setTag(null);
		this.tvTitle.setTag(null);
		this.tvAgreement.setTag(null);
		this.tvPrivacy.setTag(null);
		this.tvRestore.setTag(null);
		this.tvTimeLeft.setTag(null);
		root.setTag( androidx.databinding.library.R.id.dataBinding , this);
		synchronized( this ) {
			// The first pass runs with 0x40, so views are written before any setVariable call;
			// with a null model it shows the non-vip drawables, texts and start_for_free title.
			dirtyFlags = 0x40L;
		}
		requestRebind();
	}
}

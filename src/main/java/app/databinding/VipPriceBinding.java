/*
 * Connects a view model's product list and click command to a layout's list and text views.
 * setVariable and list edits set bits in dirtyFlags and request a rebind. executeBindings
 * snapshots and clears the bits, re-reads list and item binding for 0x1, 0x2 or 0x4, and re-reads
 * the click command only for 0x2 or 0x4. 0x1 is a list edit, 0x2 a new view model, 0x4 a full
 * invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.video.dialog.VipPriceViewModel;

import app.base.callback.Dispatcher;
import app.util.ViewUtils;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class VipPriceBinding extends VipPriceBaseBinding{

	/**
	 * Slots 5 to 9 are found by id, and slots 0 to 4 come from layout tags. Id title fills the
	 * tvMonthPrice parameter and tv_cancel fills tvYearPrice, while the tvTitle and tvCancel
	 * fields take tag-found slots 2 and 3.
	 */
	public static final SparseIntArray viewIndexes = new SparseIntArray();

	static {
		viewIndexes.put( R.id.close , 5 );
		viewIndexes.put( R.id.title , 6 );
		viewIndexes.put( R.id.tv_cancel , 7 );
		viewIndexes.put( R.id.tv_restore , 8 );
		viewIndexes.put( R.id.tv_month , 9 );
	}

	public final LinearLayout rootLayout;

	public long dirtyFlags = -1;

	@Override
	public void executeBindings() {
		long _dirtyFlags;
		synchronized( this ) {
			 _dirtyFlags = dirtyFlags;
			dirtyFlags = 0;
		}
		VipPriceViewModel viewModel = this.viewModel;
		ObservableList goods = null;
		Dispatcher<View> commandCMD = null;
		ItemBinding itemBinding = null;

		if ((_dirtyFlags & 0x7L) != 0) {



					if (viewModel != null) {
						// read viewModel.items
						goods = viewModel.getGoodsItems();
						// read viewModel.itemBinding
						itemBinding = viewModel.getItemBinding();
					}


					// Slot 0 follows the current list; an edit sets 0x1, which reruns only this
					// block and the adapter update, leaving the click commands alone.
					updateRegistration(0, goods);
		}
		// The command is not observed, so it is re-read only for a new view model or an
		// invalidation.
		if ((_dirtyFlags & 0x6L) != 0) {



					if (viewModel != null) {
						// read viewModel.clickCommand
						commandCMD = viewModel.getClickCommand();
					}
		}

		if ((_dirtyFlags & 0x6L) != 0) {
			// The same command object is attached to all three views.
			ViewUtils.setViewClickCommand(this.tvTitle, commandCMD, false);
			ViewUtils.setViewClickCommand(this.tvCancel, commandCMD, false);
			ViewUtils.setViewClickCommand(this.tvLifetimePrice, commandCMD, false);
		}
		if ((_dirtyFlags & 0x7L) != 0) {
			BindingRecyclerViewAdapters.setAdapter(recyclerView, itemBinding, goods, null, null, null, null);
		}
	}
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls in both masks, so the next pass redoes both the adapter and the click
            // commands.
            this.dirtyFlags = 0x4L;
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
				
				this.viewModel = (VipPriceViewModel) _v;
				synchronized( this ) {
					dirtyFlags |= 0x2L;
				}
				notifyPropertyChanged( 2 );
				super.requestRebind();
			return true;
		}
		return false;
	}

	@Override
	public boolean onFieldChange( int localFieldId, Object object , int fieldId ) {
		switch ( localFieldId ) {
		case 0 :
			return onChangeViewModelItems(( ObservableList ) object, fieldId );
		}
		return false;
	}
	private boolean onChangeViewModelItems(ObservableList ViewModelItems, int fieldId) {
		// Every list edit arrives as fieldId 0 and sets 0x1; other ids return false and cause no
		// rebind.
		if (fieldId == 0) {
			synchronized(this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	public VipPriceBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 1
			, (ImageView) ViewDataBinding.mapBindings(bindingComponent, root,10,null,viewIndexes)[5]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,10,null,viewIndexes)[2]
			, (RecyclerView) ViewDataBinding.mapBindings(bindingComponent, root,10,null,viewIndexes)[1]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,10,null,viewIndexes)[6]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,10,null,viewIndexes)[3]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,10,null,viewIndexes)[9]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,10,null,viewIndexes)[7]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,10,null,viewIndexes)[4]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,10,null,viewIndexes)[8]
			);
		this.rootLayout = (LinearLayout) ViewDataBinding.mapBindings(bindingComponent, root,10,null,viewIndexes)[0];
		this.rootLayout.setTag(null);
		this.tvTitle.setTag(null);
		this.recyclerView.setTag(null);
		this.tvCancel.setTag(null);
		this.tvLifetimePrice.setTag(null);
		root.setTag( androidx.databinding.library.R.id.dataBinding , this);
		synchronized( this ) {
			// The first pass uses 0x4, so before any model is set the adapter receives a null list
			// and item binding, and the three views get a null command.
			dirtyFlags = 0x4L;
		}
		requestRebind();
	}
}

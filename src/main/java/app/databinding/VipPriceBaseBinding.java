/*
 * Holds final references to the views of a layout with a list, a close image and several text
 * views, plus a view model field that the concrete binding reads. The subclass passes the views by
 * position, and the constructor stores them after ViewDataBinding setup.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrato.kakavideo.video.dialog.VipPriceViewModel;

public abstract class VipPriceBaseBinding extends ViewDataBinding {

	public final ImageView ivClose;

	/**
	 * Left null here; VipPriceBinding assigns it in setVariable.
	 */
	public VipPriceViewModel viewModel;

	public final TextView tvTitle;

	public final RecyclerView recyclerView;

	public final TextView tvMonthPrice;

	public final TextView tvCancel;

	public final TextView tvMonth;

	public final TextView tvYearPrice;

	public final TextView tvLifetimePrice;

	public final TextView tvRestore;

	public VipPriceBaseBinding(Object bindingComponent, View root, int localFieldCount
		, ImageView ivClose
		, TextView tvTitle
		, RecyclerView recyclerView
		, TextView tvMonthPrice
		, TextView tvCancel
		, TextView tvMonth
		, TextView tvYearPrice
		, TextView tvLifetimePrice
		, TextView tvRestore
		) {
		super( bindingComponent, root, localFieldCount);
		this.ivClose = ivClose;
		this.tvTitle = tvTitle;
		this.recyclerView = recyclerView;
		this.tvMonthPrice = tvMonthPrice;
		this.tvCancel = tvCancel;
		this.tvMonth = tvMonth;
		this.tvYearPrice = tvYearPrice;
		this.tvLifetimePrice = tvLifetimePrice;
		this.tvRestore = tvRestore;
	}
}

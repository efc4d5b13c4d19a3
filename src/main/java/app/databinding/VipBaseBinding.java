/*
 * Keeps final references to the views of a layout with a list, a refresh container, a video view
 * and several text views. It also holds a view model field that the concrete binding reads while
 * binding. A subclass resolves the views and passes them by position. The constructor forwards the
 * first three arguments to ViewDataBinding and stores the rest.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrato.kakavideo.ui.vip.VipViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class VipBaseBinding extends ViewDataBinding {

	public final ImageView ivBack;

	public final ImageView ivCover;

	public final ConstraintLayout containerLayout;

	public final RecyclerView recyclerView;

	public final SmartRefreshLayout refreshLayout;

	/**
	 * Mutable and initially null; VipBinding assigns it in setVariable and reads it once at the
	 * start of each executeBindings pass.
	 */
	public VipViewModel viewModel;

	public final TextView tvTitle;

	public final View statusBarView;

	public final TextView tvPrice;

	public final TextView tvDesc;

	public final TextView tvAgreement;

	public final TextView tvPrivacy;

	public final TextView tvRestore;

	public final VideoView videoView;

	public final TextView tvTimeLeft;

	public VipBaseBinding(Object bindingComponent, View root, int localFieldCount
		, ImageView ivBack
		, ImageView ivCover
		, ConstraintLayout containerLayout
		, RecyclerView recyclerView
		, SmartRefreshLayout refreshLayout
		, TextView tvTitle
		, View statusBarView
		, TextView tvPrice
		, TextView tvDesc
		, TextView tvAgreement
		, TextView tvPrivacy
		, TextView tvRestore
		, VideoView videoView
		, TextView tvTimeLeft
		) {
		// localFieldCount must cover every updateRegistration id the subclass uses; VipBinding
		// passes 5 for ids 0 to 4.
		super( bindingComponent, root, localFieldCount);
		this.ivBack = ivBack;
		this.ivCover = ivCover;
		this.containerLayout = containerLayout;
		this.recyclerView = recyclerView;
		this.refreshLayout = refreshLayout;
		this.tvTitle = tvTitle;
		this.statusBarView = statusBarView;
		this.tvPrice = tvPrice;
		this.tvDesc = tvDesc;
		this.tvAgreement = tvAgreement;
		this.tvPrivacy = tvPrivacy;
		this.tvRestore = tvRestore;
		this.videoView = videoView;
		this.tvTimeLeft = tvTimeLeft;
	}
}

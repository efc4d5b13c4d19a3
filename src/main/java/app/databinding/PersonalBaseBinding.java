/*
 * Holds final references to the views of one layout, plus a view model field that a concrete
 * binding reads when it writes values into those views. A subclass finds the views under the root
 * and passes them to the constructor by position. The constructor hands the first three arguments
 * to ViewDataBinding and stores each view in its field. viewModel is the only mutable state here.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.garrato.kakavideo.ui.personal.PersonalViewModel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class PersonalBaseBinding extends ViewDataBinding {

	public final AdView adView;

	public final RoundedImageView ivAvatar;

	/**
	 * Not final and never assigned in this class, so it stays null until subclass code stores a
	 * model; binding code reading it must handle null.
	 */
	public PersonalViewModel viewModel;

	public final TextView tvName;

	public final TextView tvEmail;

	public final TextView tvVersion;

	public final TextView tvLogout;

	public final RelativeLayout headerLayout;

	public final NestedScrollView scrollView;

	public final TextView tvSection;

	public final SmartRefreshLayout refreshLayout;

	public final View dividerView;

	public final TextView tvItem1;

	public final TextView tvItem2;

	public final TextView tvItem3;

	public final TextView tvItem4;

	public final TextView tvItem5;

	public final TextView tvItem6;

	public final ConstraintLayout contentLayout;

	public final RelativeLayout layoutA;

	public final RelativeLayout layoutB;

	public final TextView tvFooter;

	/**
	 * Views are matched to fields only by position, so two same-typed views passed in swapped
	 * order still compile but land in each other's fields.
	 */
	public PersonalBaseBinding(Object bindingComponent, View root, int localFieldCount
		, AdView adView
		, RoundedImageView ivAvatar
		, TextView tvName
		, TextView tvEmail
		, TextView tvVersion
		, TextView tvLogout
		, RelativeLayout headerLayout
		, NestedScrollView scrollView
		, TextView tvSection
		, SmartRefreshLayout refreshLayout
		, View dividerView
		, TextView tvItem1
		, TextView tvItem2
		, TextView tvItem3
		, TextView tvItem4
		, TextView tvItem5
		, TextView tvItem6
		, ConstraintLayout contentLayout
		, RelativeLayout layoutA
		, RelativeLayout layoutB
		, TextView tvFooter
		) {
		// localFieldCount sets how many observer slots ViewDataBinding reserves for
		// updateRegistration ids, so it must exceed the highest id a subclass registers.
		super( bindingComponent, root, localFieldCount);
		this.adView = adView;
		this.ivAvatar = ivAvatar;
		this.tvName = tvName;
		this.tvEmail = tvEmail;
		this.tvVersion = tvVersion;
		this.tvLogout = tvLogout;
		this.headerLayout = headerLayout;
		this.scrollView = scrollView;
		this.tvSection = tvSection;
		this.refreshLayout = refreshLayout;
		this.dividerView = dividerView;
		this.tvItem1 = tvItem1;
		this.tvItem2 = tvItem2;
		this.tvItem3 = tvItem3;
		this.tvItem4 = tvItem4;
		this.tvItem5 = tvItem5;
		this.tvItem6 = tvItem6;
		this.contentLayout = contentLayout;
		this.layoutA = layoutA;
		this.layoutB = layoutB;
		this.tvFooter = tvFooter;
	}
}

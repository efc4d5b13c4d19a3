/*
 * Connects a HomeFragment to the views of its inflated layout. The constructor looks up each
 * required view by id and assigns it to the fragment's field, throwing if one is missing or of the
 * wrong type, and routes clicks on the category icon to click. unbind reverses this and may run
 * once; a second call throws because target is already null.
 */
package com.garrato.kakavideo.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.garrato.kakavideo.R;
import com.garrato.kakavideo.widget.FlowLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeFragment_ViewBinding implements Unbinder {
    public HomeFragment target;
    /**
     * Kept so unbind can detach the click listener from the category icon.
     */
    public View categrayView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", SlidingTabLayout.class);
        target.status_bar_view = Utils.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
        View view = Utils.findRequiredView(source, R.id.iv_categray, "field 'categoryIv' and method 'click'");
        target.categoryIv = Utils.castView(view, R.id.iv_categray, "field 'categoryIv'", ImageView.class);
        this.categrayView = view;
        // The debouncing listener drops rapid repeat taps before forwarding to click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_view) {
                target.click(p_view);
            }
        });
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
        target.flow_container = Utils.findRequiredViewAsType(source, R.id.flow_container, "field 'flow_container'", LinearLayout.class);
        target.rv_cate = Utils.findRequiredViewAsType(source, R.id.flow, "field 'rv_cate'", FlowLayout.class);
    }

    @Override
    public void unbind() {
        HomeFragment homeFragment = target;
        if (homeFragment != null) {
            // target is cleared first so a repeated unbind falls through to the exception below.
            this.target = null;
            homeFragment.viewPager = null;
            homeFragment.tabLayout = null;
            homeFragment.status_bar_view = null;
            homeFragment.drawerLayout = null;
            homeFragment.flow_container = null;
            homeFragment.rv_cate = null;
            this.categrayView.setOnClickListener(null);
            this.categrayView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

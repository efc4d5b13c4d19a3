/*
 * Picks the binding class for an inflated view by the tag that data binding puts on the layout
 * root, "layout/<name>_0". The layoutId argument is ignored; only the tag decides. Bound layouts
 * that this mapper doesn't know, and the remaining lookups, get null or 0 here, and the
 * base-adapters mapper is registered as a dependency.
 */
package com.garrato.kakavideo;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

import app.databinding.LoginActBindingImpl;
import app.databinding.MainBindingImpl;
import app.databinding.MineBindingImpl;
import app.databinding.PersonalBinding;
import app.databinding.RollImageBinding;
import app.databinding.SplashBindingImpl;
import app.databinding.VipBinding;
import app.databinding.VipPriceBinding;
import app.databinding.VipSchemeItemBinding;

/**
 * Maps each bound layout, by the tag of its root, to its binding class in app/databinding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Data binding tags the root of each bound layout; a view without a tag cannot be told
        // apart, so it fails fast.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The _0 suffix is the tag of the layout's default configuration, so only those layout
        // versions match.
        switch (tag.toString()) {
            case "layout/activity_launcher_0":
                return new SplashBindingImpl(component, view);
            case "layout/activity_main_0":
                return new MainBindingImpl(component, view);
            case "layout/act_login_0":
                return new LoginActBindingImpl(component, view);
            case "layout/activity_my_info_0":
                return new MineBindingImpl(component, view);
            case "layout/fragment_personal_0":
                return new PersonalBinding(component, view);
            case "layout/activity_vip_0":
                return new VipBinding(component, view);
            case "layout/dialog_vip_price_0":
                return new VipPriceBinding(component, view);
            case "layout/layout_vip_scheme_item_0":
                return new VipSchemeItemBinding(component, view);
            case "layout/layout_vip_image_item_0":
                return new RollImageBinding(component, view);
        }
        // An unknown tag gives null, which lets the framework try the other mappers.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts whose root is a merge are not handled by this mapper.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Registers the library's base-adapters mapper alongside this one, so the framework can
        // consult it for the mappings that it holds.
        return Collections.singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}

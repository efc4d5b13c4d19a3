/*
 * Shows the home screen's category tabs: a ViewPager with one template fragment per category,
 * titles in a SlidingTabLayout, and the same categories as tappable chips in a FlowLayout inside
 * an end-side drawer. onCreateView builds the view once, then fills it from category data cached
 * by ObjectStore if present, otherwise from a POST to the category-list endpoint. A successful
 * response is cached and passed to showCategories, which rebuilds fragments, tabTitles and the
 * chips together. Being offline, a failed request or a non-zero code shows a tagged error view
 * whose retry button calls loadCategories again.
 */
package com.garrato.kakavideo.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.garrato.kakavideo.R;
import com.garrato.kakavideo.activity.MainActivity;
import com.garrato.kakavideo.basic.MyApplication;
import com.garrato.kakavideo.bean.AllCateData;
import com.garrato.kakavideo.bean.AllCateData.DataBean;
import com.garrato.kakavideo.support.RequestParams;
import com.garrato.kakavideo.widget.FlowLayout;

import cz.msebera.android.httpclient.Header;

import app.base.BaseFragment;
import app.media.DimenUtils;
import app.media.NetworkUtils;
import app.media.ObjectStore;
import app.media.ToastUtils;
import app.net.TextResponseHandler;
import app.template.picvideo.PicVideoTemplateFragment;
import app.util.ViewUtils;
import app.ui.home.internal.HomePagerAdapter;
import app.ui.home.internal.TabClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    public static final String TAG = HomeFragment.class.getSimpleName();
    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    @BindView(R.id.tabs)
    public SlidingTabLayout tabLayout;
    @BindView(R.id.status_bar_view)
    public View status_bar_view;
    @BindView(R.id.iv_categray)
    public ImageView categoryIv;
    @BindView(R.id.drawerLayout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.flow_container)
    public LinearLayout flow_container;
    @BindView(R.id.flow)
    public FlowLayout rv_cate;
    /**
     * Rebuilt by showCategories together with tabTitles, so index i of both lists refers to the
     * same category.
     */
    public List<BaseFragment> fragments = new ArrayList<>();
    public final List<String> tabTitles = new ArrayList<>();
    public List<AllCateData.DataBean.CatListBean> catList = new ArrayList<>();
    public ViewGroup rootView;
    /**
     * Index of the selected page, kept current by pageChangeListener.
     */
    public int currentPage;
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            HomeFragment.this.currentPage = position;
        }

        public void onPageScrollStateChanged(int state) {
        }
    };
    public TextResponseHandler categoryCallback = new TextResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            AllCateData allCateData = gson.fromJson(responseString, AllCateData.class);
            // Success needs a non-null parse result, code 0 and non-null data; a body that parses
            // to null or carries any other code ends in the error view.
            if(allCateData != null && allCateData.getCode() == 0 && allCateData.getData() != null) {
                showErrorView(false);
                DataBean dataBean = allCateData.getData();
                // The cache is written before display so the next onCreateView reads it back and
                // sends no request.
                ObjectStore.writeToFile("AllCateData.DataBean", dataBean);
                showCategories(dataBean);
            }else {
                showErrorView(true);
                // A null parse result has no message to show, so only the error view appears.
                if(allCateData != null) {
                    ToastUtils.show(allCateData.getMsg());
                    Log.e(TAG, "showErrorView: " + allCateData.getMsg());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
           // A transport failure only shows the error view; its retry button repeats
           // loadCategories.
           showErrorView(true);
        }

    };

    @OnClick(R.id.iv_categray)
    public void click(View v) {
        if (v.getId() == R.id.iv_categray) {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * Clears the host activity's backPressed flag each time this fragment becomes visible; the
     * host must be a MainActivity or the cast throws.
     */
    @Override
    public void onVisible() {
        ((MainActivity) getActivity()).backPressed = false;
    }

    public final void loadCategories() {
        // Without a connection no request is sent, and the error view is the only feedback.
        if(!NetworkUtils.isConnected(MyApplication.getInstance())){
            showErrorView(true);
            return;
        }
        // The category list is requested with no parameters, so an empty RequestParams is posted.
        RequestParams requestParams = new RequestParams();
        httpClient.post(getActivity(), MyApplication.getInstance().getBaseUrl() + "material_cat/cat_list_v2_9", requestParams, categoryCallback);
    }

    public final void showCategories(DataBean dataBean) {
        Log.d(TAG, "initAllCate: " + dataBean);
        // viewPager is null once the view is unbound, so a late response skips the pager part.
        if (viewPager != null) {
            // Both lists are cleared first so a repeated call replaces the tabs instead of
            // appending duplicates.
            tabTitles.clear();
            fragments.clear();
            List<DataBean.CatListBean> list = dataBean.getCat_list();
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    DataBean.CatListBean catListBean = list.get(i);
                    tabTitles.add(catListBean.getName());
                    int cat_id = catListBean.getId();
                    DataBean.TutorialInfoBean tutorialInfoBean = null;
                    // Only the first category's fragment receives the tutorial info; every other
                    // one gets null under param2.
                    if (i == 0) {
                        tutorialInfoBean = dataBean.getTutorial_info();
                    }
                    String name = catListBean.getName();
                    // Arguments: param1 is the category id, param2 the tutorial info or null,
                    // param3 is always 1, and name is the category name.
                    Fragment fragment = new PicVideoTemplateFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("param1", cat_id);
                    bundle.putSerializable("param2", tutorialInfoBean);
                    bundle.putInt("param3", 1);
                    bundle.putString("name", name);
                    fragment.setArguments(bundle);
                    ((List) fragments).add(i, fragment);
                }
                // setViewPager takes the titles as an array, so the list is copied in order.
                int size = tabTitles.size();
                String[] tabArrays = new String[size];
                for (int i = 0; i < tabTitles.size(); i++) {
                    tabArrays[i] = tabTitles.get(i);
                }

                // A new adapter is set on every call; BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
                // resumes just the selected page, while the offscreen limit of 2 from onCreateView
                // keeps up to two pages on each side alive.
                viewPager.setAdapter(new HomePagerAdapter(HomeFragment.this, getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
                tabLayout.setViewPager(viewPager, tabArrays);
                // Only the first tab title is enlarged and bolded; getTitleView(0) exists because
                // the list was checked to be non-empty.
                tabLayout.getTitleView(0).setTextSize(14);
                tabLayout.getTitleView(0).getPaint().setFakeBoldText(true);
            } else {
                Log.e(TAG, "initAllCate: getCat_list invalid");
            }

        }
        // The chip step runs for an empty list too, and then only clears the old chips.
        if (rv_cate != null && dataBean.getCat_list() != null) {
            // Registering a listener makes the container clickable, so taps on it are consumed
            // here even though nothing runs.
            flow_container.setOnClickListener(v -> {

            });
            catList = dataBean.getCat_list();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are converted from dp: left 15, top 17, right 10, bottom 0; this one
            // LayoutParams is shared by every chip.
            lp.setMargins(DimenUtils.dpToPx(15), DimenUtils.dpToPx(17), DimenUtils.dpToPx(10), 0);
            if (rv_cate != null) {
                rv_cate.removeAllViews();
            }
            for (int i = 0; i < catList.size(); i++) {
                TextView view = new TextView(getActivity());
                // Padding is given in raw pixels, not dp, so chip padding varies with screen
                // density.
                view.setPadding(28,10,28,10);
                view.setText(catList.get(i).getName());
                view.setMaxEms(10);
                view.setSingleLine();
                view.setTextColor(Color.parseColor("#1A1A1A"));
                view.getPaint().setFakeBoldText(true);
                view.setBackgroundResource(R.drawable.bg_unselect_bg);
                view.setLayoutParams(lp);
                // The chip index matches the pager page index because chips and pages come from
                // the same list in the same order.
                view.setTag(i);
                view.setOnClickListener(new  TabClickListener(this,i));
                rv_cate.addView(view, lp);
            }

        }
    }

    /**
     * The tag lookup keeps at most one error view in rootView: showing is a no-op when one exists,
     * and hiding removes it. Returns early when the fragment has no context, such as after
     * detaching.
     */
    public final void showErrorView(boolean isShow) {
        if(getContext() == null) {
            return;
        }
        View errorView = rootView.findViewWithTag("error_view_tag");
        View view = null;
        if(isShow) {
            if(errorView != null) {
                return;
            }else {
                // add
                view = ViewUtils.createErrorView(getContext());
                TextView refresh = view.findViewById(R.id.tv_go);
                refresh.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        loadCategories();
                    }
                });
                view.setTag("error_view_tag");
                rootView.addView(view);
            }
        }else {
            if(errorView != null) {
                rootView.removeView(errorView);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflation, binding and data loading happen
        // once and later calls return the same hierarchy.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_home, container, false);
            ButterKnife.bind(this, rootView);
            // Sizes the spacer view to the device status bar height so content starts below it.
            status_bar_view.getLayoutParams().height = ImmersionBar.getStatusBarHeight(getActivity());
            viewPager.addOnPageChangeListener(this.pageChangeListener);
            viewPager.setOffscreenPageLimit(2);
            // A cached category list is shown without any request; only when nothing is cached is
            // the network used.
            DataBean dataBean = ObjectStore.readFromFile("AllCateData.DataBean", DataBean.class);
            if (dataBean != null) {
                showCategories(dataBean);
            } else {
                loadCategories();
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

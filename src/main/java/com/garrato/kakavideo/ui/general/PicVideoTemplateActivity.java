/*
 * Shows a category's templates in two swipeable tabs, one for the latest list and one for the hot
 * list. Each tab is a MaterialListFragment built from the intent's "_id", "type" and "title"
 * extras. onCreate binds the views, creates both fragments, serves them to the pager from the
 * fragments list, and labels the tabs from string resources. Back, search and sort taps all go to
 * the back method.
 */
package com.garrato.kakavideo.ui.general;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.garrato.kakavideo.R;
import com.garrato.kakavideo.activity.MainActivity;
import com.garrato.kakavideo.ui.search.SearchActivity;

import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;
import app.template.picvideo.MaterialListFragment;

import java.util.ArrayList;
import java.util.List;

public class PicVideoTemplateActivity extends BaseActivity {

    public Unbinder unbinder;
    @BindView(R.id.viewpager) public ViewPager pager;
    @BindView(R.id.tabs) public SlidingTabLayout tabs;
    @BindView(R.id.status_bar_view) public View status_bar_view;
    @BindView(R.id.title) public TextView title;
    /**
     * Pager pages in tab order: index 0 is the latest list and index 1 is the hot list.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public MaterialListFragment latestFragment, hotFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_video_template);
        unbinder = ButterKnife.bind(this);
        status_bar_view.getLayoutParams().height = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this);

        // 获取传递过来的参数type
        int type = getIntent().getIntExtra("type", 1);
        // The launching intent must carry extras, because getExtras() is dereferenced directly;
        // the title is applied only when it is non-empty.
        String titleText = getIntent().getExtras().getString("title");
        if(!TextUtils.isEmpty(titleText)) {
            this.title.setText(titleText);
        }
        // Missing extras fall back to category 0 and type 1.
        int categoryId = getIntent().getIntExtra("_id", 0);

        // 如果Fragment为空则创建
        if (null == latestFragment) {
            latestFragment = MaterialListFragment.newInstance(1, categoryId, type, titleText);
        }
        if(null == hotFragment) {
            hotFragment = MaterialListFragment.newInstance(2, categoryId, type, titleText);
        }

        // 添加到适配器
        fragments.add(latestFragment);
        fragments.add(hotFragment);
        pager.addOnPageChangeListener(pageListener);
        // With a limit of 2 and only two pages, neither fragment is torn down when the other tab
        // is shown.
        pager.setOffscreenPageLimit(2);
        // Under BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the selected page's fragment is
        // resumed; the other one is held at STARTED.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Titles match pages by index, so this array must keep the same order and length as
        // fragments.
        String[] tsBlue = new String[]{getResources().getString(R.string.lastest), getResources().getString(R.string.hot)};
        tabs.setViewPager(pager, tsBlue);
        pager.setCurrentItem(0);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @OnClick({R.id.image_back, R.id.search, R.id.sort})
    public void back(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes this activity. When the activity was opened with a
        // "push" extra, MainActivity is also started so the user lands on the main screen.
        if(getIntent().hasExtra("push")) {
            finish();
            startActivity(new Intent(context, MainActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound views and detaches the three click listeners; a second call throws.
        unbinder.unbind();
    }
}

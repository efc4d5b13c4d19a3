/*
 * Shows search results as two swipeable pages under a tab strip titled NEW and HOT. On first
 * inflation it creates any missing page fragment, giving the NEW page param1 = 1 and the HOT page
 * param1 = 2. Callers such as SearchActivity write the keyword into the newListFragment and
 * hotListFragment fields. The pages go into the fragments list in tab order and are supplied
 * through SearchResultPagerAdapter on the child fragment manager. A page-change listener keeps the
 * selected tab's title larger than the others.
 */
package com.garrato.kakavideo.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.garrato.kakavideo.R;
import com.garrato.kakavideo.widget.NoScrollViewPager;

import app.base.BaseFragment;

import app.ui.search.internal.SearchResultPagerAdapter;
import app.ui.search.internal.SearchResultsPageFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment {

    /**
     * Null until onCreateView runs; callers that read it right after commitNow depend on the view
     * having been created by then.
     */
    public SearchResultsPageFragment newListFragment;
    public SearchResultsPageFragment hotListFragment;
    @BindView(R.id.tablayout)
    public SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewpager)
    public NoScrollViewPager viewpager;

    @BindView(R.id.ll_container)
    public LinearLayout ll_container;
    @BindView(R.id.sort_acton)
    public ImageView sort_acton;

    /**
     * Filled only inside the first-inflation block, so it holds exactly the two pages, NEW at
     * index 0 and HOT at index 1.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Titles line up with the fragments list by index, so the tabs must stay in the same order as
     * the pages.
     */
    public String[] tabTitles = new String[]{"NEW", "HOT"};
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything below runs once per fragment instance; a later onCreateView returns the
        // cached hierarchy without adding the pages again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
            ButterKnife.bind(this, rootView);

            // A page is created only if none was set, so a page assigned beforehand is kept.
            if (newListFragment == null) {
                SearchResultsPageFragment pageFragment = new SearchResultsPageFragment();
                Bundle args = new Bundle();
                args.putInt("param1", 1);
                pageFragment.setArguments(args);
                newListFragment = pageFragment;
            }

            if (hotListFragment == null) {
                SearchResultsPageFragment pageFragment = new SearchResultsPageFragment();
                Bundle args = new Bundle();
                args.putInt("param1", 2);
                pageFragment.setArguments(args);
                hotListFragment = pageFragment;
            }
            fragments.add(newListFragment);
            fragments.add(hotListFragment);
            // With 2 pages this sets the limit to 2 - 1 = 1, which keeps the non-visible page
            // alive so both stay loaded.
            viewpager.setOffscreenPageLimit(fragments.size() - 1);
            viewpager.setAdapter(new SearchResultPagerAdapter(this, getChildFragmentManager()));
            viewpager.addOnPageChangeListener(pageChangeListener);

            slidingTabLayout.setViewPager(viewpager, tabTitles);
            // Tab 0 starts at 19 and bold. Later selections change only the size, so bold stays on
            // tab 0.
            slidingTabLayout.getTitleView(0).setTextSize(19);
            slidingTabLayout.getTitleView(0).getPaint().setFakeBoldText(true);
        }
        return rootView;
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override public void onPageSelected(int position) {
            // Resets the tab titles to 16, then enlarges the selected one to 19. For example,
            // selecting HOT gives NEW 16 and HOT 19.
            slidingTabLayout.setTextsize(16);
            slidingTabLayout.getTitleView(position).setTextSize(19);
        }

        @Override public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

}

/*
 * Serves the search result pages from the SearchResultFragment's fragments list, with titles from
 * its tabTitles array at the same index. The two must stay aligned.
 */
package app.ui.search.internal;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garrato.kakavideo.ui.search.SearchResultFragment;

/** The NEW and HOT result pages of a search. */
public class SearchResultPagerAdapter extends FragmentPagerAdapter {

    public final SearchResultFragment fragment;

    public SearchResultPagerAdapter(SearchResultFragment fragment, FragmentManager manager) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED, and
        // the other created pages stay at STARTED.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragment.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.tabTitles[position];
    }
}

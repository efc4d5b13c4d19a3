/*
 * Serves the home tab's pages from the HomeFragment's own lists, reading them again on each call.
 * fragments and tabTitles must stay the same length and in the same order. The behavior flag is
 * passed unchanged to FragmentPagerAdapter.
 */
package app.ui.home.internal;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garrato.kakavideo.ui.home.HomeFragment;

/** One page per category of the home tab. */
public class HomePagerAdapter extends FragmentPagerAdapter {

    public final HomeFragment fragment;

    public HomePagerAdapter(HomeFragment fragment, FragmentManager manager, int behavior) {
        super(manager, behavior);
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
        // A title comes from the same position in tabTitles, which must be at least as long as
        // fragments.
        return fragment.tabTitles.get(position);
    }
}

/*
 * Supplies the pages of the music picker's category pager. Each page is the fragment at that index
 * in the given list, and the page count comes from the picker's category names.
 */
package app.music.ui;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    public final List fragments;
    public final MusicPickDialog picker;

    public CategoryPagerAdapter(MusicPickDialog fragment, FragmentManager fragmentManager, List items) {
        super(fragmentManager);
        this.picker = fragment;
        this.fragments = items;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        // This relies on MusicPickDialog filling categoryNames and the fragment list in step, one
        // entry each per category.
        return picker.categoryNames.size();
    }

}

package app.music.ui;

import androidx.fragment.app.Fragment;

import e.n.d.FragmentManager;
import e.n.d.v;

import java.util.List;

public class CategoryPagerAdapter extends v {

    public final List fragments;
    public final MusicPickDialog picker;

    public CategoryPagerAdapter(MusicPickDialog fragment, FragmentManager fragmentManager, List items) {
        super(fragmentManager);
        this.picker = fragment;
        this.fragments = items;
    }

    @Override
    public Fragment a(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return picker.categoryNames.size();
    }

}

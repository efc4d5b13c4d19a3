package app.ui.home.internal;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.garrato.kakavideo.ui.home.HomeFragment;

/** A category chip of the drawer: selects its tab and closes the drawer. */
public class TabClickListener implements View.OnClickListener {

    public final HomeFragment fragment;
    public final int index;

    public TabClickListener(HomeFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // index must be below the pager's page count. The drawer closed is the one opening from
        // the end edge.
        fragment.viewPager.setCurrentItem(index);
        fragment.drawerLayout.closeDrawer(GravityCompat.END);
    }
}

/*
 * Drives the home screen and the category template pages, MainActivity and
 * PicVideoTemplateActivity, against the local server's category and template data. Each test
 * starts the server, builds its activity fresh, waits for the first replies with Screens.runUntil,
 * then checks what the tabs, drawer chips, grids and pagers show. Scrolling, refreshing and failed
 * requests are acted out by calling a fragment's listener or callback directly. Paging tests
 * register Inserts on an adapter to check that a new page is reported as one inserted range at the
 * old end, not as a whole change.
 */
package com.garrato.kakavideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garrato.kakavideo.activity.MainActivity;
import com.garrato.kakavideo.bean.AllCateData;
import com.garrato.kakavideo.bean.MaterialListBean;
import com.garrato.kakavideo.ui.general.PicVideoTemplateActivity;
import com.garrato.kakavideo.ui.home.HomeFragment;
import com.garrato.kakavideo.video.VideoPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.template.picvideo.MaterialListFragment;
import app.template.picvideo.PicVideoTemplateFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Kept so tests can read the intents the activity started.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Started before each test's activity so its first requests are answered.
        Screens.startServer();
    }

    /**
     * Builds MainActivity through its full lifecycle; the home tab is the fragment in
     * fl_container.
     */
    private HomeFragment openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void homeShowsTheServersCategoriesAsTabsAndDrawerChips() throws Exception {
        HomeFragment home = openHome();
        // Three categories from the server become three tabs, the second titled Love, and three
        // chips in the drawer list.
        assertTrue(Screens.runUntil(() -> home.tabLayout.getTabCount() == 3, 3000));
        assertEquals("Love", home.tabLayout.getTitleView(1).getText().toString());
        assertEquals(3, home.rv_cate.getChildCount());

        // Opening the drawer and tapping the third chip moves the pager to page 2 once the scroll
        // has had time to settle.
        home.categoryIv.performClick();
        home.rv_cate.getChildAt(2).performClick();
        Screens.runUntil(() -> false, 300);
        assertEquals(2, home.viewPager.getCurrentItem());
    }

    @Test
    public void noNetworkShowsTheErrorViewWhoseButtonRetries() throws Exception {
        // The active network is kept, then nulled, so the home screen opens offline and adds the
        // error view, found by its tag.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeFragment home = openHome();
        View error = home.rootView.findViewWithTag("error_view_tag");
        assertNotNull(error);

        // Putting the network back before the retry button lets the reload succeed: the tabs
        // appear and the error view is removed.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        error.findViewById(R.id.tv_go).performClick();
        assertTrue(Screens.runUntil(() -> home.tabLayout.getTabCount() == 3, 3000));
        assertNull(home.rootView.findViewWithTag("error_view_tag"));
    }

    @Test
    public void categoryGridPagesTemplatesAndOpensThePager() throws Exception {
        HomeFragment home = openHome();
        // Waits for the first category's fragment to hold its first page of ten templates.
        assertTrue(Screens.runUntil(() -> !home.fragments.isEmpty()
                && ((PicVideoTemplateFragment) home.fragments.get(0)).materialList.size() == 10, 3000));
        PicVideoTemplateFragment birthday = (PicVideoTemplateFragment) home.fragments.get(0);
        // the tutorial card first, then the newest templates; not VIP: an ad slot after the third
        assertEquals(-1024, ((MaterialListBean) birthday.items.get(0)).getCat_id());
        assertEquals("Big Day", ((MaterialListBean) birthday.items.get(1)).getTitle());
        // The items list mixes MaterialListBean and View entries, so grid positions differ from
        // template indices.
        assertTrue(birthday.items.get(3) instanceof View);

        // An observer collecting inserted ranges checks that the next page is reported as one
        // insertion at the old end.
        Inserts inserts = new Inserts();
        birthday.adapter.registerAdapterDataObserver(inserts);
        int before = birthday.items.size();
        // Calling the load-more listener directly asks for page two, which brings two more
        // templates, ten to twelve.
        birthday.refreshListener.onLoadMore(birthday.refreshLayout);
        assertTrue(Screens.runUntil(() -> birthday.materialList.size() == 12, 3000));
        // Exactly one range, from the old size for as many items as were added.
        assertEquals(List.of(before + "+" + (birthday.items.size() - before)), inserts.ranges);

        RecyclerView grid = birthday.recyclerView;
        // Laid out at phone size so grid position 2 has a view holder to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Adapter position 2 is the second template, after the tutorial card at 0, so the pager
        // opens at index 1 of the template list it is sent.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent pager = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("position", -1));
        assertEquals("Celebrate", ((List<MaterialListBean>) pager.getSerializableExtra("videolist")).get(1).getTitle());
    }

    /** The ranges an adapter reports inserted, as "start+count", and its whole changes. */
    static class Inserts extends RecyclerView.AdapterDataObserver {
        /**
         * Each onItemRangeInserted adds one start+count entry, so a page reported as a single
         * insert leaves a single entry.
         */
        final List<String> ranges = new ArrayList<>();
        /**
         * Counts whole-list changes, which a test can tell apart from reported ranges.
         */
        int changes;

        @Override
        public void onChanged() {
            changes++;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            ranges.add(positionStart + "+" + itemCount);
        }
    }

    @Test
    public void aFailedPageIsAskedForAgainAndACategoryListMayBeMissing() throws Exception {
        HomeFragment home = openHome();
        assertTrue(Screens.runUntil(() -> !home.fragments.isEmpty()
                && ((PicVideoTemplateFragment) home.fragments.get(0)).materialList.size() == 10, 3000));
        PicVideoTemplateFragment birthday = (PicVideoTemplateFragment) home.fragments.get(0);
        birthday.page = 2; // as asking for the next page left it
        // A failed request steps page back, 2 to 1, so the next load-more asks for page 2 again
        // rather than skipping it.
        birthday.dataCallback.onFailure(500, null, "", new IOException("timeout"));
        assertEquals(1, birthday.page);

        home.showCategories(new AllCateData.DataBean()); // an answer without cat_list
        // A reply without a category list leaves the three chips already shown.
        assertEquals(3, home.rv_cate.getChildCount());
    }

    @Test
    public void aRestoredMainScreenKeepsOneHomeTab() throws Exception {
        // Recreating runs the restore path; the restored fragment manager must not gain a second
        // HomeFragment beside the restored one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        long homes = controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count();
        assertEquals(1, homes);
    }

    @Test
    public void categoryPageRetriesAndPagesByRanges() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicVideoTemplateActivity.class)
                .putExtra("type", 1).putExtra("title", "Birthday").putExtra("_id", 1);
        PicVideoTemplateActivity page = Robolectric.buildActivity(PicVideoTemplateActivity.class, intent).setup().get();
        MaterialListFragment latest = page.latestFragment;
        // Waits for the latest tab's first ten templates.
        assertTrue(Screens.runUntil(() -> latest.materials.size() == 10, 3000));
        MaterialListFragment.retry(latest); // the network-error view's Refresh
        // Retry shows the spinner at once and hides it when the reply lands, replacing rather than
        // appending: still ten.
        assertEquals(View.VISIBLE, latest.progressBar.getVisibility());
        assertTrue(Screens.runUntil(() -> latest.progressBar.getVisibility() == View.GONE, 3000));
        assertEquals(10, latest.materials.size());

        Inserts inserts = new Inserts();
        latest.adapter.registerAdapterDataObserver(inserts);
        latest.page = 2; // as asking for the next page left it
        // The failure steps page back from 2 to 1, so the following load-more gets page 2 and
        // reports it as the insertion 10+2.
        latest.responseHandler.onFailure(500, null, "", new IOException("timeout"));
        assertEquals(1, latest.page);
        latest.loadMoreListener.onLoadMore(latest.refreshLayout);
        assertTrue(Screens.runUntil(() -> latest.materials.size() == 12, 3000));
        assertTrue(inserts.ranges.contains("10+2"));
    }

    @Test
    public void categoryPageListsLatestAndHotAndBackWithPushLeadsHome() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicVideoTemplateActivity.class)
                .putExtra("type", 1).putExtra("title", "Birthday").putExtra("_id", 1).putExtra("push", true);
        PicVideoTemplateActivity page = Robolectric.buildActivity(PicVideoTemplateActivity.class, intent).setup().get();
        assertEquals("Birthday", page.title.getText().toString());
        // Both tabs load their first ten; latest begins with the newest template and hot with the
        // hottest.
        assertTrue(Screens.runUntil(() -> page.latestFragment.materials.size() == 10 && page.hotFragment.materials.size() == 10, 3000));
        assertEquals("Big Day", page.latestFragment.materials.get(0).getTitle());
        assertEquals("Party Time", page.hotFragment.materials.get(0).getTitle()); // the hottest in data.json

        // With push set to true, going back starts MainActivity.
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}

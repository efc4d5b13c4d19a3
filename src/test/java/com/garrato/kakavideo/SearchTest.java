/*
 * Exercises search through the real activities against the BackendServer that setUp starts on the
 * app's base URL. Each query is typed into the activity's text field and submitted through its
 * editor-action listener, which puts a SearchResultFragment into the container. The tests then run
 * the main looper with Screens.runUntil until the fragments' lists fill from the server's answers.
 * The counts and titles asserted here hold only for the data that server returns.
 */
package com.garrato.kakavideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.garrato.kakavideo.ui.general.PicVideoTemplateActivity;
import com.garrato.kakavideo.ui.search.SearchActionFragment;
import com.garrato.kakavideo.ui.search.SearchActivity;
import com.garrato.kakavideo.ui.search.SearchResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each activity's requests meet a server and the phone has an
        // ANDROID_ID.
        Screens.startServer();
    }

    private SearchResultFragment search(SearchActivity activity, String query) {
        activity.text_edit.setText(query);
        // Calls the listener directly with IME_ACTION_SEARCH, as the keyboard's search key would;
        // the null argument means no key event comes with it.
        activity.editorActionListener.onEditorAction(activity.text_edit, EditorInfo.IME_ACTION_SEARCH, null);
        // Read right after the action, so the cast holds only if the listener has already placed
        // the result fragment in fl_container.
        return (SearchResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void categoryPagesSearchButtonOpensSearch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicVideoTemplateActivity.class).putExtra("title", "Birthday");
        PicVideoTemplateActivity page = Robolectric.buildActivity(PicVideoTemplateActivity.class, intent).setup().get();
        page.findViewById(R.id.search).performClick();
        // A condition that never holds makes runUntil simply run the looper for the full 100 ms.
        Screens.runUntil(() -> false, 100); // ButterKnife takes clicks again once the main looper ran
        assertEquals(SearchActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchShowsHotWordsAndTheTemplatesWhoseTitlesHoldTheKeyword() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Before any search the container holds the SearchActionFragment; its hot words count as
        // loaded once the adapter reports 3 items.
        assertTrue(Screens.runUntil(() -> {
            SearchActionFragment action = (SearchActionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
            return action.hot_search_recycler.getAdapter() != null && action.hot_search_recycler.getAdapter().getItemCount() == 3;
        }, 3000));

        SearchResultFragment party = search(activity, "party");
        // The keyword reaches the new-list fragment at once, before any network answer.
        assertEquals("party", party.newListFragment.keyword);
        assertTrue(Screens.runUntil(() -> party.newListFragment.materials.size() == 2 && party.hotListFragment.materials.size() == 2, 3000));
        assertEquals("Party Time", party.newListFragment.materials.get(0).getTitle());

        // A second search replaces the result fragment, so the earlier party reference is no
        // longer the one on screen.
        SearchResultFragment love = search(activity, "love");
        assertTrue(Screens.runUntil(() -> love.newListFragment.materials.size() == 1, 3000));
        assertEquals("Sweet Love", love.newListFragment.materials.get(0).getTitle());

        // A blank query of one space is refused with a toast instead of being searched; the
        // container is not checked after it.
        search(activity, " ");
        assertEquals("输入为空", ShadowToast.getTextOfLatestToast());
    }
}

package com.garrato.kakavideo;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.garrato.kakavideo.activity.LauncherActivity;
import com.garrato.kakavideo.ui.general.PicVideoTemplateActivity;
import com.garrato.kakavideo.ui.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start (README): launches the launcher activity twice, as a first and as a later
 * start on the same phone, and prints each screen that shows with its visible texts. Where a screen
 * waits for the user, it presses its first button. Then a push opens a category page, whose
 * search button searches for "party", and back leads to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static Activity show(Activity screen) throws InterruptedException {
        Screens.runUntil(() -> false, 1000); // lets the screen load what it shows
        System.out.println("screen: " + screen.getClass().getSimpleName() + " " + Screens.visibleTexts(screen));
        return screen;
    }

    @Test
    public void start() throws Exception {
        Screens.startServer();
        for (String run : new String[]{"first start", "later start"}) {
            System.out.println("=== " + run);
            Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            while (screen != null) {
                show(screen);
                Activity next = Screens.next(screen, 5000);
                if (next == null) {
                    Button button = screen.getWindow().getDecorView().findViewById(R.id.start);
                    if (button != null && button.isShown()) {
                        System.out.println("press: " + button.getText());
                        button.performClick();
                        next = Screens.next(screen, 1000);
                    }
                }
                screen = next;
            }
        }

        System.out.println("=== a push opens a category page");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PicVideoTemplateActivity.class)
                .putExtra("_id", 1).putExtra("title", "Birthday").putExtra("push", true);
        Activity page = show(Robolectric.buildActivity(PicVideoTemplateActivity.class, push).setup().get());
        System.out.println("press: search");
        page.findViewById(R.id.search).performClick();
        SearchActivity search = (SearchActivity) show(Screens.next(page, 1000));
        System.out.println("search: party");
        search.text_edit.setText("party");
        search.editorActionListener.onEditorAction(search.text_edit, EditorInfo.IME_ACTION_SEARCH, null);
        show(search);
        System.out.println("press: back on the category page");
        page.onBackPressed();
        show(Screens.next(page, 1000));
    }
}

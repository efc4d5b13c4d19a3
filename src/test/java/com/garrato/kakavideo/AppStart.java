package com.garrato.kakavideo;

import android.app.Activity;
import android.widget.Button;

import com.garrato.kakavideo.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): launches the launcher activity twice, as a first and as a later
 * start on the same phone, and prints each screen that shows with its visible texts. Where a screen
 * waits for the user, it presses its first button.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Screens.startServer();
        for (String run : new String[]{"first start", "later start"}) {
            System.out.println("=== " + run);
            Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            while (screen != null) {
                Screens.runUntil(() -> false, 1000); // lets the screen load what it shows
                System.out.println("screen: " + screen.getClass().getSimpleName() + " " + Screens.visibleTexts(screen));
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
    }
}

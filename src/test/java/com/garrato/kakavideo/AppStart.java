package com.garrato.kakavideo;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.facebook.FacebookAccounts;
import com.garrato.kakavideo.activity.LauncherActivity;
import com.garrato.kakavideo.activity.MainActivity;
import com.garrato.kakavideo.basic.NativeUser;
import com.garrato.kakavideo.ui.login.LoginAct;
import com.garrato.kakavideo.ui.vip.VipActivity;

import com.garrato.kakavideo.ui.general.PicVideoTemplateActivity;
import com.garrato.kakavideo.ui.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (README): launches the launcher activity twice, as a first and as a later
 * start on the same phone, and prints each screen that shows with its visible texts. Where a screen
 * waits for the user, it presses its first button. Then a push opens a category page, whose
 * search button searches for "party", and back leads to the main screen. Then the personal tab:
 * Facebook sign-in, cancelled while the stand-in has no account, then with the account this run
 * gives it; the VIP centre and a purchase that ends unpaid; my works, favourites, a help page, and
 * log out in my info.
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
    
        System.out.println("=== the personal tab");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = (MainActivity) show(mainController.get());
        main.binding.navigationView.setSelectedItemId(R.id.navigation_dashboard);
        show(main);
        LoginAct login = (LoginAct) press(main, main.findViewById(R.id.user_login), "sign in");
        login.binding.wechatText.performClick();
        System.out.println("press: Facebook (the stand-in has no account: cancelled)");
        show(login);
        FacebookAccounts.give("fb-1001", "Ana", "https://example.invalid/ana.png");
        System.out.println("the Facebook stand-in is given the account of Ana");
        login.binding.wechatText.performClick();
        System.out.println("press: Facebook");
        Screens.runUntil(login::isFinishing, 3000);
        System.out.println("signed in: " + NativeUser.getInstance().getUser().getNickname());
        mainController.pause().resume(); // back on the main screen
        show(main);
        VipActivity vip = (VipActivity) show(press(main, main.findViewById(R.id.vip_center), "VIP centre"));
        vip.binding.tvTitle.performClick();
        System.out.println("press: " + vip.getString(R.string.start_for_free));
        show(vip);
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        System.out.println("dialog: " + Screens.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        System.out.println("VIP now: " + NativeUser.getInstance().isVip());
        show(press(main, main.findViewById(R.id.my_work), "my works"));
        show(press(main, main.findViewById(R.id.collect), "my favourites"));
        show(press(main, main.findViewById(R.id.support_center), "privacy policy"));
        Activity info = show(press(main, main.findViewById(R.id.user_login), "my info"));
        info.findViewById(R.id.login_out).performClick();
        System.out.println("press: log out; signed in: " + NativeUser.getInstance().isLogin());
    }

    private static Activity press(Activity screen, android.view.View view, String label) throws InterruptedException {
        System.out.println("press: " + label);
        view.performClick();
        return Screens.next(screen, 1000);
    }
}

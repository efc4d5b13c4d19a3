/*
 * Drives the app end to end under Robolectric in one test and prints each screen's class and
 * visible texts, so a run leaves a readable trace. Screens does the waiting, finds the next
 * started activity and collects texts. show, press and pressTemplate wrap those calls so that each
 * step prints what it did and returns the screen it led to. Order matters: the sign-in, VIP and
 * favourite state set by one step carries into the next. One MainActivity controller is paused and
 * resumed to bring its screen back after a sign-in.
 */
package com.garrato.kakavideo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.Button;

import com.facebook.FacebookAccounts;
import com.garrato.kakavideo.activity.LauncherActivity;
import com.garrato.kakavideo.activity.MainActivity;
import com.garrato.kakavideo.basic.NativeUser;
import com.garrato.kakavideo.ui.login.LoginAct;
import com.garrato.kakavideo.ui.vip.PayActivty;
import com.garrato.kakavideo.ui.vip.VipActivity;
import com.garrato.kakavideo.video.VideoPagerActivity;
import com.garrato.kakavideo.video.dialog.VipPriceDialog;

import app.template.picvideo.PicVideoTemplateFragment;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.garrato.kakavideo.ui.general.PicVideoTemplateActivity;
import com.garrato.kakavideo.ui.home.HomeFragment;
import com.garrato.kakavideo.ui.search.SearchActivity;

import app.music.ui.MusicEditDialog;
import app.music.ui.MusicPickDialog;
import com.garrato.kakavideo.video.TemplateEditActivity;
import com.garrato.kakavideo.widget.AssetEditLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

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

    /**
     * Returns the activity it was given, so show can wrap Screens.next or press and pass the
     * result on.
     */
    private static Activity show(Activity screen) throws InterruptedException {
        Screens.runUntil(() -> false, 1000); // lets the screen load what it shows
        System.out.println("screen: " + screen.getClass().getSimpleName() + " " + Screens.visibleTexts(screen));
        return screen;
    }

    @Test
    public void start() throws Exception {
        Screens.startServer();
        // Both passes run in the same test process, so the second sees whatever the first stored,
        // as a later start on the same phone would.
        for (String run : new String[]{"first start", "later start"}) {
            System.out.println("=== " + run);
            Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // Follows screens until none starts another. Each loop shows the current screen and
            // waits up to 5000 for the next; only when none comes does it press the start button.
            while (screen != null) {
                show(screen);
                Activity next = Screens.next(screen, 5000);
                if (next == null) {
                    // A missing or hidden start button leaves next null, which ends the chain.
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

        System.out.println("=== the home tab's drawer: the chip Travel");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.runUntil(() -> false, 1000);
        // The home tab is the fragment in fl_container. categoryIv opens the drawer, and child
        // index 2 is the third chip shown, whose title is then read from tabTitles at the pager's
        // current item.
        HomeFragment homeTab = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        homeTab.categoryIv.performClick();
        homeTab.rv_cate.getChildAt(2).performClick();
        show(home);
        System.out.println("tab shown: " + homeTab.tabTitles.get(homeTab.viewPager.getCurrentItem()));

        System.out.println("=== a push opens a category page");
        // The extras make the page start as a push would open it: category id 1, its title, and
        // the push flag.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PicVideoTemplateActivity.class)
                .putExtra("_id", 1).putExtra("title", "Birthday").putExtra("push", true);
        Activity page = show(Robolectric.buildActivity(PicVideoTemplateActivity.class, push).setup().get());
        System.out.println("press: search");
        page.findViewById(R.id.search).performClick();
        SearchActivity search = (SearchActivity) show(Screens.next(page, 1000));
        // The empty keyword runs last, so the toast printed after the loop is the latest one
        // raised by any of the three searches.
        for (String keyword : new String[]{"party", "love", ""}) {
            System.out.println("search: \"" + keyword + "\"");
            search.text_edit.setText(keyword);
            // Calls the listener directly with IME_ACTION_SEARCH and a null KeyEvent, as the
            // keyboard's search key would.
            search.editorActionListener.onEditorAction(search.text_edit, EditorInfo.IME_ACTION_SEARCH, null);
            show(search);
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("press: back on the category page");
        page.onBackPressed();
        show(Screens.next(page, 1000));
    
        System.out.println("=== the personal tab");
        // This controller is kept so that later pause().resume() calls bring back this same
        // MainActivity after the screens started from it finish.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = (MainActivity) show(mainController.get());
        // navigation_dashboard is the personal tab; the user_login, vip_center and my_work views
        // pressed below belong to it.
        main.binding.navigationView.setSelectedItemId(R.id.navigation_dashboard);
        show(main);
        LoginAct login = (LoginAct) press(main, main.findViewById(R.id.user_login), "sign in");
        // In this layout wechatText is the Facebook button. This first press comes before
        // FacebookAccounts.give has supplied an account, so the sign-in is cancelled and LoginAct
        // stays open.
        login.binding.wechatText.performClick();
        System.out.println("press: Facebook (the stand-in has no account: cancelled)");
        show(login);
        // From here FacebookAccounts returns this account, so the next press on the same button
        // completes sign-in.
        FacebookAccounts.give("fb-1001", "Ana", "https://example.invalid/ana.png");
        System.out.println("the Facebook stand-in is given the account of Ana");
        login.binding.wechatText.performClick();
        System.out.println("press: Facebook");
        // Sign-in is treated as done once LoginAct finishes itself; the wait lasts up to 3000.
        Screens.runUntil(login::isFinishing, 3000);
        System.out.println("signed in: " + NativeUser.getInstance().getUser().getNickname());
        mainController.pause().resume(); // back on the main screen
        show(main);
        VipActivity vip = (VipActivity) show(press(main, main.findViewById(R.id.vip_center), "VIP centre"));
        // tvTitle acts as the start-for-free button, which is why its press is printed with
        // R.string.start_for_free.
        vip.binding.tvTitle.performClick();
        System.out.println("press: " + vip.getString(R.string.start_for_free));
        show(vip);
        // The purchase's outcome appears as a dialog. isVip is printed after that dialog so the
        // trace shows whether the purchase changed the user's state.
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        System.out.println("dialog: " + Screens.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        System.out.println("VIP now: " + NativeUser.getInstance().isVip());

        System.out.println("=== templates from the home tab");
        main.binding.navigationView.setSelectedItemId(R.id.navigation_home);
        show(main);
        VideoPagerActivity pager = (VideoPagerActivity) show(pressTemplate(main, 2));
        // The pager's icon and video arrays are indexed by page, so getCurrentItem picks the views
        // of the page on screen.
        pager.getPlayIcons()[pager.getCurrentItem()].performClick();
        System.out.println("press: play; playing: " + (pager.getVideoViews()[pager.getCurrentItem()].getVisibility() == View.VISIBLE));
        pager.getLikeIcons()[pager.getCurrentItem()].performClick();
        // The favourite is set asynchronously, so the test waits up to 2000 for the icon to become
        // selected before printing.
        Screens.runUntil(() -> pager.getLikeIcons()[pager.getCurrentItem()].isSelected(), 2000);
        System.out.println("press: favourite; favourite: " + pager.getLikeIcons()[pager.getCurrentItem()].isSelected());
        // The start button is looked up inside the page that holds the current video view, because
        // each page has its own start_make.
        View pagerPage = (View) pager.getVideoViews()[pager.getCurrentItem()].getParent();
        pagerPage.findViewById(R.id.start_make).performClick();
        System.out.println("press: " + pager.getString(R.string.make_video));
        Activity editor = show(Screens.next(pager, 5000));
        // The editor receives the unpacked template's folder in its path extra.
        System.out.println("template unpacked at: " + editor.getIntent().getStringExtra("path"));
        TemplateEditActivity edit = (TemplateEditActivity) editor;
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        RecyclerView texts = edit.binding.thumbList;
        // With a fixed 1080 px width, measure and layout make the RecyclerView create its
        // children; without them getChildAt would find none.
        texts.measure(0, 0);
        texts.layout(0, 0, 1080, 200);
        press(edit, texts.getChildAt(0), "the text layer");
        edit.binding.assetEditLayout.editText.setText("Happy Birthday, Ana");
        System.out.println("typed: Happy Birthday, Ana; text panel: " + Screens.visibleTexts(edit.binding.assetEditLayout));
        AssetEditLayout panel = edit.binding.assetEditLayout;
        press(edit, panel.findViewById(R.id.rb_text_font), "font");
        RecyclerView fonts = panel.findViewById(R.id.font_list);
        fonts.measure(0, 0);
        fonts.layout(0, 0, 1080, 400);
        System.out.println("fonts: " + Screens.visibleTexts(fonts));
        press(edit, fonts.getChildAt(1), "Roboto");
        // The font is applied asynchronously; the first text model's typeface stops being
        // TextAsset's default Typeface.DEFAULT once it has been applied.
        Screens.runUntil(() -> edit.textModels.get(0).getTypeface() != android.graphics.Typeface.DEFAULT, 3000);
        System.out.println("font applied: " + (edit.textModels.get(0).getTypeface() != android.graphics.Typeface.DEFAULT));
        press(edit, panel.findViewById(R.id.rb_text_color), "colour");
        RecyclerView colours = panel.findViewById(R.id.text_color_list);
        colours.measure(0, 0);
        colours.layout(0, 0, 1080, 100);
        press(edit, colours.getChildAt(2), "the third colour");
        // %08X prints all eight hex digits of the ARGB int, alpha first, so an opaque colour
        // starts with FF.
        System.out.printf("text colour: #%08X%n", edit.textModels.get(0).getTextColor());
        press(edit, edit.binding.assetEditLayout.findViewById(R.id.confirm), "confirm");
        // durationText opens MusicPickDialog, which is then found by its tag.
        press(edit, edit.binding.durationText, "music");
        MusicPickDialog pick = (MusicPickDialog) edit.getSupportFragmentManager().findFragmentByTag("MusicPickDialog");
        System.out.println("dialog: " + Screens.visibleTexts(pick.getView()));
        RecyclerView tracks = pick.getView().findViewById(R.id.viewpager).findViewById(R.id.recyclerView);
        tracks.measure(0, 0);
        tracks.layout(0, 0, 1080, 1920);
        press(edit, tracks.getChildAt(tracks.getChildCount() - 1), "the last track");
        // != compares references, so this waits until the editor holds a music name that is a
        // different object from the dialog's selected name.
        Screens.runUntil(() -> edit.musicName != null && pick.selectedName != edit.musicName, 3000);
        System.out.println("music playing: " + pick.selectedName);
        press(edit, pick.getView().findViewById(R.id.iv_choose), "choose");
        // tipText opens MusicEditDialog for trimming, also found by its tag.
        press(edit, edit.binding.tipText, "trim");
        MusicEditDialog trim = (MusicEditDialog) edit.getSupportFragmentManager().findFragmentByTag("MusicEditDialog");
        System.out.println("dialog: " + Screens.visibleTexts(trim.getView()));
        press(edit, trim.getView().findViewById(R.id.iv_choose), "choose");
        press(edit, edit.binding.exportText, "export");
        Screens.runUntil(() -> false, 1000);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // Prints the text list again after export, to show the layers as they were drawn for the
        // render.
        System.out.println("text layers, drawn for the render: " + Screens.visibleTexts(texts));

        // The trace expects the template at position 1 to open a dialog with a watch-ad button
        // (see_video) on make-video, not the editor.
        VideoPagerActivity vipPager = (VideoPagerActivity) show(pressTemplate(main, 1));
        ((View) vipPager.getVideoViews()[vipPager.getCurrentItem()].getParent()).findViewById(R.id.start_make).performClick();
        System.out.println("press: " + pager.getString(R.string.make_video));
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 1000);
        System.out.println("dialog: " + Screens.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().findViewById(R.id.see_video).performClick();
        System.out.println("press: " + vipPager.getString(R.string.watch_ad) + "; toast: " + ShadowToast.getTextOfLatestToast());
        Screens.runUntil(() -> false, 2000);
        // The price dialog is a fragment found by its tag after a 2000 wait, and its texts are
        // read from its own Dialog window.
        VipPriceDialog priceDialog = (VipPriceDialog) vipPager.getSupportFragmentManager().findFragmentByTag("VipPriceDialog");
        System.out.println("dialog: " + Screens.visibleTexts(priceDialog.getDialog().getWindow().getDecorView()));
        priceDialog.binding.tvTitle.performClick();
        System.out.println("press: " + priceDialog.binding.tvTitle.getText());
        // The pay flow ends unpaid; the pager then exposes a pending dialog, which the test waits
        // up to 2000 for.
        Screens.runUntil(() -> vipPager.getPendingDialog() != null, 2000);
        System.out.println("dialog: " + Screens.visibleTexts(vipPager.getPendingDialog().getWindow().getDecorView()));
        main.binding.navigationView.setSelectedItemId(R.id.navigation_dashboard);
        show(press(main, main.findViewById(R.id.my_work), "my works"));
        show(press(main, main.findViewById(R.id.collect), "my favourites"));
        show(press(main, main.findViewById(R.id.support_center), "privacy policy"));
        Activity info = show(press(main, main.findViewById(R.id.user_login), "my info"));
        // isLogin is printed right after the press, so the trace shows whether log out cleared
        // NativeUser.
        info.findViewById(R.id.login_out).performClick();
        System.out.println("press: log out; signed in: " + NativeUser.getInstance().isLogin());

        System.out.println("=== Google sign-in, as a user the server holds as VIP");
        // Brings MainActivity back so that user_login, now logged out, leads to sign-in again.
        mainController.pause().resume();
        login = (LoginAct) press(main, main.findViewById(R.id.user_login), "sign in");
        // The account is given before the button press, so the sign-in started next returns it.
        GoogleSignIn.giveAccount(new GoogleSignInAccount("g-2002", "Ben", Uri.parse("https://example.invalid/ben.png")));
        System.out.println("the Google stand-in is given the account of Ben");
        // In this layout qqText is the Google button.
        login.binding.qqText.performClick();
        System.out.println("press: Google");
        // The sign-in screen itself is not run: the test takes the intent LoginAct started and
        // hands RESULT_OK back to it, as a finished sign-in would.
        Intent signIn = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        Screens.runUntil(login::isFinishing, 3000);
        mainController.pause().resume();
        show(main);
        show(press(main, main.findViewById(R.id.vip_center), "VIP centre"));

        System.out.println("=== the pay screen, started by its intent");
        // Built with no extras, so the pay screen runs only with what its bare intent gives it.
        Activity pay = show(Robolectric.buildActivity(PayActivty.class).setup().get());
        pay.findViewById(R.id.button1).performClick();
        System.out.println("press: " + ((android.widget.Button) pay.findViewById(R.id.button1)).getText());
        show(pay);
    }

    /** Presses the template at this adapter position of the home tab's first grid. */
    private static Activity pressTemplate(MainActivity main, int position) throws InterruptedException {
        // Takes the first fragment of MainActivity as the home tab, and that tab's first page
        // fragment as the grid's owner.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        RecyclerView grid = ((PicVideoTemplateFragment) home.fragments.get(0)).recyclerView;
        grid.measure(0, 0);
        // findViewHolderForAdapterPosition returns null until the grid is laid out, so measure and
        // layout come first.
        grid.layout(0, 0, 1080, 1920);
        TextView title = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title);
        // Clicks the title's parent, the item's container, and labels the press with the
        // template's title.
        return press(main, (View) title.getParent(), title.getText().toString()) ;
    }

    /**
     * Prints the label, clicks, then waits up to 1000 for the activity the click starts; returns
     * null when none starts.
     */
    private static Activity press(Activity screen, android.view.View view, String label) throws InterruptedException {
        System.out.println("press: " + label);
        view.performClick();
        return Screens.next(screen, 1000);
    }
}

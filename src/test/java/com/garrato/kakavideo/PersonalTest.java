/*
 * Covers sign-in, the personal tab, the user's works and favourites lists and the help page,
 * against the local server. Sign-in tests give a Facebook or Google account to those libraries'
 * static holders before the login screen is built, then read the NativeUser singleton; tests that
 * need a signed-in user just set its token. Because the singleton and the account holders outlive
 * a test, tearDown clears all three after every test. Paging tests call the lists' response
 * handlers directly to check that page numbers, the loading flag and the spinner recover after a
 * failure.
 */
package com.garrato.kakavideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;

import com.facebook.FacebookAccounts;
import com.garrato.kakavideo.activity.MainActivity;
import com.garrato.kakavideo.basic.NativeUser;
import com.garrato.kakavideo.ui.general.MakeRecordActivity;
import com.garrato.kakavideo.ui.login.LoginAct;
import com.garrato.kakavideo.ui.personal.CollectionActivity;
import com.garrato.kakavideo.ui.personal.HelpWebviewActivity;
import com.garrato.kakavideo.ui.personal.info.MyInfo;
import com.garrato.kakavideo.video.VideoPagerActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import app.databinding.PersonalBinding;
import app.image.HelpUrls;
import app.personal.ui.PersonalFragment;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    @Before
    public void setUp() throws Exception {
        // Started before each test so profile, works and favourites requests are answered.
        Screens.startServer();
    }

    @After
    public void tearDown() {
        // NativeUser is one shared instance and the account holders are static, so without these
        // calls a signed-in state would carry into the next test.
        NativeUser.getInstance().clear();
        FacebookAccounts.give(null, null, null);
        GoogleSignIn.giveAccount(null);
    }

    @Test
    public void facebookSignInGivesTheServersUserAndCloses() throws Exception {
        // The account must be in place before the login screen is built; clicking wechatText then
        // signs in with it.
        FacebookAccounts.give("fb-1001", "Ana", "https://example.invalid/ana.png");
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        login.binding.wechatText.performClick();
        // The screen finishes once the server has answered with the user and its token.
        assertTrue(Screens.runUntil(() -> login.isFinishing(), 3000));
        assertEquals("token-ana", NativeUser.getInstance().token);
        assertEquals("Ana", NativeUser.getInstance().getUser().getNickname());
    }

    @Test
    public void googleSignInMakesANewUserOnTheServer() throws Exception {
        // Google sign-in goes through an activity result: the started intent is answered with
        // RESULT_OK, after which the server makes the new user.
        GoogleSignIn.giveAccount(new GoogleSignInAccount("g-3003", "Cleo", Uri.parse("https://example.invalid/cleo.png")));
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        login.binding.qqText.performClick();
        Intent signIn = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertTrue(Screens.runUntil(() -> login.isFinishing(), 3000));
        assertEquals("Cleo", NativeUser.getInstance().getUser().getNickname());
    }

    @Test
    public void cancelledSignInLeavesTheUserSignedOut() throws Exception {
        // With no account given, clicking wechatText neither finishes the screen nor signs anyone
        // in within 500 ms.
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        login.binding.wechatText.performClick();
        Screens.runUntil(() -> false, 500);
        assertFalse(login.isFinishing());
        assertFalse(NativeUser.getInstance().isLogin());
    }

    @Test
    public void personalTabShowsTheUserAndSendsSignedOutUsersToSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the dashboard item puts the personal tab into fl_container.
        main.binding.navigationView.setSelectedItemId(R.id.navigation_dashboard);
        Screens.runUntil(() -> false, 200);
        PersonalFragment personal = (PersonalFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // binding is cast to PersonalBinding to reach the tvItem views.
        PersonalBinding binding = (PersonalBinding) personal.binding;
        // Signed out, the name slot shows the click-to-login text.
        assertEquals(main.getString(R.string.click_to_login), binding.tvItem3.getText().toString());

        // Favourites while signed out open LoginAct instead.
        binding.tvItem1.performClick(); // favourites
        assertTrue(Screens.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 500));
        assertEquals(LoginAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Setting only the token counts as signed in; a refresh then fetches the profile and shows
        // its name, and favourites now open.
        NativeUser.getInstance().token = "token-ana";
        binding.refreshLayout.autoRefresh();
        assertTrue(Screens.runUntil(() -> "Ana".equals(binding.tvItem3.getText().toString()), 3000));
        binding.tvItem1.performClick();
        assertTrue(Screens.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 500));
        assertEquals(CollectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myInfoLogsOut() throws Exception {
        // Logging out clears the shared user, so isLogin turns false, and the info screen closes.
        NativeUser.getInstance().token = "token-ana";
        MyInfo info = Robolectric.buildActivity(MyInfo.class).setup().get();
        info.findViewById(R.id.login_out).performClick();
        assertFalse(NativeUser.getInstance().isLogin());
        assertTrue(info.isFinishing());
    }

    @Test
    public void worksAndFavouritesListTheUsersTemplatesAndOpenThePager() throws Exception {
        NativeUser.getInstance().token = "token-ana";
        MakeRecordActivity works = Robolectric.buildActivity(MakeRecordActivity.class).setup().get();
        // The works list holds two templates for this token.
        assertTrue(Screens.runUntil(() -> works.materials.size() == 2, 3000));

        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class).putExtra("type", 0)).setup().get();
        // The adapter exists only after the reply; the list's own adapter puts a header at 0, so
        // position 2 is the second favourite and the pager opens at 1.
        assertTrue(Screens.runUntil(() -> favourites.adapter != null && favourites.adapter.getItemCount() == 3, 3000));
        favourites.recyclerView.measure(0, 0);
        favourites.recyclerView.layout(0, 0, 1080, 1920);
        favourites.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent pager = shadowOf(favourites).getNextStartedActivity();
        assertEquals(VideoPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("position", -1));
    }

    @Test
    public void worksPageToTheEndAndRefreshWithoutRepeatsOrStallingOnAFailure() throws Exception {
        NativeUser.getInstance().token = "token-ana";
        MakeRecordActivity works = Robolectric.buildActivity(MakeRecordActivity.class).setup().get();
        assertTrue(Screens.runUntil(() -> works.materials.size() == 2, 3000));
        // Page two is empty, so the list marks noMore.
        works.loadMoreListener.onLoadMore(); // page 2 is empty
        assertTrue(Screens.runUntil(() -> works.recyclerView.noMore, 3000));
        // The refresh reloads from page one and replaces the list: two items, not four.
        MakeRecordActivity.refresh(works); // the error view's Refresh
        Screens.runUntil(() -> false, 500);
        assertEquals(2, works.materials.size());

        works.pageNumber = 3; // as asking for the next page left it
        works.recyclerView.loadingData = true;
        // A failure steps the page back, 3 to 2, clears loadingData and hides the spinner, so the
        // list can ask again.
        works.responseHandler.onFailure(500, null, "", new IOException("timeout"));
        assertEquals(2, works.pageNumber);
        assertFalse(works.recyclerView.loadingData);
        assertEquals(View.GONE, works.progressBar.getVisibility());
    }

    @Test
    public void favouritesReportTheirNextPageAsInsertedAndEndTheSpinnerOnAFailure() throws Exception {
        NativeUser.getInstance().token = "token-ana";
        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        assertTrue(Screens.runUntil(() -> favourites.adapter != null && favourites.adapter.getItemCount() == 3, 3000));
        // Inserts from HomeTest is reused on the RecyclerView's own adapter, whose position 0 is
        // the header.
        HomeTest.Inserts inserts = new HomeTest.Inserts();
        favourites.recyclerView.getAdapter().registerAdapterDataObserver(inserts);
        favourites.page = 2;
        // A reply with code 0 and two entries is handled as page two and appended.
        favourites.responseHandler.onSuccess(200, null, "{\"code\":0,\"data\":{\"material_list\":[{\"id\":91},{\"id\":92}]}}");
        assertEquals(List.of("4+2"), inserts.ranges); // after the list's header and the first three
        favourites.recyclerView.setLoadingMoreEnabled(false); // the footer leaves the list
        // Turning load-more off removes the footer, reported as one whole change and counted apart
        // from inserts.
        assertEquals(1, inserts.changes);

        favourites.page = 3;
        favourites.recyclerView.loadingData = true;
        // As in the works list, a failure steps page 3 back to 2 and ends loading and the spinner.
        favourites.responseHandler.onFailure(500, null, "", new IOException("timeout"));
        assertEquals(2, favourites.page);
        assertFalse(favourites.recyclerView.loadingData);
        assertEquals(View.GONE, favourites.progressBar.getVisibility());
    }

    @Test
    public void helpPageLoadsTheStandInsUrlWithTheUsersToken() throws Exception {
        NativeUser.getInstance().token = "token-ana";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpWebviewActivity.class)
                .putExtra("title", "Privacy policy").putExtra("url", HelpUrls.privacyPolicyUrl);
        // create() alone is enough for the checks below: by then the URL is loaded and the
        // settings are applied.
        HelpWebviewActivity help = Robolectric.buildActivity(HelpWebviewActivity.class, intent).create().get();
        // The privacy policy URL resolves to the local server's help detail page with id 5.
        assertTrue(shadowOf(help.webView).getLastLoadedUrl().startsWith("http://127.0.0.1:8090/help/detail?id=5"));
        // The token rides in the user agent as a JSON field.
        assertTrue(help.webView.getSettings().getUserAgentString().contains("\"token\":\"token-ana\""));
        // Mixed content is never allowed, so an https page loads no http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, help.webView.getSettings().getMixedContentMode());
    }
}

/*
 * Drives the template pager over three Birthday templates against the BackendServer: preview,
 * favourites, making a video, and the VIP purchase flow. openPager builds the list and waits until
 * the pager has fetched the details of its current page, which every later step relies on. Tests
 * sign in by setting the NativeUser token directly, so tearDown clears NativeUser after each one.
 * Making goes through downloading the template and fonts into TemplateEditActivity, while the VIP
 * template goes through an ad dialog, a price dialog and BillingClient's test purchase.
 */
package com.garrato.kakavideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.garrato.kakavideo.basic.NativeUser;
import com.garrato.kakavideo.bean.MaterialListBean;
import com.garrato.kakavideo.bean.VideoDetailData;
import com.garrato.kakavideo.ui.login.LoginAct;
import com.garrato.kakavideo.video.TemplateEditActivity;
import com.garrato.kakavideo.video.VideoPagerActivity;
import com.garrato.kakavideo.video.dialog.VipPriceDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaveren.sxve.ui.util.FontManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoPagerTest {

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
    }

    @After
    public void tearDown() {
        NativeUser.getInstance().clear();
    }

    /** The pager on Birthday's templates 101 (free), 102 (free) and 104 (VIP), at the given page. */
    private VideoPagerActivity openPager(int position) throws InterruptedException {
        // view_type 1 marks template 104 as VIP; the other two leave it unset.
        ArrayList<MaterialListBean> templates = new Gson().fromJson(
                "[{\"id\":101,\"title\":\"Happy Birthday\"},{\"id\":102,\"title\":\"Cake Party\"},{\"id\":104,\"title\":\"Birthday Wishes\",\"view_type\":1}]",
                new TypeToken<ArrayList<MaterialListBean>>() {}.getType());
        // position picks the page shown first; type and title travel to the pager as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPagerActivity.class)
                .putExtra("videolist", templates).putExtra("position", position).putExtra("type", 2).putExtra("title", "Birthday");
        VideoPagerActivity pager = Robolectric.buildActivity(VideoPagerActivity.class, intent).setup().get();
        // Details are fetched for the page shown, so getVideoDetail becomes non-null once that
        // page's request answers.
        assertTrue(Screens.runUntil(() -> pager.getVideoDetail() != null, 3000));
        return pager;
    }

    @Test
    public void previewPlaysTheTemplateOfThePage() throws Exception {
        VideoPagerActivity pager = openPager(1);
        // Opening at position 1 fetches the details of template 102.
        assertEquals(102, pager.getVideoDetail().getData().getMaterial_info().getId());
        // Play icons, video views and like icons are arrays indexed by page, so index 1 is the
        // page shown.
        pager.getPlayIcons()[1].performClick();
        assertEquals(View.GONE, pager.getPlayIcons()[1].getVisibility());
        assertEquals(View.VISIBLE, pager.getVideoViews()[1].getVisibility());
    }

    @Test
    public void favouriteNeedsSignInThenAddsAndDeletes() throws Exception {
        VideoPagerActivity pager = openPager(1);
        // Without a token the like icon sends the user to sign-in instead of calling the server.
        pager.getLikeIcons()[1].performClick();
        assertEquals(LoginAct.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());

        NativeUser.getInstance().token = "token-ana";
        // The details are fetched again with the token, and the 300 ms run lets that answer arrive
        // before the like is tried.
        pager.fetchDetail();
        Screens.runUntil(() -> false, 300);
        pager.getLikeIcons()[1].performClick();
        // The selected state follows the server's answer, so each click is polled until the state
        // flips.
        assertTrue(Screens.runUntil(() -> pager.getLikeIcons()[1].isSelected(), 3000));
        pager.getLikeIcons()[1].performClick();
        assertTrue(Screens.runUntil(() -> !pager.getLikeIcons()[1].isSelected(), 3000));
    }

    @Test
    public void aTemplatesDetailsTravelAsAnExtra() throws Exception {
        // One empty video and one empty mp3 entry fill the nested beans; writeObject throws
        // NotSerializableException if any reachable object is not Serializable, which is what an
        // intent extra of this type needs.
        VideoDetailData detail = new Gson().fromJson("{\"video_info\":{\"duration\":3},\"resource_list\":{\"video\":[{}],\"mp3\":[{}]}}", VideoDetailData.class);
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(detail);
    }

    @Test
    public void makeOnANewPageWaitsForItsOwnDetails() throws Exception {
        VideoPagerActivity pager = openPager(0);
        ((ViewPager) pager.findViewById(R.id.preview_pager)).setCurrentItem(2); // the VIP template, not yet asked for
        // make runs at once without running the looper, so page 2's details have not arrived yet.
        pager.make();
        // The pager refuses with a toast and opens no dialog.
        assertEquals("数据获取失败", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void makeDownloadsTheTemplateAndFontsThenOpensTheEditor() throws Exception {
        VideoPagerActivity pager = openPager(0);
        pager.findViewById(R.id.start_make).performClick();
        // peek leaves the intent in place, so the next line can take it.
        assertTrue(Screens.runUntil(() -> shadowOf(pager).peekNextStartedActivity() != null, 5000));
        Intent editor = shadowOf(pager).getNextStartedActivity();
        assertEquals(TemplateEditActivity.class.getName(), editor.getComponent().getClassName());
        // The "path" extra is the folder the template went into; its config.json shows the
        // download and unpacking finished.
        assertTrue(new File(editor.getStringExtra("path"), "config.json").isFile());
        // Fonts the template needs are registered by name once they are downloaded.
        assertNotNull(FontManager.getInstance().getFontPathByName("Roboto"));
        TemplateEditActivity edit = Robolectric.buildActivity(TemplateEditActivity.class, editor).setup().get();
        // The save button shows the default-music label, since no music was chosen over the
        // template's own.
        assertEquals("默认音乐", edit.binding.saveText.getText().toString()); // the template's own music
        // The editor then shows its license toast; waiting for it lets the editor's setup finish
        // before the test ends.
        assertTrue(Screens.runUntil(() -> "license无效".equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    @Test
    public void vipTemplateOffersAnAdOrVipAndPayingEndsUnpaid() throws Exception {
        NativeUser.getInstance().token = "token-ana";
        VideoPagerActivity pager = openPager(2);
        // Fresh views are passed where the call takes the page's views; 2 is the page of the VIP
        // template.
        pager.startMakingFromTask(new View(pager), new TextView(pager), 2);
        // The dialog offers an ad; with no ad loaded it toasts and moves on to offering VIP.
        ShadowDialog.getLatestDialog().findViewById(R.id.see_video).performClick();
        assertEquals(pager.getString(R.string.fail_to_load_ad_get_premium), ShadowToast.getTextOfLatestToast());

        // Lets the VipPriceDialog fragment be added before it is looked up by tag.
        Screens.runUntil(() -> false, 300);
        VipPriceDialog dialog = (VipPriceDialog) pager.getSupportFragmentManager().findFragmentByTag("VipPriceDialog");
        RecyclerView goods = dialog.binding.recyclerView;
        // The two goods and the vip_monthly product details must both be loaded before paying.
        assertTrue(Screens.runUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2
                && pager.getProductMap().containsKey("vip_monthly"), 5000));

        dialog.binding.tvTitle.performClick(); // pay for the chosen goods
        // The pending dialog shows the purchase flow has begun and is waiting on billing.
        assertTrue(Screens.runUntil(() -> pager.getPendingDialog() != null, 2000));
        // Completes a test purchase of vip_monthly with this purchase token; the server does not
        // verify it, so VIP stays off.
        BillingClient.completeTestPurchase("vip_monthly", "test-token-2");
        assertTrue(Screens.runUntil(() -> "the purchase could not be verified".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertFalse(NativeUser.getInstance().isVip());
    }
}

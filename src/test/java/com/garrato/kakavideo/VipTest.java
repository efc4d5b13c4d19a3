/*
 * Robolectric tests of the VIP centre and the pay screen. Each test puts a token, and sometimes a
 * user, on the NativeUser singleton, builds the activity, then polls Screens.runUntil until the
 * view model or views reach the asserted state. NativeUser is cleared after each test so one
 * test's token cannot reach the next. Buying never turns VIP on here, whether through the billing
 * flow or through a purchase the server refuses.
 */
package com.garrato.kakavideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.BillingClient;
import com.garrato.kakavideo.basic.NativeUser;
import com.garrato.kakavideo.bean.UserInfoBean;
import com.garrato.kakavideo.ui.vip.PayActivty;
import com.garrato.kakavideo.ui.vip.VipActivity;

import app.databinding.VipPriceBaseBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
    }

    @After
    public void tearDown() {
        NativeUser.getInstance().clear();
    }

    /**
     * Sets only the token, then allows five seconds for the centre's data to arrive: two roll
     * images and the cached pay detail of vip_monthly. The test fails if they never come.
     */
    private VipActivity openVipCentre(String token) throws InterruptedException {
        NativeUser.getInstance().token = token;
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertTrue(Screens.runUntil(() -> vip.viewModel.getRollImages().size() == 2
                && vip.viewModel.getPayDetailCache().containsKey("vip_monthly"), 5000));
        return vip;
    }

    @Test
    public void vipCentreShowsTheServersPageAndBuyingEndsUnpaid() throws Exception {
        VipActivity vip = openVipCentre("token-ana");
        assertTrue(Screens.runUntil(() -> vip.getString(R.string.start_for_free).equals(vip.binding.tvTitle.getText().toString()), 2000));

        vip.binding.tvTitle.performClick();
        // The click must open a dialog, and isVip stays false because no purchase completes.
        assertTrue(Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null, 2000));
        assertFalse(NativeUser.getInstance().isVip());

        vip.viewModel.requestVipCenter(); // again, as a refresh asks
        // The condition never holds, so this waits the full second and lets the repeated request
        // finish before the count is checked.
        Screens.runUntil(() -> false, 1000);
        // A refresh must replace the roll images rather than append to them, so there are still
        // two.
        assertEquals(2, vip.viewModel.getRollImages().size());
    }

    @Test
    public void thePriceDialogsBindingHoldsItsViewsByTheirIds() {
        // Inflating dialog_vip_price through DataBindingUtil must yield a VipPriceBaseBinding
        // whose tvMonth is the tv_month view.
        VipPriceBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()), R.layout.dialog_vip_price, null, false);
        assertEquals(R.id.tv_month, binding.tvMonth.getId());
    }

    @Test
    public void vipUserSeesTheExpiryTheServerHolds() throws Exception {
        UserInfoBean ben = new UserInfoBean(); // as sign-in left it
        ben.setNickname("Ben");
        // The user is set before the activity is built, so the centre can show the nickname once
        // the token's data arrives.
        NativeUser.getInstance().setUser(ben);
        VipActivity vip = openVipCentre("token-ben");
        assertTrue(Screens.runUntil(() -> "Ben".equals(vip.binding.tvTitle.getText().toString()), 2000));
        assertEquals(vip.getString(R.string.vip_time_left, "2027-12-31"), vip.binding.tvTimeLeft.getText().toString());
    }

    @Test
    public void aPurchaseIsSentForVerificationAndRefused() throws Exception {
        VipActivity vip = openVipCentre("token-ana");
        vip.binding.tvTitle.performClick(); // selects the product; the stand-in leaves it unpaid
        // Gives the click's work 300 ms to run before the purchase reaches the last billing client
        // built.
        Screens.runUntil(() -> false, 300);
        BillingClient.completeTestPurchase("vip_monthly", "test-token-1");
        assertTrue(Screens.runUntil(() -> "the purchase could not be verified".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // The refused purchase is still kept as the view model's receipt, with its token.
        assertEquals("test-token-1", vip.viewModel.getReceipt().getPurchaseToken());
        assertFalse(NativeUser.getInstance().isVip());
    }

    @Test
    public void payScreenShowsThePriceAndRefusesWithoutAProduct() throws Exception {
        PayActivty pay = Robolectric.buildActivity(PayActivty.class).setup().get();
        Button buy = pay.findViewById(R.id.button);
        // With no product chosen, buying must be refused with the "Invalid SKU" toast.
        buy.performClick();
        assertEquals("Invalid SKU", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.button1).performClick();
        TextView price = pay.findViewById(R.id.textView);
        // button1 chooses a product, and its $5.99 price must reach the text view within five
        // seconds.
        assertTrue(Screens.runUntil(() -> "$5.99".equals(price.getText().toString()), 5000));
        buy.performClick();
        // Once a product is chosen, buying gets as far as creating the progress dialog.
        assertNotNull(pay.progressDialog);
    }
}

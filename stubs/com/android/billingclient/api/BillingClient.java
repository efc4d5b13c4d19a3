package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's client (Google Play can't be reached from here). Product details
 * come from its small product table, PRODUCTS. Nothing is paid: a purchase flow ends in
 * BILLING_UNAVAILABLE. Only a test's own call to {@link #completeTestPurchase} delivers a purchase.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** The products Play would know: id, type, price, price in micros, currency, title. */
    static final String[][] PRODUCTS = {
            {"vip_monthly", SkuType.SUBS, "$4.99", "4990000", "USD", "VIP monthly"},
            {"vip_yearly", SkuType.SUBS, "$29.99", "29990000", "USD", "VIP yearly"},
            {"vip_monthly002", SkuType.INAPP, "$5.99", "5990000", "USD", "VIP one month"},
    };

    private static BillingClient last;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // Ignores the context, which Play Billing's client requires.
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // Accepts a missing listener and no enablePendingPurchases call, where Play Billing's
            // build throws for either.
            return last = new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Ready at once and always answers OK, whereas Play Billing connects to the Play service
        // and can fail.
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String[] product : PRODUCTS) {
            if (product[1].equals(params.skuType) && params.skus.contains(product[0])) {
                found.add(details(product));
            }
        }
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Shows no purchase screen and ignores the activity and params, where Play Billing opens
        // its dialog for the chosen product.
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE,
                "Play Billing stand-in: nothing can be paid here"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        main.post(() -> responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.purchaseToken));
    }

    /** A test's own purchase of the product: the last client built hears of it as Play would tell it. */
    public static void completeTestPurchase(String sku, String purchaseToken) throws JSONException {
        JSONObject json = new JSONObject().put("orderId", "GPA.test-" + purchaseToken).put("productId", sku)
                .put("purchaseToken", purchaseToken).put("acknowledged", false);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(new Purchase(json.toString(), "test-signature"));
        last.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
    }

    private static SkuDetails details(String[] product) {
        try {
            return new SkuDetails(new JSONObject().put("productId", product[0]).put("type", product[1])
                    .put("price", product[2]).put("price_amount_micros", Long.parseLong(product[3]))
                    .put("price_currency_code", product[4]).put("title", product[5]).put("description", product[5])
                    .toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

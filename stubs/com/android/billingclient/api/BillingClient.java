/*
 * Stand-in for the Play Billing Library 1.x (not served here; billing is not rebuilt). The store lists the
 * products a test gives it, and every purchase flow answers unpaid (USER_CANCELED) unless a test's own call
 * to payNextFlow makes the next one paid.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    private static final Map<String, String> storePrices = new LinkedHashMap<>();
    private static final Set<String> unconsumedTokens = new HashSet<>();
    private static boolean nextFlowPaid;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Lists a product in the store, with its price; the list starts empty. */
    public static void listProduct(String sku, String price) {
        storePrices.put(sku, price);
    }

    /** Makes the next purchase flow paid; only a test calls it. */
    public static void payNextFlow() {
        nextFlowPaid = true;
    }

    public void startConnection(BillingClientStateListener listener) {
        // Answers OK at once; the real client connects to the Play Store asynchronously.
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            if (storePrices.containsKey(sku)) {
                details.add(new SkuDetails(sku, storePrices.get(sku)));
            }
        }
        listener.onSkuDetailsResponse(BillingResponse.OK, details);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!nextFlowPaid) {
            // Answers inside launchBillingFlow, not after store UI like the real library.
            listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            return BillingResponse.OK;
        }
        nextFlowPaid = false;
        String token = UUID.randomUUID().toString();
        unconsumedTokens.add(token);
        listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(new Purchase(params.getSku(), token)));
        return BillingResponse.OK;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        listener.onConsumeResponse(unconsumedTokens.remove(purchaseToken) ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED, purchaseToken);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

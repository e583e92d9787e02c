/*
 * Stand-in for the Play Billing Library's ConsumeResponseListener (see BillingClient).
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}

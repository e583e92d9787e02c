/*
 * Stand-in for the Play Billing Library's BillingClientStateListener (see BillingClient).
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int billingResponse);

    void onBillingServiceDisconnected();
}

/*
 * Stand-in for the AdColony SDK's AdColonyInterstitialListener (see AdColony).
 */
package com.adcolony.sdk;

public interface AdColonyInterstitialListener {
    void onRequestFilled(AdColonyInterstitial ad);
}

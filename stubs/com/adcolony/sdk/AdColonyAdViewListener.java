/*
 * Stand-in for the AdColony SDK's AdColonyAdViewListener (see AdColony).
 */
package com.adcolony.sdk;

public interface AdColonyAdViewListener {
    void onRequestFilled(AdColonyAdView ad);
}

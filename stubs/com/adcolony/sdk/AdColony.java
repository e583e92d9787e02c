/*
 * Stand-in for the AdColony SDK (an ad service, not served here and not rebuilt): it fills the requests
 * for the zones given to configure, with a plain placeholder banner and interstitials that show nothing.
 */
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdColony {
    private static final Set<String> zones = new HashSet<>();
    static final Map<String, Integer> rewardAmounts = new HashMap<>();
    private static Activity activity;
    private static AdColonyAppOptions appOptions;
    static AdColonyRewardListener rewardListener;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        AdColony.activity = activity;
        appOptions = options;
        zones.clear();
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    public static boolean setAppOptions(AdColonyAppOptions options) {
        appOptions = options;
        return true;
    }

    public static AdColonyAppOptions getAppOptions() {
        return appOptions;
    }

    /** The reward a zone's ad gives, set on the ad network's dashboard in truth; here a test sets it. */
    public static void setRewardAmount(String zoneId, int amount) {
        rewardAmounts.put(zoneId, amount);
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static boolean requestAdView(String zoneId, final AdColonyAdViewListener listener, final AdColonyAdSize size) {
        return fill(zoneId, new Runnable() {
            @Override
            public void run() {
                listener.onRequestFilled(new AdColonyAdView(activity, size));
            }
        });
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        return requestInterstitial(zoneId, listener, null);
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        return fill(zoneId, new Runnable() {
            @Override
            public void run() {
                listener.onRequestFilled(new AdColonyInterstitial(zoneId));
            }
        });
    }

    private static boolean fill(String zoneId, Runnable callback) {
        if (!zones.contains(zoneId)) {
            return false;
        }
        // Configured zones always fill, a looper pass later; never calls onRequestNotFilled,
        // unlike the real SDK.
        new Handler(Looper.getMainLooper()).post(callback);
        return true;
    }
}

/*
 * Stand-in for the AdColony SDK's interstitial (see AdColony): it shows once, and showing a rewarded
 * zone's ad gives that zone's reward to the reward listener.
 */
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String zoneId;
    private boolean expired;

    AdColonyInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * Rewards inside show(), unlike the real SDK, after playback.
     */
    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        Integer amount = AdColony.rewardAmounts.get(zoneId);
        if (amount != null && AdColony.rewardListener != null) {
            AdColony.rewardListener.onReward(new AdColonyReward(amount));
        }
        return true;
    }
}

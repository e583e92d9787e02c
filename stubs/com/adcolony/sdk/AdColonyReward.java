/*
 * Stand-in for the AdColony SDK's reward (see AdColony).
 */
package com.adcolony.sdk;

public class AdColonyReward {
    private final int amount;

    AdColonyReward(int amount) {
        this.amount = amount;
    }

    public int getRewardAmount() {
        return amount;
    }

    /** The stand-in's ads show nothing, so each one counts as watched to the end. */
    public boolean success() {
        return true;
    }
}

/*
 * Stand-in for the AdColony SDK's AdColonyRewardListener (see AdColony).
 */
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}

/*
 * Stand-in for Google Play Games' AchievementsClient (see Games).
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
    private final SharedPreferences server;
    private final String player;

    AchievementsClient(SharedPreferences server, String player) {
        this.server = server;
        this.player = player;
    }

    public void increment(String achievementId, int numSteps) {
        String key = player + "/" + achievementId;
        // Steps grow without limit here; Play Games caps them at the achievement's total and
        // unlocks it.
        server.edit().putInt(key, server.getInt(key, 0) + numSteps).apply();
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }
}

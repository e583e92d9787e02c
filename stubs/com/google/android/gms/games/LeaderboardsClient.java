/*
 * Stand-in for Google Play Games' LeaderboardsClient (see Games).
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    private final SharedPreferences server;
    private final String player;

    LeaderboardsClient(SharedPreferences server, String player) {
        this.server = server;
        this.player = player;
    }

    public void submitScore(String leaderboardId, long score) {
        String key = player + "/" + leaderboardId;
        // Higher always wins here, though Play Games leaderboards can rank lower scores first.
        if (score > server.getLong(key, -1)) {
            server.edit().putLong(key, score).apply();
        }
    }

    /**
     * Span and collection are ignored: one best score serves all spans.
     */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int leaderboardCollection) {
        long score = server.getLong(player + "/" + leaderboardId, -1);
        return Tasks.forResult(new AnnotatedData<>(score < 0 ? null : new LeaderboardScore(score)));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId));
    }
}

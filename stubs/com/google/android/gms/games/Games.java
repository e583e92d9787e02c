/*
 * Stand-in for Google Play Games (not served here; the game server is not rebuilt). Its server's part is kept
 * in the app's preferences: each player's best score per leaderboard and the steps of each achievement.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {

    public static GamesClient getGamesClient(Context context, GoogleSignInAccount account) {
        return new GamesClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        // Keyed by email here; Play Games uses player ids.
        return new LeaderboardsClient(server(context), account.getEmail());
    }

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient(server(context), account.getEmail());
    }

    private static SharedPreferences server(Context context) {
        return context.getSharedPreferences("play_games_server", Context.MODE_PRIVATE);
    }
}

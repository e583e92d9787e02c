/*
 * Shared helpers and start-up tests for MainActivity under Robolectric. startAcceptingTerms drives
 * the first start by hand: it takes the terms screen that MainActivity starts for a result, runs
 * it, clicks accept, and feeds the result back. startSignedIn then answers the sign-in request
 * with PLAYER. assertScore checks one number in three places: the score view, the leaderboard, and
 * the steps of every achievement in R.array.logros. The other test classes build on these helpers.
 */
package com.belrovio.winxp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrovio.wxp.base.AcceptTermsActivity;
import com.belrovio.wxp.base.PrivacyActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Launches MainActivity under Robolectric; the start command of the README runs this class. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * leaderboardScore and achievementSteps read data stored under this account, so they only
     * match runs signed in with it.
     */
    static final GoogleSignInAccount PLAYER = GoogleSignInAccount.createDefault();

    /** Launches MainActivity and accepts the terms it opens; answers the recreated screen. */
    static ActivityController<MainActivity> startAcceptingTerms() {
        // setup runs the activity through create, start and resume, so its terms request is
        // already queued when this returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity.IntentForResult terms = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(1009, terms.requestCode);
        assertEquals(AcceptTermsActivity.class.getName(), terms.intent.getComponent().getClassName());
        Activity termsScreen = Robolectric.buildActivity(AcceptTermsActivity.class, terms.intent).setup().get();
        assertTrue(((TextView) termsScreen.findViewById(R.id.terms)).getText().toString().contains("Win XP 4"));
        termsScreen.findViewById(R.id.accept).performClick();
        assertTrue(termsScreen.isFinishing());
        // Gives MainActivity the terms screen's result code, 30 as set by its accept button, as
        // the answer to the terms request; idle then runs the work that answer posts.
        shadowOf(controller.get()).receiveResult(terms.intent, shadowOf(termsScreen).getResultCode(), shadowOf(termsScreen).getResultIntent());
        idle();
        return controller;
    }

    /** Accepts the terms and answers the sign-in screen that the start requests with PLAYER. */
    static MainActivity startSignedIn() {
        MainActivity activity = startAcceptingTerms().get();
        answerSignIn(activity, 123, PLAYER);
        return activity;
    }

    static void answerSignIn(MainActivity activity, int requestCode, GoogleSignInAccount account) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        // A null account answers RESULT_CANCELED with no data, which the tests use as a failed
        // sign-in; otherwise the account goes in the GoogleSignIn.EXTRA_ACCOUNT extra with
        // RESULT_OK.
        Intent answer = account == null ? null : new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account);
        shadowOf(activity).receiveResult(request.intent, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads PLAYER's raw score on winxp4_leaderboard; 2 and 0 are passed as the span and
     * collection arguments of loadCurrentPlayerLeaderboardScore.
     */
    static long leaderboardScore() {
        return Games.getLeaderboardsClient(RuntimeEnvironment.getApplication(), PLAYER)
                .loadCurrentPlayerLeaderboardScore("winxp4_leaderboard", 2, 0).getResult().get().getRawScore();
    }

    /**
     * Steps live in the play_games_server preferences under the player's email, a slash and the
     * achievement id; a missing key reads as 0.
     */
    static int achievementSteps(String achievementId) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("play_games_server", 0)
                .getInt(PLAYER.getEmail() + "/" + achievementId, 0);
    }

    /**
     * The view, the leaderboard and each achievement must all hold the same number; after two
     * clicks all three read 2.
     */
    static void assertScore(MainActivity activity, int score) {
        assertEquals(String.valueOf(score), text(activity, R.id.score));
        assertEquals(score, leaderboardScore());
        for (String achievement : activity.getResources().getStringArray(R.array.logros)) {
            assertEquals(score, achievementSteps(achievement));
        }
    }

    @Test
    public void firstStartAcceptsTheTermsThenSetsUpAdsAndSignIn() {
        MainActivity activity = startAcceptingTerms().get();
        // After accepting, the test expects accepted_terms to be stored as true, a dialog to be
        // showing, and the sign-in request with code 123 to be queued.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("accepted_terms", false));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(123, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void backingOutOfTheTermsSetsNothingUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult terms = shadowOf(activity).getNextStartedActivityForResult();
        // Cancelling the terms request leaves accepted_terms unset, and the test expects neither a
        // dialog nor a sign-in request.
        shadowOf(activity).receiveResult(terms.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("accepted_terms", false));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void privacyPolicyMenuOpensThePolicyOfThisApp() {
        MainActivity activity = startAcceptingTerms().get();
        shadowOf(activity).clickMenuItem(1012019);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("Win XP 4", privacy.getStringExtra("name_app"));
        Activity policy = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        ViewGroup content = policy.findViewById(android.R.id.content);
        // The policy text is found by position: the content frame holds the ScrollView, which
        // holds the TextView, as PrivacyActivity builds them. Any change to that nesting breaks
        // these casts.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("Privacy policy of Win XP 4"));
    }
}

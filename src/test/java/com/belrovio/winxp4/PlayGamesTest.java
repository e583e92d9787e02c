/*
 * Robolectric tests of the Play Games side of MainActivity. They cover sign-in through the start
 * request (code 123) or the sign-in button (code 9001), sign-out, and the score kept on the
 * leaderboard. They also cover the screens opened by the leaderboard and achievements buttons.
 * assertSignedIn checks that the buttons follow the sign-in state; each sign-in request is
 * answered with PLAYER, or with null for a failure.
 */
package com.belrovio.winxp4;

import static com.belrovio.winxp4.MainActivityTest.PLAYER;
import static com.belrovio.winxp4.MainActivityTest.answerSignIn;
import static com.belrovio.winxp4.MainActivityTest.assertScore;
import static com.belrovio.winxp4.MainActivityTest.idle;
import static com.belrovio.winxp4.MainActivityTest.startAcceptingTerms;
import static com.belrovio.winxp4.MainActivityTest.startSignedIn;
import static com.belrovio.winxp4.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    /**
     * Signed in means the sign-in button gone, sign-out shown, and the click and buy buttons
     * enabled; signed out is the exact opposite. buy10m is the only buy button checked.
     */
    static void assertSignedIn(MainActivity activity, boolean signedIn) {
        assertEquals(signedIn ? View.GONE : View.VISIBLE, activity.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(signedIn ? View.VISIBLE : View.GONE, activity.findViewById(R.id.sOut).getVisibility());
        assertEquals(signedIn, activity.findViewById(R.id.btn1).isEnabled());
        assertEquals(signedIn, activity.findViewById(R.id.buy10m).isEnabled());
    }

    @Test
    public void startWithoutAccountRequestsSignInAndLoadsTheKeptScore() {
        // Puts 42 on the leaderboard before the start, so the 42 shown after sign-in can only come
        // from the leaderboard and not from a fresh zero.
        Games.getLeaderboardsClient(RuntimeEnvironment.getApplication(), PLAYER).submitScore("winxp4_leaderboard", 42);
        MainActivity activity = startAcceptingTerms().get();
        assertSignedIn(activity, false);
        answerSignIn(activity, 123, PLAYER);
        assertSignedIn(activity, true);
        assertEquals("42", text(activity, R.id.score));
    }

    @Test
    public void failedSignInShowsUnknownError() {
        MainActivity activity = startAcceptingTerms().get();
        // A null account answers RESULT_CANCELED, which the test expects to end in an "Unknown
        // error" dialog with the buttons left off.
        answerSignIn(activity, 123, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Unknown error", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertSignedIn(activity, false);
    }

    @Test
    public void signInButtonSignsInAndAClickWorksRightAfter() {
        MainActivity activity = startAcceptingTerms().get();
        // The start's own request is failed first, so the button's request, code 9001, is the next
        // one queued.
        answerSignIn(activity, 123, null);
        activity.findViewById(R.id.sign_in_button).performClick();
        answerSignIn(activity, 9001, PLAYER);
        assertSignedIn(activity, true);
        activity.findViewById(R.id.btn1).performClick();
        assertScore(activity, 1);
    }

    @Test
    public void signOutDisablesTheButtons() {
        MainActivity activity = startSignedIn();
        activity.findViewById(R.id.sOut).performClick();
        // The checks wait for idle, so work posted by the sign-out has run.
        idle();
        assertSignedIn(activity, false);
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
    }

    @Test
    public void clickScoresAPointOnTheLeaderboardAndEachAchievement() {
        MainActivity activity = startSignedIn();
        activity.findViewById(R.id.btn1).performClick();
        assertScore(activity, 1);
    }

    @Test
    public void laterStartSignsInSilentlyWithTheLastScore() {
        MainActivity first = startSignedIn();
        first.findViewById(R.id.btn1).performClick();
        first.findViewById(R.id.btn1).performClick();
        // A second activity sees the earlier sign-in, so it must queue no sign-in request and show
        // the kept score of 2 from the two clicks.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertNull(shadowOf(later).getNextStartedActivityForResult());
        assertSignedIn(later, true);
        assertEquals("2", text(later, R.id.score));
    }

    @Test
    public void leaderboardAndAchievementsButtonsOpenThePlayGamesScreens() {
        MainActivity activity = startSignedIn();
        activity.findViewById(R.id.lead).performClick();
        idle();
        // The leaderboard button must start a screen for result with code 9004 and the id in the
        // leaderboard_id extra; the achievements button uses 9003.
        ShadowActivity.IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9004, leaderboard.requestCode);
        assertEquals("winxp4_leaderboard", leaderboard.intent.getStringExtra("leaderboard_id"));
        activity.findViewById(R.id.achs).performClick();
        idle();
        assertEquals(9003, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}

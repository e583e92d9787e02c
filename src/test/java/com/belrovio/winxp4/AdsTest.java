/*
 * Robolectric tests of the ad flow of MainActivity: the consent dialog on first start, the banner
 * placed in the sitio container, the rewarded-video button, and the interstitial shown at a click
 * count drawn at random. Each test starts the activity through the MainActivityTest helpers.
 * Private fields of MainActivity are read by reflection where no view shows the state.
 * consentGiven stores a consent status beforehand, and the tests that call it expect no consent
 * dialog.
 */
package com.belrovio.winxp4;

import static com.belrovio.winxp4.MainActivityTest.assertScore;
import static com.belrovio.winxp4.MainActivityTest.idle;
import static com.belrovio.winxp4.MainActivityTest.startAcceptingTerms;
import static com.belrovio.winxp4.MainActivityTest.startSignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyInterstitial;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Writes PERSONALIZED to the shared consent instance before the activity starts;
     * laterStartWithConsentLoadsTheBannerStraightAway relies on this to see no dialog.
     */
    static void consentGiven() {
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.PERSONALIZED);
    }

    /**
     * Reads a private field of MainActivity by name; a renamed field makes getDeclaredField throw
     * NoSuchFieldException, which fails the test.
     */
    static Object field(MainActivity activity, String name) throws ReflectiveOperationException {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    /**
     * The banner counts as shown only when it is the sole child of sitio and is an AdColonyAdView.
     */
    static void assertBannerShown(MainActivity activity) {
        ViewGroup sitio = activity.findViewById(R.id.sitio);
        assertEquals(1, sitio.getChildCount());
        assertTrue(sitio.getChildAt(0) instanceof AdColonyAdView);
    }

    @Test
    public void firstStartAsksForConsentThenLoadsTheAds() throws ReflectiveOperationException {
        MainActivity activity = startAcceptingTerms().get();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.sitio)).getChildCount());
        // Item 1 of the consent dialog is expected to choose non-personalized ads; the asserts
        // below check that choice in the stored consent status and in the GDPR string "0" given to
        // AdColony.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // AdColony posts each ad fill to the main looper, so the banner and the interstitial
        // arrive only after this idle.
        idle();
        assertEquals(ConsentStatus.NON_PERSONALIZED.name(),
                activity.getSharedPreferences("consent_information", 0).getString("consent_status", null));
        assertEquals("0", AdColony.getAppOptions().getGDPRConsentString());
        assertBannerShown(activity);
        assertTrue(activity.findViewById(R.id.btRew).isEnabled());
        assertFalse(((AdColonyInterstitial) field(activity, "interstitialAd")).isExpired());
    }

    @Test
    public void laterStartWithConsentLoadsTheBannerStraightAway() {
        consentGiven();
        MainActivity activity = startAcceptingTerms().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertBannerShown(activity);
    }

    @Test
    public void adsSettingsMenuShowsTheConsentFormAgain() {
        consentGiven();
        MainActivity activity = startAcceptingTerms().get();
        assertTrue(shadowOf(activity).clickMenuItem(1002019));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void rewardedVideoAddsItsRewardAndIsRequestedAgain() {
        // Sets a reward of 25 for the rewarded zone before the start; showing that zone's
        // interstitial then passes 25 to the reward listener, so the expected score is 25.
        AdColony.setRewardAmount("zone_winxp4_rewarded", 25);
        consentGiven();
        MainActivity activity = startSignedIn();
        activity.findViewById(R.id.btRew).performClick();
        // Right after the click the button is disabled; it is enabled again only after idle, when
        // the newly requested ad has been filled.
        assertFalse(activity.findViewById(R.id.btRew).isEnabled());
        assertScore(activity, 25);
        idle();
        assertTrue(activity.findViewById(R.id.btRew).isEnabled());
    }

    @Test
    public void interstitialShowsAfterThreeSecondsAtTheThresholdClick() throws ReflectiveOperationException {
        consentGiven();
        MainActivity activity = startSignedIn();
        // The threshold must lie in 70..79, and the loop clicks threshold - 1 times; for a
        // threshold of 74 it clicks 73 times, and click 74 must bring up the ProgressDialog.
        int threshold = (int) field(activity, "randomThreshold");
        assertTrue(threshold >= 70 && threshold <= 79);
        AdColonyInterstitial interstitial = (AdColonyInterstitial) field(activity, "interstitialAd");
        for (int click = 1; click < threshold; click++) {
            activity.findViewById(R.id.btn1).performClick();
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        activity.findViewById(R.id.btn1).performClick();
        ProgressDialog watching = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(watching.isShowing());
        assertEquals(activity.getString(R.string.watching_ad_3sec), shadowOf(watching).getMessage());
        assertFalse(interstitial.isExpired());
        // Advancing the looper clock 3 seconds runs the delayed show: the dialog closes, the shown
        // interstitial expires, and a fresh one, not yet expired, replaces it in the field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(watching.isShowing());
        assertTrue(interstitial.isExpired());
        AdColonyInterstitial next = (AdColonyInterstitial) field(activity, "interstitialAd");
        assertNotSame(interstitial, next);
        assertFalse(next.isExpired());
    }
}

/*
 * Runs a clicker game in a single screen, where each tap or purchase raises a score that is
 * mirrored to a Play Games leaderboard and added to every listed achievement. On first launch it
 * sends the user to a terms screen, and only after acceptance and a recreate does it set up
 * analytics, AdColony, consent, sign-in and billing. Consent resolution, either from stored status
 * or from the consent form, selects the AdColony GDPR string and then triggers loading of the
 * banner, interstitial and rewarded ads. Purchases are consumed through Play Billing before a
 * fixed point amount is credited per SKU. The score field, the game clients and the signed-in
 * account are shared by all of these asynchronous callbacks on the main thread.
 */
package com.belrovio.winxp4;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.belrovio.wxp.base.AcceptTermsActivity;
import com.belrovio.wxp.base.PrivacyActivity;
import com.crashlytics.android.Crashlytics;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {
    /**
     * Created in onCreate only after terms are accepted; it is used both to start purchase flows
     * and to consume the purchases they return.
     */
    private BillingClient billingClient;
    /**
     * Stays null until the accepted-terms branch of onCreate runs, so every logEvent call depends
     * on that branch having executed.
     */
    private FirebaseAnalytics analytics;
    /**
     * Default shared preferences; the only key read or written here is the "accepted_terms" flag.
     */
    SharedPreferences preferences;

    /**
     * Both clients stay null until an account is obtained from the last signed-in account, a
     * silent sign-in, or an interactive sign-in result.
     */
    private LeaderboardsClient leaderboardsClient = null;
    private AchievementsClient achievementsClient = null;
    /**
     * Every button except rewardButton is toggled together by enableBuyButtons and
     * disableBuyButtons, so the tap button is locked as well while signed out.
     */
    private Button buy250Button, buy500Button, buy1000Button, rewardButton, clickButton, buy5kButton, buy10kButton, buy100kButton,
            buy500kButton, buy1mButton, buy10mButton;
    /**
     * Each field holds the most recently filled ad from its request listener and is replaced
     * whenever a new request fills.
     */
    private AdColonyInterstitial interstitialAd, rewardedAd;
    /**
     * Kept in a field so the form listener can reach the built form and show it once loading
     * finishes.
     */
    private ConsentForm consentForm;
    /**
     * Local running total, overwritten by the leaderboard score after sign-in and then raised by
     * taps, rewards and purchases.
     */
    private int score = 0;
    private TextView scoreView;
    /**
     * Non-null means signed in; onClick checks it before submitting a tapped score, and the
     * sign-in callbacks read it to decide whether to prompt.
     */
    private GoogleSignInAccount signedInAccount;
    // An interstitial is offered every 70 to 79 clicks
    private final int randomThreshold = new Random().nextInt(10) + 70;

    /**
     * Credits points only after Play Billing confirms consumption, so an unconsumed purchase adds
     * nothing. For example, with score 1200 an OK response gives 1450, submits that to the
     * leaderboard, shows it, and increments every achievement by 250.
     */
    private final ConsumeResponseListener listener250 = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(int responseCode, String purchaseToken) {
            // Any response other than OK is ignored, leaving the score and the display unchanged.
            if (responseCode == BillingClient.BillingResponse.OK) {
                score += 250;
                leaderboardsClient.submitScore(getString(R.string.leaderboard_leaderboard), score);
                scoreView.setText(String.valueOf(score));
                reportAchievements(250);
            }
        }
    };

    /**
     * Follows the same consume-then-credit steps as listener250, with 500 points.
     */
    private final ConsumeResponseListener listener500 = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(int responseCode, String purchaseToken) {
            if (responseCode == BillingClient.BillingResponse.OK) {
                score += 500;
                leaderboardsClient.submitScore(getString(R.string.leaderboard_leaderboard), score);
                scoreView.setText(String.valueOf(score));
                reportAchievements(500);
            }
        }
    };

    /**
     * Follows the same consume-then-credit steps as listener250, with 1000 points.
     */
    private final ConsumeResponseListener listener1000 = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(int responseCode, String purchaseToken) {
            if (responseCode == BillingClient.BillingResponse.OK) {
                score += 1000;
                leaderboardsClient.submitScore(getString(R.string.leaderboard_leaderboard), score);
                scoreView.setText(String.valueOf(score));
                reportAchievements(1000);
            }
        }
    };

    /**
     * Follows the same consume-then-credit steps as listener250, with 5000 points.
     */
    private final ConsumeResponseListener listener5000 = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(int responseCode, String purchaseToken) {
            if (responseCode == BillingClient.BillingResponse.OK) {
                score += 5000;
                leaderboardsClient.submitScore(getString(R.string.leaderboard_leaderboard), score);
                scoreView.setText(String.valueOf(score));
                reportAchievements(5000);
            }
        }
    };

    /**
     * Follows the same consume-then-credit steps as listener250, with 10000 points.
     */
    private final ConsumeResponseListener listener10000 = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(int responseCode, String purchaseToken) {
            if (responseCode == BillingClient.BillingResponse.OK) {
                score += 10000;
                leaderboardsClient.submitScore(getString(R.string.leaderboard_leaderboard), score);
                scoreView.setText(String.valueOf(score));
                reportAchievements(10000);
            }
        }
    };

    /**
     * Follows the same consume-then-credit steps as listener250, with 100000 points.
     */
    private final ConsumeResponseListener listener100000 = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(int responseCode, String purchaseToken) {
            if (responseCode == BillingClient.BillingResponse.OK) {
                score += 100000;
                leaderboardsClient.submitScore(getString(R.string.leaderboard_leaderboard), score);
                scoreView.setText(String.valueOf(score));
                reportAchievements(100000);
            }
        }
    };

    /**
     * Follows the same consume-then-credit steps as listener250, with 500000 points.
     */
    private final ConsumeResponseListener listener500000 = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(int responseCode, String purchaseToken) {
            if (responseCode == BillingClient.BillingResponse.OK) {
                score += 500000;
                leaderboardsClient.submitScore(getString(R.string.leaderboard_leaderboard), score);
                scoreView.setText(String.valueOf(score));
                reportAchievements(500000);
            }
        }
    };

    /**
     * Follows the same consume-then-credit steps as listener250, with 1000000 points.
     */
    private final ConsumeResponseListener listener1000000 = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(int responseCode, String purchaseToken) {
            if (responseCode == BillingClient.BillingResponse.OK) {
                score += 1000000;
                leaderboardsClient.submitScore(getString(R.string.leaderboard_leaderboard), score);
                scoreView.setText(String.valueOf(score));
                reportAchievements(1000000);
            }
        }
    };

    /**
     * Follows the same consume-then-credit steps as listener250, with 10000000 points.
     */
    private final ConsumeResponseListener listener10000000 = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(int responseCode, String purchaseToken) {
            if (responseCode == BillingClient.BillingResponse.OK) {
                score += 10000000;
                leaderboardsClient.submitScore(getString(R.string.leaderboard_leaderboard), score);
                scoreView.setText(String.valueOf(score));
                reportAchievements(10000000);
            }
        }
    };

    /**
     * Adds the same amount to every achievement ID in the logros array, so one 250-point purchase
     * advances each incremental achievement by 250 steps.
     */
    private void reportAchievements(int value) {
        try {
            for (String ach : getResources().getStringArray(R.array.logros)) {
                achievementsClient.increment(ach, value);
            }
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Asks the consent SDK for the stored status under the publisher ID, and either settles an ad
     * option directly or hands off to the consent form.
     */
    private void loadConsentStatus() {
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(new String[]{getString(R.string.id_pub_ba)}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Bundle params = new Bundle();
                String option;
                // PERSONALIZED and NON_PERSONALIZED are used as they are. UNKNOWN inside the EEA,
                // or where the location is unknown, opens the form and returns early, so ads load
                // only after the form closes. UNKNOWN elsewhere becomes "outside_eu".
                switch (consentStatus) {
                    case PERSONALIZED:
                        option = "personalized";
                        break;
                    case NON_PERSONALIZED:
                        option = "non_personalized";
                        break;
                    case UNKNOWN:
                        if (ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown()) {
                            showConsentForm();
                            return;
                        } else {
                            option = "outside_eu";
                        }
                        break;
                    default:
                        return;
                }
                // The chosen option is logged, passed to AdColony as consent, and only after that
                // are ads requested, so every ad request carries the resolved consent.
                params.putString("option", option);
                analytics.logEvent("show_ads_update", params);
                setAdColonyConsent(option);
                loadBannerAd();
            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {

            }
        });
    }

    /**
     * Only "non_personalized" maps to consent string "0"; "personalized" and "outside_eu" both map
     * to "1". GDPR is always marked as required.
     */
    private void setAdColonyConsent(String option) {
        AdColony.setAppOptions(new AdColonyAppOptions().setGDPRConsentString(option.equals("non_personalized") ? "0" : "1").setGDPRRequired(true));
    }

    /**
     * Called whenever no account is available so that points cannot be tapped or bought without a
     * leaderboard to record them.
     */
    private void disableBuyButtons() {
        clickButton.setEnabled(false);
        buy250Button.setEnabled(false);
        buy500Button.setEnabled(false);
        buy1000Button.setEnabled(false);
        buy5kButton.setEnabled(false);
        buy10kButton.setEnabled(false);
        buy100kButton.setEnabled(false);
        buy500kButton.setEnabled(false);
        buy1mButton.setEnabled(false);
        buy10mButton.setEnabled(false);
    }

    private void enableBuyButtons() {
        clickButton.setEnabled(true);
        buy250Button.setEnabled(true);
        buy500Button.setEnabled(true);
        buy1000Button.setEnabled(true);
        buy5kButton.setEnabled(true);
        buy10kButton.setEnabled(true);
        buy100kButton.setEnabled(true);
        buy500kButton.setEnabled(true);
        buy1mButton.setEnabled(true);
        buy10mButton.setEnabled(true);
    }

    /**
     * The banner view is appended to the sitio layout only when its request fills, so an unfilled
     * request leaves the layout unchanged.
     */
    private void loadBannerAd() {
        // Load interstitial and rewarded ads, ready to show in advance.
        loadInterstitialAd();
        loadRewardedAd();
        AdColonyAdViewListener adColonyAdViewListener = new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(AdColonyAdView ad) {
                ((LinearLayout) findViewById(R.id.sitio)).addView(ad);
            }
        };
        AdColony.requestAdView(getString(R.string.adc_ban_id), adColonyAdViewListener, AdColonyAdSize.BANNER);
    }

    /**
     * The request is asynchronous; interstitialAd keeps its previous value until a new ad fills.
     */
    private void loadInterstitialAd() {
        AdColonyInterstitialListener adColonyInterstitialListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                interstitialAd = ad;
            }
        };
        AdColony.requestInterstitial(getString(R.string.adc_inter_id), adColonyInterstitialListener);
    }

    /**
     * Registers the global reward listener and requests a new rewarded ad. The reward button
     * becomes usable only once this request fills.
     */
    private void loadRewardedAd() {
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward reward) {
                // Points are added only for a successful reward; the amount comes from the reward
                // itself rather than a fixed value. The leaderboard is updated only when a client
                // exists, but achievements are reported either way.
                if (reward.success()) {
                    score += reward.getRewardAmount();
                    if (leaderboardsClient != null) {
                        leaderboardsClient.submitScore(getString(R.string.leaderboard_leaderboard), score);
                    }
                    scoreView.setText(String.valueOf(score));
                    reportAchievements(reward.getRewardAmount());
                }
                // Every reward callback, successful or not, re-registers the listener and requests
                // the next rewarded ad.
                loadRewardedAd();
            }
        });
        AdColonyInterstitialListener adColonyRewardedListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                rewardedAd = ad;
                rewardButton.setEnabled(true);
            }
        };
        // These options make AdColony show a confirmation prompt before the rewarded ad and a
        // results dialog after it.
        AdColonyAdOptions adOptions = new AdColonyAdOptions();
        adOptions.enableConfirmationDialog(true);
        adOptions.enableResultsDialog(true);
        AdColony.requestInterstitial(getString(R.string.adc_rew_id), adColonyRewardedListener, adOptions);
    }

    /**
     * An ad that is missing or expired cannot be shown, so a fresh one is requested and this tap
     * shows nothing.
     */
    private void showInterstitialAd() {
        if (interstitialAd == null || interstitialAd.isExpired()) {
            loadInterstitialAd();
        } else {
            // Shows a non-cancellable progress dialog for 3000 ms, then dismisses it, shows the
            // ad, and immediately requests the next interstitial.
            final ProgressDialog progressDialog = ProgressDialog.show(MainActivity.this, "", getString(R.string.watching_ad_3sec), true);
            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.cancel();
                    interstitialAd.show();
                    loadInterstitialAd();
                }
            };
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(progressRunnable, 3000);
        }
    }

    /**
     * Shows the ad only if it exists and is not expired, and disables the button until the next
     * request fills. A new rewarded request is made on every call, including when nothing was
     * shown.
     */
    private void showRewardedAd() {
        if (rewardedAd != null) {
            if (!rewardedAd.isExpired()) {
                rewardedAd.show();
                rewardButton.setEnabled(false);
            }
        }
        loadRewardedAd();
    }

    /**
     * Show consent form
     */
    private void showConsentForm() {
        // If URL parsing fails, privacyUrl stays null and is passed to the builder as null.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://apps.example/privacidad");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The form offers both personalized and non-personalized choices; it is shown from
        // onConsentFormLoaded once consentForm.load() finishes.
        consentForm = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                if (consentForm != null) {
                    consentForm.show();
                }
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                String option;
                Bundle params = new Bundle();
                // NON_PERSONALIZED falls through to UNKNOWN, so a closed form without a
                // personalized choice always yields "non_personalized". Any other status returns
                // early without requesting ads.
                switch (consentStatus) {
                    case PERSONALIZED:
                        option = "personalized";
                        break;
                    case NON_PERSONALIZED:

                    case UNKNOWN:
                        option = "non_personalized";
                        break;
                    default:
                        return;
                }
                // Logged under a different event name than the stored-status path so that choices
                // made in the form can be told apart; then consent is applied and ads are
                // requested.
                params.putString("option", option);
                analytics.logEvent("show_ads_choice", params);
                setAdColonyConsent(option);
                loadBannerAd();
            }

            @Override
            public void onConsentFormError(String s) {
                // Form errors are logged to Crashlytics only; no ads are requested on this path.
                Crashlytics.log(s);
            }

            @Override
            public void onConsentFormOpened() {
            }
        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
        // Loading is asynchronous; this method returns before the form appears.
        consentForm.load();
    }

    /**
     * Opens the achievements UI with request code 9003, which onActivityResult does not handle
     * specially. The catch covers calls made while achievementsClient is null.
     */
    private void showAchievements() {
        try {
            achievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    startActivityForResult(intent, 9003);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the leaderboard UI with request code 9004 only when a leaderboards client exists;
     * otherwise the tap does nothing.
     */
    private void showLeaderboard() {
        try {
            if (leaderboardsClient != null) {
                leaderboardsClient.getLeaderboardIntent(getString(R.string.leaderboard_leaderboard)).addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, 9004);
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void signIn() {
        //To sign in in Google Play games
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        // The callback is tied to this activity and runs after onCreate returns, which is after
        // the last signed-in account has been assigned further down in onCreate.
        signInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                // On success the popup view, both clients, the stored leaderboard score, the
                // buttons and the login event are all set up, matching the request-code-123 path
                // in onActivityResult.
                if (task.isSuccessful()) {
                    signedInAccount = task.getResult();
                    if (signedInAccount != null) {
                        Games.getGamesClient(MainActivity.this, signedInAccount).setViewForPopups(findViewById(R.id.raiz));
                        leaderboardsClient = Games.getLeaderboardsClient(MainActivity.this, signedInAccount);
                        achievementsClient = Games.getAchievementsClient(MainActivity.this, signedInAccount);
                        leaderboardsClient.loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_leaderboard), 2, 0).addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                            @Override
                            public void onSuccess(AnnotatedData<LeaderboardScore> data) {
                                LeaderboardScore leaderboardScore = data.get();
                                if (leaderboardScore != null) {
                                    // The leaderboard's raw score is narrowed to int and replaces
                                    // the local score, so taps made before this point are
                                    // overwritten.
                                    score = (int) leaderboardScore.getRawScore();
                                    scoreView.setText(String.valueOf(score));
                                } else {
                                    Toast.makeText(MainActivity.this, "Could not get your current score", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        findViewById(R.id.sign_in_button).setVisibility(View.GONE);
                        findViewById(R.id.sOut).setVisibility(View.VISIBLE);
                        enableBuyButtons();
                        analytics.logEvent("login", new Bundle());
                    }
                }
                // This checks the field rather than the task result, so a failed silent sign-in
                // only launches the interactive sign-in (request code 123) when onCreate did not
                // already find a last signed-in account.
                if (signedInAccount == null) {
                    findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
                    findViewById(R.id.sOut).setVisibility(View.GONE);
                    disableBuyButtons();
                    Intent intent = signInClient.getSignInIntent();
                    startActivityForResult(intent, 123);
                }
            }
        });
    }

    /**
     * All UI updates run in the completion callback whether or not sign-out succeeded. Clearing
     * signedInAccount stops taps from being submitted to the leaderboard.
     */
    private void signOut() {
        GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
                findViewById(R.id.sOut).setVisibility(View.GONE);
                disableBuyButtons();
                signedInAccount = null;
                analytics.logEvent("sign_out", new Bundle());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Each returned purchase is matched to its SKU string and consumed with the listener for
        // that amount; points are credited only in that listener after consumption succeeds.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(getString(R.string.nombre250))) {
                    billingClient.consumeAsync(purchase.getPurchaseToken(), listener250);
                } else if (purchase.getSku().equals(getString(R.string.nombre500))) {
                    billingClient.consumeAsync(purchase.getPurchaseToken(), listener500);
                } else if (purchase.getSku().equals(getString(R.string.nombre1k))) {
                    billingClient.consumeAsync(purchase.getPurchaseToken(), listener1000);
                } else if (purchase.getSku().equals(getString(R.string.nombre5k))) {
                    billingClient.consumeAsync(purchase.getPurchaseToken(), listener5000);
                } else if (purchase.getSku().equals(getString(R.string.nombre10k))) {
                    billingClient.consumeAsync(purchase.getPurchaseToken(), listener10000);
                } else if (purchase.getSku().equals(getString(R.string.nombre100k))) {
                    billingClient.consumeAsync(purchase.getPurchaseToken(), listener100000);
                } else if (purchase.getSku().equals(getString(R.string.nombre500k))) {
                    billingClient.consumeAsync(purchase.getPurchaseToken(), listener500000);
                } else if (purchase.getSku().equals(getString(R.string.nombre1m))) {
                    billingClient.consumeAsync(purchase.getPurchaseToken(), listener1000000);
                } else if (purchase.getSku().equals(getString(R.string.nombre10m))) {
                    billingClient.consumeAsync(purchase.getPurchaseToken(), listener10000000);
                } else {
                    Toast.makeText(this, "Couldn't consume any product, try again later", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            Toast.makeText(this, "Purchase was cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the interactive sign-in started by signIn. On success it also reloads the
        // stored leaderboard score, which the button-started path (9001) does not do.
        if (requestCode == 123) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess() && result.getSignInAccount() != null) {
                signedInAccount = result.getSignInAccount();
                leaderboardsClient = Games.getLeaderboardsClient(this, signedInAccount);
                achievementsClient = Games.getAchievementsClient(this, signedInAccount);
                leaderboardsClient.loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_leaderboard), 2, 0).addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> data) {
                        LeaderboardScore leaderboardScore = data.get();
                        if (leaderboardScore != null) {
                            score = (int) leaderboardScore.getRawScore();
                            scoreView.setText(String.valueOf(score));
                        } else {
                            Toast.makeText(MainActivity.this, "Could not get your current score", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                findViewById(R.id.sign_in_button).setVisibility(View.GONE);
                findViewById(R.id.sOut).setVisibility(View.VISIBLE);
                enableBuyButtons();
                Games.getGamesClient(this, signedInAccount).setViewForPopups(findViewById(R.id.raiz));
                analytics.logEvent("login", new Bundle());
            } else {
                // On failure the SDK status message is shown in a dialog, with "Unknown error"
                // when it is null or empty, and the buttons are returned to the signed-out state.
                String message = result.getStatus().getStatusMessage();
                findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
                findViewById(R.id.sOut).setVisibility(View.GONE);
                disableBuyButtons();
                if (message == null || message.isEmpty()) {
                    message = "Unknown error";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message);
                builder.setNeutralButton(android.R.string.ok, null);
                builder.show();
            }
        }
        // Result of the sign-in button. It sets up the clients and UI like the 123 path, but keeps
        // the current local score instead of loading the leaderboard score.
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess() && result.getSignInAccount() != null) {
                signedInAccount = result.getSignInAccount();
                leaderboardsClient = Games.getLeaderboardsClient(this, signedInAccount);
                achievementsClient = Games.getAchievementsClient(this, signedInAccount);
                Games.getGamesClient(this, signedInAccount).setViewForPopups(findViewById(R.id.raiz));
                findViewById(R.id.sign_in_button).setVisibility(View.GONE);
                findViewById(R.id.sOut).setVisibility(View.VISIBLE);
                enableBuyButtons();
                analytics.logEvent("login", new Bundle());
            } else {
                String message = result.getStatus().getStatusMessage();
                if (message == null || message.isEmpty()) {
                    message = "Unknown error";
                }
                findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
                findViewById(R.id.sOut).setVisibility(View.GONE);
                disableBuyButtons();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message);
                builder.setNeutralButton(android.R.string.ok, null);
                builder.show();
            }
        }
        // The terms screen must return result code 30 for acceptance to be stored; recreate() then
        // runs onCreate again and takes the branch that starts the services.
        if (requestCode == 1009 && resultCode == 30) {
            preferences.edit().putBoolean("accepted_terms", true).apply();
            recreate();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view ID; any ID not listed here is ignored.
        switch (view.getId()) {
            case R.id.btRew:
                showRewardedAd();
                break;
            case R.id.btn1:
                // The score always increases, but it is only submitted and shown when signed in;
                // achievements are attempted in both cases.
                score++;
                if (signedInAccount != null) {
                    leaderboardsClient.submitScore(getString(R.string.leaderboard_leaderboard), score);
                    scoreView.setText(String.valueOf(score));
                }
                reportAchievements(1);
                // Uses the current total, not a separate tap counter. For example, with a
                // threshold of 73 an interstitial is attempted when the score reaches 146, while a
                // purchase that jumps past a multiple skips it.
                if (score % randomThreshold == 0) {
                    showInterstitialAd();
                }
                break;
            case R.id.lead:
                showLeaderboard();
                break;
            case R.id.achs:
                showAchievements();
                break;
            case R.id.sOut:
                signOut();
                break;
            case R.id.sign_in_button:
                // Sign-in started from the button returns with request code 9001, not the 123 used
                // by signIn.
                Intent intent = GoogleSignIn.getClient(MainActivity.this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent();
                startActivityForResult(intent, 9001);
                break;
            case R.id.buy250: {
                // Starts a Play Billing purchase for a single in-app product; the outcome arrives
                // in onPurchasesUpdated, not here.
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSku(getString(R.string.nombre250));
                builder.setType(BillingClient.SkuType.INAPP);
                BillingFlowParams flowParams = builder.build();
                billingClient.launchBillingFlow(this, flowParams);
                break;
            }
            case R.id.buy500: {
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSku(getString(R.string.nombre500));
                builder.setType(BillingClient.SkuType.INAPP);
                BillingFlowParams flowParams = builder.build();
                billingClient.launchBillingFlow(this, flowParams);
                break;
            }
            case R.id.buy1000: {
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSku(getString(R.string.nombre1k));
                builder.setType(BillingClient.SkuType.INAPP);
                BillingFlowParams flowParams = builder.build();
                billingClient.launchBillingFlow(this, flowParams);
                break;
            }
            case R.id.buy5k: {
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSku(getString(R.string.nombre5k));
                builder.setType(BillingClient.SkuType.INAPP);
                BillingFlowParams flowParams = builder.build();
                billingClient.launchBillingFlow(this, flowParams);
                break;
            }
            case R.id.buy10k: {
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSku(getString(R.string.nombre10k));
                builder.setType(BillingClient.SkuType.INAPP);
                BillingFlowParams flowParams = builder.build();
                billingClient.launchBillingFlow(this, flowParams);
                break;
            }
            case R.id.buy100k: {
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSku(getString(R.string.nombre100k));
                builder.setType(BillingClient.SkuType.INAPP);
                BillingFlowParams flowParams = builder.build();
                billingClient.launchBillingFlow(this, flowParams);
                break;
            }
            case R.id.buy500k: {
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSku(getString(R.string.nombre500k));
                builder.setType(BillingClient.SkuType.INAPP);
                BillingFlowParams flowParams = builder.build();
                billingClient.launchBillingFlow(this, flowParams);
                break;
            }
            case R.id.buy1m: {
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSku(getString(R.string.nombre1m));
                builder.setType(BillingClient.SkuType.INAPP);
                BillingFlowParams flowParams = builder.build();
                billingClient.launchBillingFlow(this, flowParams);
                break;
            }
            case R.id.buy10m: {
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSku(getString(R.string.nombre10m));
                builder.setType(BillingClient.SkuType.INAPP);
                BillingFlowParams flowParams = builder.build();
                billingClient.launchBillingFlow(this, flowParams);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before the terms check, so the sign-in button listener is set even
        // on the first-launch path.
        setContentView(R.layout.activity_main);
        scoreView = findViewById(R.id.score);
        buy250Button = findViewById(R.id.buy250);
        buy500Button = findViewById(R.id.buy500);
        buy1000Button = findViewById(R.id.buy1000);
        buy5kButton = findViewById(R.id.buy5k);
        buy10kButton = findViewById(R.id.buy10k);
        buy100kButton = findViewById(R.id.buy100k);
        buy500kButton = findViewById(R.id.buy500k);
        buy1mButton = findViewById(R.id.buy1m);
        buy10mButton = findViewById(R.id.buy10m);
        clickButton = findViewById(R.id.btn1);
        findViewById(R.id.sign_in_button).setOnClickListener(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Without accepted terms, only the terms screen is opened (request code 1009). Analytics,
        // ads, sign-in and billing stay uninitialised until onActivityResult records acceptance
        // and recreates the activity.
        if (!preferences.getBoolean("accepted_terms", false)) {
            Intent intent = new Intent(this, AcceptTermsActivity.class)
                    .putExtra("name_app", "Win XP 4");
            startActivityForResult(intent, 1009);
        } else {
            analytics = FirebaseAnalytics.getInstance(this);
            // AdColony starts with consent "0" until loadConsentStatus or the consent form sets
            // the real option through setAdColonyConsent.
            AdColonyAppOptions appOptions = new AdColonyAppOptions();
            appOptions.setGDPRConsentString("0");
            appOptions.setGDPRRequired(true);
            AdColony.configure(this, appOptions, getString(R.string.adc_app_id), getString(R.string.adc_ban_id), getString(R.string.adc_inter_id), getString(R.string.adc_rew_id));
            rewardButton = findViewById(R.id.btRew);
            // Kept disabled until a rewarded ad request fills.
            rewardButton.setEnabled(false);
            loadConsentStatus();
            // To get Google Play games services
            signIn();
            // Synchronous lookup of a cached account. Its clients let the stored score load at
            // once, while the silent sign-in above completes later.
            signedInAccount = GoogleSignIn.getLastSignedInAccount(this);
            // Get the leaderboards and achievements clients to report scores and achievements
            if (signedInAccount != null) {
                leaderboardsClient = Games.getLeaderboardsClient(this, signedInAccount);
                achievementsClient = Games.getAchievementsClient(this, signedInAccount);
            }
            //To get last score in case the app was closed and the once a user authenticated
            if (leaderboardsClient != null) {
                leaderboardsClient.loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_leaderboard), 2, 0).addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> data) {
                        LeaderboardScore leaderboardScore = data.get();
                        if (leaderboardScore != null) {
                            score = (int) leaderboardScore.getRawScore();
                            scoreView.setText(String.valueOf(score));
                        } else {
                            Toast.makeText(MainActivity.this, "Could not get your current score", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            // This activity is the purchase listener, so every purchase result is routed to
            // onPurchasesUpdated.
            billingClient = BillingClient.newBuilder(this).setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                // Losing the service connection has no handling here, so later purchase and
                // consume calls rely on the connection made at start.
                @Override
                public void onBillingServiceDisconnected() {

                }

                @Override
                public void onBillingSetupFinished(int billingResponse) {
                    // Only after a successful setup are prices queried; if setup fails, the
                    // buttons keep their layout text.
                    if (billingResponse == BillingClient.BillingResponse.OK) {
                        List<String> skuList = new ArrayList<>();
                        skuList.add(getString(R.string.nombre250));
                        skuList.add(getString(R.string.nombre500));
                        skuList.add(getString(R.string.nombre1k));
                        skuList.add(getString(R.string.nombre5k));
                        skuList.add(getString(R.string.nombre10k));
                        skuList.add(getString(R.string.nombre100k));
                        skuList.add(getString(R.string.nombre500k));
                        skuList.add(getString(R.string.nombre1m));
                        skuList.add(getString(R.string.nombre10m));

                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        params.setSkusList(skuList);
                        params.setType(BillingClient.SkuType.INAPP);
                        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                                // Each returned product is matched by SKU to its button, and the
                                // localised price is appended to that button's label. Products the
                                // store does not return keep their original label.
                                if (skuDetailsList != null) {
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        if (getString(R.string.nombre250).equals(skuDetails.getSku())) {
                                            buy250Button.setText(getString(R.string.buy_250_points) + skuDetails.getPrice());
                                        } else if (getString(R.string.nombre500).equals(skuDetails.getSku())) {
                                            buy500Button.setText(getString(R.string.buy_500_points) + skuDetails.getPrice());
                                        } else if (getString(R.string.nombre1k).equals(skuDetails.getSku())) {
                                            buy1000Button.setText(getString(R.string.buy_1000_points) + skuDetails.getPrice());
                                        } else if (getString(R.string.nombre5k).equals(skuDetails.getSku())) {
                                            buy5kButton.setText(getString(R.string.buy_5000_points) + skuDetails.getPrice());
                                        } else if (getString(R.string.nombre10k).equals(skuDetails.getSku())) {
                                            buy10kButton.setText(getString(R.string.buy_10k_points) + skuDetails.getPrice());
                                        } else if (getString(R.string.nombre100k).equals(skuDetails.getSku())) {
                                            buy100kButton.setText(getString(R.string.buy_100k_points) + skuDetails.getPrice());
                                        } else if (getString(R.string.nombre500k).equals(skuDetails.getSku())) {
                                            buy500kButton.setText(getString(R.string.buy_500k_points) + skuDetails.getPrice());
                                        } else if (getString(R.string.nombre1m).equals(skuDetails.getSku())) {
                                            buy1mButton.setText(getString(R.string.buy_1m_points) + skuDetails.getPrice());
                                        } else if (getString(R.string.nombre10m).equals(skuDetails.getSku())) {
                                            buy10mButton.setText(getString(R.string.buy_10m_points) + skuDetails.getPrice());
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The two item IDs are matched in onOptionsItemSelected: one reopens the consent form and
        // the other opens the privacy screen.
        menu.add(0, 1002019, 0, R.string.ads_settings);
        menu.add(0, 1012019, 0, R.string.privacy_policy);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reopening the consent form lets the user change the ad option; closing the form applies
        // the new option and requests ads again.
        if (item.getItemId() == 1002019) {
            showConsentForm();
            return true;
        } else if (item.getItemId() == 1012019) {
            Intent intent = new Intent(this, PrivacyActivity.class)
                    .putExtra("name_app", "Win XP 4");
            startActivity(intent);
        }
        return false;
    }
}

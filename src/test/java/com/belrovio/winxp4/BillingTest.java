/*
 * Robolectric tests of the in-app purchase buttons of MainActivity, driven by the billing client's
 * static hooks: listProduct puts a price in the store, and payNextFlow makes the next purchase
 * flow answer paid. PRODUCTS ties each button to its product id, label and points. The tests walk
 * that table in order.
 */
package com.belrovio.winxp4;

import static com.belrovio.winxp4.MainActivityTest.assertScore;
import static com.belrovio.winxp4.MainActivityTest.startSignedIn;
import static com.belrovio.winxp4.MainActivityTest.text;
import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /** Each buy button, its product, its label and the points it adds. */
    static final Object[][] PRODUCTS = {
            {R.id.buy250, "points_250", R.string.buy_250_points, 250},
            {R.id.buy500, "points_500", R.string.buy_500_points, 500},
            {R.id.buy1000, "points_1000", R.string.buy_1000_points, 1000},
            {R.id.buy5k, "points_5000", R.string.buy_5000_points, 5000},
            {R.id.buy10k, "points_10k", R.string.buy_10k_points, 10000},
            {R.id.buy100k, "points_100k", R.string.buy_100k_points, 100000},
            {R.id.buy500k, "points_500k", R.string.buy_500k_points, 500000},
            {R.id.buy1m, "points_1m", R.string.buy_1m_points, 1000000},
            {R.id.buy10m, "points_10m", R.string.buy_10m_points, 10000000},
    };

    @Test
    public void buyButtonsShowTheStorePrices() {
        // Each product gets its own price, € plus i + 1 plus .99; for example points_1000 at index
        // 2 gets €3.99. A label joined to the wrong product's price therefore fails.
        for (int i = 0; i < PRODUCTS.length; i++) {
            BillingClient.listProduct((String) PRODUCTS[i][1], "€" + (i + 1) + ".99");
        }
        MainActivity activity = startSignedIn();
        for (int i = 0; i < PRODUCTS.length; i++) {
            assertEquals(activity.getString((int) PRODUCTS[i][2]) + "€" + (i + 1) + ".99", text(activity, (int) PRODUCTS[i][0]));
        }
    }

    @Test
    public void paidPurchaseAddsTheProductsPoints() {
        MainActivity activity = startSignedIn();
        int score = 0;
        // Every purchase needs its own payNextFlow, since a paid flow resets the flag; the
        // expected score sums the points, 250 then 750 then 1750.
        for (Object[] product : PRODUCTS) {
            BillingClient.payNextFlow();
            activity.findViewById((int) product[0]).performClick();
            score += (int) product[3];
            assertScore(activity, score);
        }
    }

    @Test
    public void unpaidPurchaseIsCancelled() {
        MainActivity activity = startSignedIn();
        // With no payNextFlow the flow answers USER_CANCELED, so the test expects a cancel toast
        // and a score still at 0.
        activity.findViewById(R.id.buy250).performClick();
        assertEquals("Purchase was cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(activity, R.id.score));
    }
}

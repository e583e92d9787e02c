/*
 * Stand-in for Google sign-in (the client talks only to the Google Play services app, which is not here, and
 * sign-in is not rebuilt). It keeps the account that the sign-in screen answered, for the app that asked,
 * until it signs out; under Robolectric a test plays that screen.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {
    /** The extra of the sign-in screen's result Intent that holds the account. */
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    static Context requestingApp;
    static Context signedInApp;
    static GoogleSignInAccount account;

    /**
     * Options are ignored here, unlike the real client.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity.getApplicationContext());
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return context.getApplicationContext() == signedInApp ? account : null;
    }
}

/*
 * Stand-in for Google sign-in's client (see GoogleSignIn).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context app;

    GoogleSignInClient(Context app) {
        this.app = app;
    }

    /**
     * Only the kept account is returned, with no token refresh through Play services as the real
     * client may do.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(app);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(account);
    }

    /** The request for Google Play services' sign-in screen. */
    public Intent getSignInIntent() {
        GoogleSignIn.requestingApp = app;
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        if (GoogleSignIn.signedInApp == app) {
            GoogleSignIn.account = null;
        }
        return Tasks.forResult(null);
    }
}

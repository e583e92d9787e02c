/*
 * Stand-in for Google sign-in's GoogleSignInApi (see GoogleSignIn): reads the sign-in screen's answer.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        // Any Intent without the account extra counts as cancelled here, whereas the real API
        // reads the returned status.
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getParcelableExtra(GoogleSignIn.EXTRA_ACCOUNT);
        if (account == null) {
            return new GoogleSignInResult(null, Status.RESULT_CANCELED);
        }
        GoogleSignIn.signedInApp = GoogleSignIn.requestingApp;
        GoogleSignIn.account = account;
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
}

/*
 * Stand-in for Google sign-in's Auth entry point (see GoogleSignIn): only the sign-in API.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}

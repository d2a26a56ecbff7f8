/*
 * Keeps one static GoogleSignInClient slot, null until assigned, and a private sign-in request
 * code.
 */
package com.cydevia.applock.googledrive;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public class GoogleSignInForDrive {
    public static GoogleSignInClient mSignInClient;
    private static final int RC_SIGN_IN = 9001;
}

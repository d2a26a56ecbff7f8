// Stand-in for Google sign-in's GoogleSignIn: the sign-in result intent carries the chosen
// account's e-mail in the extra "authAccount".
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT);
        // A missing intent or empty e-mail always fails with status 12501, while real sign-in also
        // reports other failure codes.
        if (email == null || email.isEmpty()) return Tasks.forException(new ApiException(new Status(12501, "Sign-in cancelled")));
        return Tasks.forResult(new GoogleSignInAccount(email));
    }
}

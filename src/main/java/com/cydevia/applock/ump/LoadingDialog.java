/*
 * Wraps one ProgressDialog tied to the given activity and created in the constructor; show, query
 * and dismiss all act on that same instance.
 */
package com.cydevia.applock.ump;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Progress dialog shown while consent is gathered.
 */
public class LoadingDialog {
    private final ProgressDialog dialog;

    public LoadingDialog(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        // The back button cannot close it; only dismissDialog can.
        dialog.setCancelable(false);
    }

    public void showDialog() {
        dialog.show();
    }

    public boolean isShowingDialog() {
        return dialog.isShowing();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}

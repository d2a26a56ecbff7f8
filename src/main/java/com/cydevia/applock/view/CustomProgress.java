/*
 * Keeps at most one blocking progress dialog, held by a lazily created shared instance; showing a
 * new dialog dismisses the old one first.
 */
package com.cydevia.applock.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared progress dialog.
 */
public class CustomProgress {
    private static CustomProgress instance;
    private ProgressDialog dialog;

    public static CustomProgress getInstance() {
        if (instance == null) {
            instance = new CustomProgress();
        }
        return instance;
    }

    public void showProgress(Context context, String title, String message) {
        hideProgress();
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Not cancellable by the user, so it stays up until hideProgress is called.
        dialog.setCancelable(false);
        dialog.show();
    }

    public boolean isShowDialog() {
        return dialog != null && dialog.isShowing();
    }

    public void hideProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when already hidden, so isShowDialog then reads false and a second hide
        // does nothing.
        dialog = null;
    }
}

/*
 * Keeps one progress dialog for the whole process in a static field. Showing a new dialog
 * dismisses any existing one first, and hiding dismisses it if visible and then always clears the
 * field.
 */
package com.cydevia.applock.activity;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class BaseLoaderActivity extends AppCompatActivity {
    public static ProgressDialog progressDialog;

    public static void ShowProgressDialog(Context context, String message) {
        if (progressDialog != null) {
            hideProgressDialog();
        }
        try {
            // Failures while creating or showing the dialog are printed, not thrown.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void hideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The field is cleared even if dismiss failed, so the next show starts fresh.
        progressDialog = null;
    }
}

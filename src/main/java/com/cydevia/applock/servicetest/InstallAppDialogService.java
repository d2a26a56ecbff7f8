/*
 * Builds a system alert that cannot be cancelled, with Lock and Not now buttons that share one
 * listener; the dialog field shows a prompt is already up. Lock makes sure the package has a row
 * in the lock table and then sets its lock flag. Either button records the answer, dismisses the
 * dialog and stops the service.
 */
package com.cydevia.applock.servicetest;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;

import com.cydevia.applock.R;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.db.CommLockInfoManager;

/**
 * Asks over other apps whether to lock the newly installed package in extra "PackageName". Either
 * answer is recorded with SetInstallAppLock, so LockService does not ask again.
 */
public class InstallAppDialogService extends Service {
    private AlertDialog dialog;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // LockService starts this on every pass until the answer is recorded; one dialog is enough.
        if (dialog != null) {
            return START_NOT_STICKY;
        }
        // If the label lookup fails, the raw package name is shown in the message.
        final String pkg = intent.getStringExtra("PackageName");
        String appName = pkg;
        try {
            appName = getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(pkg, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    CommLockInfoManager manager = new CommLockInfoManager(InstallAppDialogService.this);
                    // Limiting the intent to pkg's launcher activities makes queryIntentActivities
                    // return only that app's entries. If the app has no launcher activity, no row
                    // is inserted and the lock below changes nothing.
                    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
                    try {
                        // A new app may have no row in the lock table yet.
                        manager.instanceCommLockInfoTable(getPackageManager().queryIntentActivities(launcher, 0));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Has to follow the insertion, because lockCommApplication only updates a row
                    // that already exists.
                    manager.lockCommApplication(pkg);
                }
                // Recorded for both buttons: "Yes" for Lock and "No" for Not now.
                SharedPrefrencesData.SetInstallAppLock(pkg, which == DialogInterface.BUTTON_POSITIVE ? "Yes" : "No");
                d.dismiss();
                // Stopping destroys this instance, so the next start gets a new service whose
                // dialog field is null.
                stopSelf();
            }
        };
        // Because it cannot be cancelled, only the two buttons close the dialog, so each dialog
        // that is shown ends with an answer recorded.
        dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle(getString(R.string.app_name_final))
                .setMessage(getString(R.string.install_app_lock_message, appName))
                .setPositiveButton(getString(R.string.lbl_lock), listener)
                .setNegativeButton(getString(R.string.install_app_not_now), listener)
                .setCancelable(false)
                .create();
        // A service has no activity window, so the dialog uses an overlay type:
        // TYPE_APPLICATION_OVERLAY from O, TYPE_PHONE before. Either type needs the
        // draw-over-other-apps permission.
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        dialog.show();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

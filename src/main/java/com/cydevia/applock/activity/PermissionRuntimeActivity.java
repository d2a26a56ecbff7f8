/*
 * Requests three runtime permissions, chosen by API level, and finishes at once with RESULT_OK if
 * all are already granted. When the system dialog returns, it rechecks all three itself rather
 * than reading grantResults. Any permission still missing counts as failure: a toast is shown and
 * RESULT_CANCELED is returned.
 */
package com.cydevia.applock.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cydevia.applock.R;
import com.cydevia.applock.common.Constant;

/**
 * Asks for the media (API 33+) or storage permissions and the camera, the set its callers check,
 * and returns RESULT_OK once all are granted.
 */
public class PermissionRuntimeActivity extends AppCompatActivity {
    private static final int REQUEST_CODE = 122;
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 33 and later, the storage pair is replaced by the per-media read permissions; the
        // camera is requested on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        }
        if (AllGranted()) {
            setResult(RESULT_OK);
            finish();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    /**
     * Stops at the first permission that Constant.checkPermission reports as missing.
     */
    private boolean AllGranted() {
        for (String permission : permissions) {
            if (!Constant.checkPermission(this, permission)) return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The screen finishes on both outcomes, so the caller always gets a result after a single
        // request.
        if (requestCode == REQUEST_CODE) {
            if (AllGranted()) {
                setResult(RESULT_OK);
            } else {
                Constant.ShowCustomToast(this, getString(R.string.enable_permission_setting));
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}

/*
 * Base for the app's screens. Before creation it applies the system UI flags and the language, and
 * it registers each activity with the application object on create and on destroy. On resume after
 * the app returns to the foreground, it opens the PIN or pattern unlock screen for the app itself,
 * but only once the first-time flag is false and a password has been set.
 */
package com.cydevia.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cydevia.applock.AppLockApplication;
import com.cydevia.applock.R;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.utils.Util;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate, and so before any subclass inflates its layout.
        Util.setSystemUIVisibility(this);
        Util.updateLanguage(this);
        super.onCreate(savedInstanceState);
        AppLockApplication.getApp().doForCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before any check on the password, so only the first screen resumed
        // after a return to the foreground can show the unlock prompt.
        if (AppLockApplication.isForegorund) {
            boolean FirstTime = SharedPrefrencesData.getBoolenFirstTime(Constant.APP_LOCK_FIRST_TIME_OPEN);
            if (!FirstTime) {
                AppLockApplication.isForegorund = false;
                Log.e("SetPasswordFirstUnlock", Constant.LockScreenShowPermission + "");
                String MyPassdone = SharedPrefrencesData.getPasswordDone(Constant.SETPASSWORD_DONE);
                if (MyPassdone.equalsIgnoreCase("Done")) {
                    String PasswordType = SharedPrefrencesData.getPasswordType(Constant.LOCK_TYPE);
                    Log.e("SetPasswordFirstUnlock=", PasswordType);
                    Intent mIntent = null;
                    // The stored lock type picks the unlock screen; a type that matches neither
                    // string starts nothing.
                    if (PasswordType.equalsIgnoreCase(getString(R.string.password_type_pin_lock_2))) {
                        Log.e("SetPasswordFirstUnlock", "Yes inside");
                        Log.e("SetPasswordFirstUnlock", Constant.LockScreenShowPermission + "UnlockPasswordActivity");

                        mIntent = new Intent(BaseActivity.this, UnlockPasswordActivity.class);
                    } else if (PasswordType.equalsIgnoreCase(getString(R.string.password_type_pattern_lock))) {
                        Log.e("SetPasswordFirstUnlock", Constant.LockScreenShowPermission + "UnlockPatternActivity");
                        mIntent = new Intent(BaseActivity.this, UnlockPatternActivity.class);
                    }
                    if (mIntent != null) {
                        // The unlock screens read these extras; the package given is this app's
                        // own.
                        mIntent.putExtra("lock_package_name", "com.cydevia.applock");
                        mIntent.putExtra("lock_from", "lock_from_finish");
                        startActivity(mIntent);
                    }
                } else {
                    Log.e("SetPasswordFirstUnlock", Constant.LockScreenShowPermission + "");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLockApplication.getApp().doForFinish(this);
    }

    /**
     * Calls AppCompatActivity.finish directly and cannot be overridden, so any finish override in
     * a subclass is bypassed.
     */
    public final void clear() {
        super.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Flags are reapplied whenever the window regains focus, for example after a dialog
        // closes.
        if (hasFocus) {
            Util.setSystemUIVisibility(this);
        }
    }
}

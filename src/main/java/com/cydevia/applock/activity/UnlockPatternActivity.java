/*
 * Builds a full-screen pattern lock themed from Constant.getThemeName and showing the protected
 * app's icon. Each drawn pattern is joined into a comma-separated string and compared with the
 * saved pattern string. A match, or a fingerprint success through FingerprintHandlerChange, runs
 * UnlockDone. UnlockDone records the unlock time and package in SpUtil, broadcasts UNLOCK_ACTION,
 * marks the app unlocked in CommLockInfoManager and finishes. A mismatch or a fingerprint failure
 * starts the camera service through Constant. Back goes home or just finishes, depending on
 * whether a LockType extra was passed.
 */
package com.cydevia.applock.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydevia.applock.R;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.db.CommLockInfoManager;
import com.cydevia.applock.model.PatternTheme;
import com.cydevia.applock.utils.LockUtil;
import com.cydevia.applock.utils.SpUtil;
import com.cydevia.applock.view.FingerprintHandlerChange;
import com.cydevia.applock.view.PatternLockView;

import java.util.ArrayList;

/**
 * Pattern unlock screen, the twin of UnlockPasswordActivity: a drawing equal to the saved pattern
 * unlocks the app in lock_package_name; a wrong one shows the error state and takes a selfie.
 */
public class UnlockPatternActivity extends BaseActivity implements FingerprintHandlerChange.CheckFinger {
    private Activity activity;
    private PatternLockView PatternLock;
    private TextView tvPatternStatus;
    /**
     * LockType stays empty unless the intent carries it, and onBackPressed branches on that.
     */
    private String pkgName, LockType = "";
    private CommLockInfoManager mLockInfoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.FullScreenActivity(this);
        setContentView(R.layout.activity_unlock_pattern);
        activity = this;
        mLockInfoManager = new CommLockInfoManager(activity);
        Intent intent = getIntent();
        pkgName = intent.getStringExtra("lock_package_name");
        if (intent.hasExtra("LockType")) {
            LockType = intent.getStringExtra("LockType");
        }
        PatternLock = findViewById(R.id.PatternLock);
        tvPatternStatus = findViewById(R.id.tvPatternStatus);
        ImageView ivPinBg = findViewById(R.id.ivPinBg);
        ImageView ivThemeTop = findViewById(R.id.ivThemeTop);
        // Theme4 and theme6 show the top overlay, theme6 with its own image; theme5 has only a
        // background, and any other name falls back to theme7.
        String ThemeName = Constant.getThemeName();
        if (ThemeName.equalsIgnoreCase("theme4")) {
            ivPinBg.setImageResource(R.drawable.theme4);
            ivThemeTop.setVisibility(View.VISIBLE);
        } else if (ThemeName.equalsIgnoreCase("theme5")) {
            ivPinBg.setImageResource(R.drawable.theme5);
        } else if (ThemeName.equalsIgnoreCase("theme6")) {
            ivPinBg.setImageResource(R.drawable.theme6);
            ivThemeTop.setVisibility(View.VISIBLE);
            ivThemeTop.setImageResource(R.drawable.theme6_top);
        } else {
            ivPinBg.setImageResource(R.drawable.theme7);
        }
        // The package may be null or not installed; the lookup failure is only logged and the logo
        // keeps its layout default.
        try {
            ((ImageView) findViewById(R.id.ivAppLogo)).setImageDrawable(getPackageManager().getApplicationIcon(pkgName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<PatternTheme> patternThemes = Constant.GetPatternLockArrayLisy(ThemeName);
        // Only the first entry of the theme's pattern list supplies the colours and node images.
        PatternTheme theme = patternThemes.get(0);
        String NodeActive = theme.getLineColor(), CurrectNode = theme.getLineCorrectColor(), ErrorNode = theme.getLineErrorColor();
        // With hide pattern on, all three line colours become fully transparent while the node
        // images stay, so the drawn path is not visible.
        if (SharedPrefrencesData.getBoolenValueSetting(Constant.SETTING_HIDE_PATTERN)) {
            NodeActive = "#00000000";
            CurrectNode = "#00000000";
            ErrorNode = "#00000000";
        }
        PatternLock.MyCustomDrawablea(activity, NodeActive, CurrectNode, ErrorNode, theme.getNodeCorrectSrc(), theme.getNodeErrorSrc(), theme.getNodeHighlightSrc(), theme.getNodeSrc());
        PatternLock.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(PatternLockView.Password password) {
                // Node values are joined with commas and no trailing separator, for example 1, 4,
                // 7 gives "1,4,7"; this must equal the saved string exactly.
                StringBuilder drawn = new StringBuilder();
                for (int i = 0; i < password.list.size(); i++) {
                    drawn.append(i == 0 ? "" : ",").append(password.list.get(i));
                }
                if (drawn.toString().equals(SharedPrefrencesData.getPasswordPattern(Constant.SETPASSWORD_PATTERN))) {
                    UnlockDone();
                    // The returned 1 after a match and 2 after a mismatch are handed back to
                    // PatternLockView.
                    return 1;
                }
                tvPatternStatus.setText(getString(R.string.pattern_dont_match));
                tvPatternStatus.setTextColor(ContextCompat.getColor(activity, R.color.red));
                // Each wrong pattern starts the camera service again; there is no attempt counter
                // here.
                Constant.StartCameraService(activity);
                return 2;
            }
        });
        TextView tvForgotPassword = findViewById(R.id.tvForgotPassword);
        SpannableString spannableString = new SpannableString(getString(R.string.forgot_password_with_question));
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        tvForgotPassword.setText(spannableString);
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, ForgotPasswordActivity.class));
            }
        });
        // Fingerprint is tried only on API 23 or later with the setting on, the hardware present,
        // the permission granted and at least one finger enrolled; otherwise only the pattern can
        // unlock.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && SharedPrefrencesData.getBoolenValueSetting(Constant.SETTING_ENABLE_FINGER_PRINT)) {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED && fingerprintManager.hasEnrolledFingerprints()) {
                FingerprintHandlerChange handlerChange = new FingerprintHandlerChange(this);
                handlerChange.RegisterInterface(this);
                handlerChange.startAuth(fingerprintManager, null);
            }
        }
    }

    private void UnlockDone() {
        // currentTimeMillis is read twice, so the stored time and the broadcast time can differ by
        // a few milliseconds.
        SpUtil.getInstance().putLong("lock_curr_milliseconds", System.currentTimeMillis());
        SpUtil.getInstance().putString("last_load_package_name", pkgName);
        Intent mIntent = new Intent("UNLOCK_ACTION");
        mIntent.putExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis());
        mIntent.putExtra("LOCK_SERVICE_LASTAPP", pkgName);
        // This is a global sendBroadcast rather than LocalBroadcastManager, so any receiver
        // registered for UNLOCK_ACTION gets it.
        sendBroadcast(mIntent);
        mLockInfoManager.unlockCommApplication(pkgName);
        SharedPrefrencesData.setBoolenValue(Constant.FIRST_TIME_CALL, true);
        finish();
    }

    @Override
    public void CheckSucOrFail(boolean check, String mess) {
        if (check) {
            UnlockDone();
        } else {
            Constant.StartCameraService(activity);
        }
    }

    @Override
    public void onBackPressed() {
        // An empty LockType sends the user to the home screen instead of back to the app
        // underneath; when LockType is set, the screen just closes.
        if (LockType.equalsIgnoreCase("")) {
            LockUtil.goHome(this);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // BLINK is cleared on every destroy, whether or not the unlock succeeded.
        SharedPrefrencesData.SetStringName("BLINK", "");
    }
}

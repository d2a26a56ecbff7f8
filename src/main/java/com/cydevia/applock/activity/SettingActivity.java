/*
 * Mirrors six stored settings in switches and writes each change back at once through a single
 * onCheckedChanged that dispatches on the view id. The app-lock switch also stops LockService and
 * starts it again only when turned on. The relock delay is stored as milliseconds and shown as the
 * label at the same index in R.array.relock_delays. DELAYS and that array must therefore keep the
 * same order and length. Row taps go through onClick and open a screen, the delay dialog or the
 * share sheet.
 */
package com.cydevia.applock.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.cydevia.applock.R;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.services.BackgroundManager;
import com.cydevia.applock.services.LockService;
import com.cydevia.applock.utils.SpUtil;

/**
 * Settings: the switches write the keys LockService and the lock screens read; the rows open
 * language, security question, backup, privacy policy and share.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Relock delays in milliseconds: 0, 15 s, 30 s, 1 min, 5 min and 10 min; index i pairs with
     * item i of R.array.relock_delays.
     */
    private static final long[] DELAYS = {0, 15000, 30000, 60000, 300000, 600000};
    private TextView tvLockDelay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.setting_title));
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        SpUtil sp = SpUtil.getInstance();
        InitSwitch(R.id.swAppLock, sp.getBoolean("app_lock_state"));
        InitSwitch(R.id.swLockScreenOff, sp.getBoolean("lock_auto_screen", false));
        InitSwitch(R.id.swLockAfterTime, sp.getBoolean("lock_auto_screen_time", false));
        InitSwitch(R.id.swVibrate, SharedPrefrencesData.getBoolenValue(Constant.SETTING_VIBRATE));
        InitSwitch(R.id.swHidePattern, SharedPrefrencesData.getBoolenValueSetting(Constant.SETTING_HIDE_PATTERN));
        InitSwitch(R.id.swFingerPrint, SharedPrefrencesData.getBoolenValueSetting(Constant.SETTING_ENABLE_FINGER_PRINT));
        tvLockDelay = findViewById(R.id.tvLockDelay);
        ShowDelay();
        int[] rows = {R.id.tvLockDelay, R.id.tvLanguage, R.id.tvSecurityQuestion, R.id.tvBackup, R.id.tvPrivacyPolicy, R.id.tvShare};
        for (int row : rows) {
            findViewById(row).setOnClickListener(this);
        }
    }

    /**
     * The checked state is set before the listener is attached, so restoring stored values neither
     * writes them back nor restarts the service.
     */
    private void InitSwitch(int id, boolean checked) {
        SwitchCompat switchCompat = findViewById(id);
        switchCompat.setChecked(checked);
        switchCompat.setOnCheckedChangeListener(this);
    }

    /**
     * Maps the stored milliseconds back to a list index, for example 60000 gives 3; a value not in
     * DELAYS, or none stored, gives 0.
     */
    private int DelayIndex() {
        long apart = SpUtil.getInstance().getLong("lock_apart_milliseconds", 0);
        for (int i = 0; i < DELAYS.length; i++) {
            if (DELAYS[i] == apart) return i;
        }
        return 0;
    }

    private void ShowDelay() {
        // The label is looked up by that index, so an unrecognised stored value shows the first
        // label.
        tvLockDelay.setText(getString(R.string.setting_lock_delay) + ": " + getResources().getStringArray(R.array.relock_delays)[DelayIndex()]);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.swAppLock) {
            SpUtil.getInstance().putBoolean("app_lock_state", isChecked);
            // LockService reads app_lock_state only when created, so it is restarted.
            stopService(new Intent(this, LockService.class));
            // Only turning the switch on starts the service again through BackgroundManager;
            // turning it off leaves it stopped.
            if (isChecked) {
                BackgroundManager.getInstance().init(this).startService(LockService.class);
            }
        } else if (id == R.id.swLockScreenOff) {
            SpUtil.getInstance().putBoolean("lock_auto_screen", isChecked);
        } else if (id == R.id.swLockAfterTime) {
            SpUtil.getInstance().putBoolean("lock_auto_screen_time", isChecked);
        } else if (id == R.id.swVibrate) {
            SharedPrefrencesData.setBoolenValue(Constant.SETTING_VIBRATE, isChecked);
        } else if (id == R.id.swHidePattern) {
            SharedPrefrencesData.setBoolenValueSetting(Constant.SETTING_HIDE_PATTERN, isChecked);
        } else if (id == R.id.swFingerPrint) {
            SharedPrefrencesData.setBoolenValueSetting(Constant.SETTING_ENABLE_FINGER_PRINT, isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvLockDelay) {
            new AlertDialog.Builder(this).setTitle(getString(R.string.setting_lock_delay))
                    .setSingleChoiceItems(R.array.relock_delays, DelayIndex(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SpUtil.getInstance().putLong("lock_apart_milliseconds", DELAYS[which]);
                            ShowDelay();
                            dialog.dismiss();
                        }
                    }).show();
        } else if (id == R.id.tvLanguage) {
            startActivity(new Intent(this, LanguageActivity.class).putExtra("Setting", true));
        } else if (id == R.id.tvSecurityQuestion) {
            startActivity(new Intent(this, SecurityQuestionActivity.class));
        } else if (id == R.id.tvBackup) {
            startActivity(new Intent(this, BackupActivity.class));
        } else if (id == R.id.tvPrivacyPolicy) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        } else if (id == R.id.tvShare) {
            Constant.ShareApplication(this, getString(R.string.app_name_final), getString(R.string.setting_share_message));
        }
    }
}

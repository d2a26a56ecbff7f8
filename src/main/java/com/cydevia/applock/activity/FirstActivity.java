/*
 * Gates the app's first run behind acceptance of a privacy policy. Ticking the checkbox enables
 * the continue button. Pressing it shows a loading dialog and gathers ad consent; the consent
 * callback then hides the dialog, prepares the ad networks and moves on through
 * notificationPermission. On Android 13 and later that step may first ask for the notification
 * permission, and onRequestPermissionsResult finishes the hand-off. Every path that advances
 * stores the accepted flag, opens LanguageActivity and closes this screen.
 */
package com.cydevia.applock.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;

import com.cydevia.applock.AdsProviders.LoadAds;
import com.cydevia.applock.AppLockApplication;
import com.cydevia.applock.R;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.ump.LoadingDialog;

public class FirstActivity extends AppCompatActivity {
    /**
     * Button whose alpha signals whether the policy is accepted: 1 when ticked, 0.5 when not.
     */
    AppCompatButton acb_ischecked;
    CheckBox checked;
    TextView tv_pp;
    LoadAds loadAds;
    /**
     * Set by showProgressDialog and read by dismissProgressDialog; it stays null until the first
     * button press.
     */
    LoadingDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        initView();
        setPrivacyText();
        // The click listener is attached on a tick. Unticking later only dims the button and
        // leaves the listener in place, so onClick checks the box again itself.
        checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    acb_ischecked.setAlpha(1f);
                    // Each tick sets a new listener that replaces the previous one, so repeated
                    // ticks never stack handlers.
                    acb_ischecked.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checked.isChecked()) {
                                showProgressDialog();
                                // The callback runs once consent gathering ends, whether or not
                                // consentError is set, so the flow continues after a consent
                                // failure too.
                                AppLockApplication.googleMobileAdsConsentManager.gatherConsent(FirstActivity.this, consentError -> {
                                    // Passing false dismisses the dialog at once instead of after
                                    // the 2000 ms delay.
                                    dismissProgressDialog(false);
                                    AppLockApplication.application.setUpGoogleAdMobPreRequisite();
                                    AppLockApplication.application.setUpFacebookAdPreRequisite();
                                    AppLockApplication.application.setUpAppNextAdPreRequisite();
                                    // The ad networks are set up before notificationPermission,
                                    // which may finish this activity.
                                    loadAds = LoadAds.getInstance(FirstActivity.this);
                                    notificationPermission();
                                });

                                AppLockApplication.googleMobileAdsConsentManager.canRequestAds();
                            } else {
                                Toast.makeText(FirstActivity.this, "Please Accept privacy policy", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    acb_ischecked.setAlpha(0.5f);
                }
            }
        });
    }

    /**
     * Creates a fresh dialog on each call and overwrites the previous reference. Failures to
     * create or show it are swallowed, so the consent flow still starts.
     */
    private void showProgressDialog() {
        try {
            progressDialog = new LoadingDialog(this);
            progressDialog.showDialog();
        } catch (Exception e) {
        }
    }

    /**
     * With needTodelay true, the dismissal is posted to the main looper and runs 2000 ms later;
     * otherwise it runs at once. Both paths do nothing when no dialog exists or it is already
     * hidden.
     */
    private void dismissProgressDialog(boolean needTodelay) {
        if (needTodelay) {
            try {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    try {
                        if (progressDialog != null && progressDialog.isShowingDialog()) {
                            progressDialog.dismissDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 2000);
            } catch (Exception ignored) {
            }
        } else {
            try {
                if (progressDialog != null && progressDialog.isShowingDialog()) {
                    progressDialog.dismissDialog();
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The runtime notification permission exists only from API 33 (TIRAMISU). Below that, or when
     * it is already granted, the accepted flag is saved and LanguageActivity opens straight away.
     */
    private void notificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {

                // Request code 22 must match the check in onRequestPermissionsResult, which
                // continues the flow after the user answers.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 22);
            } else {
                SharedPrefrencesData.putPrivacyPolicy(true, this);
                Intent intent = new Intent(this, LanguageActivity.class);
                startActivity(intent);
                // finish removes this screen, so pressing Back in LanguageActivity does not return
                // to it.
                finish();
            }
        } else {
            SharedPrefrencesData.putPrivacyPolicy(true, this);
            Intent intent = new Intent(this, LanguageActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 22 is handled, and the answer does not change the flow: granted and denied
        // both save the flag and open LanguageActivity. An empty grantResults array, as when the
        // request is interrupted, leaves the user on this screen.
        if (requestCode == 22) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SharedPrefrencesData.putPrivacyPolicy(true, FirstActivity.this);
                    Intent intent = new Intent(FirstActivity.this, LanguageActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    SharedPrefrencesData.putPrivacyPolicy(true, FirstActivity.this);
                    Intent intent = new Intent(FirstActivity.this, LanguageActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * Builds "privacy_1 privacy_2" and makes the second part open the policy URL. Example: with a
     * privacy_1 of 10 characters and a privacy_2 of 14, the span covers offsets 11 to 25.
     */
    private void setPrivacyText() {
        String longTxt = getString(R.string.privacy_1);
        String txt_pp = getString(R.string.privacy_2);
        SpannableString spannableString = new SpannableString(longTxt + " " + txt_pp);
        // Only the privacy_2 part, after the joining space, is clickable.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.PRIVACY_POLICY_URL));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Chrome is tried first; if it is not installed, the ActivityNotFoundException
                // path clears the package so any browser can open the URL.
                intent.setPackage("com.android.chrome");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent.setPackage(null);
                    startActivity(intent);
                }
            }
        }, longTxt.length() + 1, longTxt.length() + 1 + txt_pp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_pp.setText(spannableString);
        tv_pp.setLinkTextColor(getResources().getColor(R.color.colorPrimary));
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tv_pp.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Must run before setPrivacyText and the listener setup in onCreate, because both dereference
     * these views.
     */
    private void initView() {
        checked = findViewById(R.id.checked);
        tv_pp = findViewById(R.id.tv_pp);
        acb_ischecked = findViewById(R.id.acb_ischecked);
    }
}

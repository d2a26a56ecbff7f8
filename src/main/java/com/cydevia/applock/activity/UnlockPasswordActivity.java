package com.cydevia.applock.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.R;
import com.cydevia.applock.adapter.SetPasswordAdapter;
import com.cydevia.applock.adapter.SetPasswordForgotAdapter;
import com.cydevia.applock.adapter.SetPasswordForgotConfirmAdapter;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.common.myUttils;
import com.cydevia.applock.db.CommLockInfoManager;
import com.cydevia.applock.model.SetPasswordModel;
import com.cydevia.applock.utils.LockUtil;
import com.cydevia.applock.utils.SpUtil;
import com.cydevia.applock.view.FingerprintHandlerChange;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Lock screen shown over a locked app. It offers a four-digit PIN pad, optional fingerprint, and a
 * forgot-password overlay that asks the saved security question and then takes a new PIN twice. A
 * correct PIN or fingerprint records the unlock time and package, broadcasts UNLOCK_ACTION,
 * unlocks the package in CommLockInfoManager and finishes. A wrong one starts the camera service.
 */
public class UnlockPasswordActivity extends BaseActivity implements SetPasswordAdapter.SetPassword, SetPasswordForgotAdapter.SetPasswordForgot,
        SetPasswordForgotConfirmAdapter.SetPasswordForgotConfirm, FingerprintHandlerChange.CheckFinger, View.OnClickListener {
    public static String dirName = "IntruderSelfie";
    private Activity activity;
    private RecyclerView rvSetPassword;
    private TextView tvFillPin;
    private ImageView ivFirst, ivSecond, ivThree, ivFourth;
    /**
     * Digits entered on the main pad, from 0 to 4. The dots and the check at four follow this
     * count.
     */
    private int NumberOfFill = 0;
    private SetPasswordAdapter setPasswordAdapter;
    private ArrayList<SetPasswordModel> setPasswordModels;
    private Vibrator vibrator = null;
    private PackageManager packageManager = null;
    private ApplicationInfo appInfo;
    private Drawable iconDrawable;
    private ImageView ivAppLogo, ivPinBg;
    private TextView tvAppName;
    /**
     * This stays empty when the intent has no LockType extra. onBackPressed then goes home instead
     * of finishing.
     */
    private String pkgName, LockType = "";
    private CommLockInfoManager mLockInfoManager;
    private String actionFrom;
    private ImageView ivBack, ivEnableFingerPrint;
    private TextView tvTitle;
    /**
     * Read from settings in FingerPerint. CheckSucOrFail ignores fingerprint results while this is
     * false.
     */
    private boolean isEnableFingerPrint = false;
    // Fingerprint---------------------------------------------------------------//
    private FingerprintManager fingerprintManager;
    private KeyguardManager keyguardManager;
    private KeyStore keyStore;
    private Cipher cipher;
    /**
     * Keystore alias. generateKey and cipherInit must use the same one.
     */
    private String KEY_NAME = "AndroidKey";
    private AlertDialog rateUsDialog;
    // This is Forgot password View Find---------------------------
    private TextView tvForgotPassword, tvSequrityQuestion;
    private RelativeLayout rlForgotPassword;
    private LinearLayout llForgotPassword, llSetPin, llSetPinConfirm;
    private EditText edtAnswer;
    private TextView tvSubmit;
    private ImageView ivSelectDown;
    /**
     * The stored answer, read once in CallForgotPassword. The Submit check compares against this
     * copy, so a change made while the screen is open is not seen.
     */
    private String AnswerSharePreference = "";
    //For Forgot Password-------------
    private RecyclerView rvSetPasswordForgot;
    private TextView tvFillPinForgot;
    private ImageView ivFirstForgot, ivSecondForgot, ivThreeForgot, ivFourthForgot;
    private TextView tvAppNameForgot;
    private ImageView ivAppLogoForgot, ivPinBgForgot;
    /**
     * Digits of the new PIN entry, from 0 to 4.
     */
    private int NumberOfFillForgot = 0;
    private SetPasswordForgotAdapter setPasswordAdapterForgot;
    // For Forgot Password Again Confirm
    private TextView tvFillPinForgotConfirm;
    private ImageView ivFirstForgotConfirm, ivSecondForgotConfirm, ivThreeForgotConfirm, ivFourthForgotConfirm;
    private TextView tvAppNameForgotConfirm;
    private ImageView ivAppLogoForgotConfirm, ivPinBgForgotConfirm;
    /**
     * Digits of the confirming entry, from 0 to 4.
     */
    private int NumberOfFillForgotConfirm = 0;
    private SetPasswordForgotConfirmAdapter setPasswordAdapterForgotConfirm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.FullScreenActivity(this);
        setContentView(R.layout.activity_unlock_password);
        this.activity = this;
        InitTollBar();
        InitComponant();
        Log.e("OpenDone", "Yes");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void InitTollBar() {
        this.ivBack = findViewById(R.id.ivBack);
        this.tvTitle = findViewById(R.id.tvTitle);
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UnlockPasswordActivity.this.onBackPressed();
            }
        });
        this.tvTitle.setText(getString(R.string.forgot_password));
    }

    /**
     * Binds the views, starts fingerprint listening, reads the intent, applies the theme and the
     * app icon, and sets up three keypads over one shared key list.
     */
    private void InitComponant() {
        this.setPasswordModels = new ArrayList<>();
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        this.packageManager = getPackageManager();
        this.mLockInfoManager = new CommLockInfoManager(this.activity);
        this.rvSetPassword = findViewById(R.id.rvSetPassword);
        this.tvFillPin = findViewById(R.id.tvFillPin);
        this.ivFirst = findViewById(R.id.ivFirst);
        this.ivSecond = findViewById(R.id.ivSecond);
        this.ivThree = findViewById(R.id.ivThree);
        this.ivFourth = findViewById(R.id.ivFourth);
        this.ivAppLogo = findViewById(R.id.ivAppLogo);
        this.ivPinBg = findViewById(R.id.ivPinBg);
        this.tvAppName = findViewById(R.id.tvAppName);
        this.ivEnableFingerPrint = findViewById(R.id.ivEnableFingerPrint);
        // With fingerprint enabled, the finger dialog covers the pad at once. The icon is GONE
        // then and INVISIBLE otherwise, so it keeps its space only when fingerprint is off.
        if (SharedPrefrencesData.getBoolenValueSetting(Constant.SETTING_ENABLE_FINGER_PRINT)) {
            showFingerDailog();
            this.ivEnableFingerPrint.setVisibility(View.GONE);
        } else {
            this.ivEnableFingerPrint.setVisibility(View.INVISIBLE);
        }
        // This must run before the theme block below. It binds the forgot and confirm views that
        // the block and the box clears use.
        ForgotPassword();
        // Starts listening for a fingerprint. Results arrive later through CheckSucOrFail.
        FingerPerint();
        Log.e("UnlockActi", "Yes");
        Intent intent = getIntent();
        if (intent != null) {
            // lock_package_name names the locked app. This is the package the unlock records,
            // broadcasts and unlocks.
            this.pkgName = getIntent().getStringExtra("lock_package_name");
            this.actionFrom = getIntent().getStringExtra("lock_from");
            if (intent.hasExtra("LockType")) {
                this.LockType = intent.getStringExtra("LockType");
                Log.e("CheckLockType", this.LockType);
            } else {
                Log.e("CheckLockType", "Lock Type Null");
            }
        }
        //<!--------------Theme Setting---------------------------------------------------------------------->
        String ThemeName = Constant.getThemeName();
        if (ThemeName.equalsIgnoreCase("theme0")) {
            ivPinBg.setImageResource(R.drawable.theme0);
            ivPinBgForgot.setImageResource(R.drawable.theme0);
            ivPinBgForgotConfirm.setImageResource(R.drawable.theme0);
        } else if (ThemeName.equalsIgnoreCase("theme1")) {
            ivPinBg.setImageResource(R.drawable.theme1);
            ivPinBgForgot.setImageResource(R.drawable.theme1);
            ivPinBgForgotConfirm.setImageResource(R.drawable.theme1);
        } else if (ThemeName.equalsIgnoreCase("theme2")) {
            ivPinBg.setImageResource(R.drawable.theme2);
            ivPinBgForgot.setImageResource(R.drawable.theme2);
            ivPinBgForgotConfirm.setImageResource(R.drawable.theme2);
        } else if (ThemeName.equalsIgnoreCase("theme3")) {
            ivPinBg.setImageResource(R.drawable.theme3);
            ivPinBgForgot.setImageResource(R.drawable.theme3);
            ivPinBgForgotConfirm.setImageResource(R.drawable.theme3);
        } else {
            ivPinBg.setImageResource(R.drawable.theme0);
            ivPinBgForgot.setImageResource(R.drawable.theme0);
            ivPinBgForgotConfirm.setImageResource(R.drawable.theme0);
        }

        try {
            // GET_UNINSTALLED_PACKAGES also resolves packages that were uninstalled with their
            // data kept. If the package is not found, the default logo stays.
            this.appInfo = this.packageManager.getApplicationInfo(this.pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            try {
                this.iconDrawable = getPackageManager().getApplicationIcon(this.pkgName);  // Display the App Icon
                this.ivAppLogo.setImageDrawable(this.iconDrawable);
                this.ivAppLogoForgot.setImageDrawable(this.iconDrawable);
                this.ivAppLogoForgotConfirm.setImageDrawable(this.iconDrawable);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Log.e("UnLockScreenOpen", "Yes " + this.pkgName);
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        // Three columns, because the keypad rows are three keys wide.
        Constant.RecyclerViewGridLayout(this.activity, this.rvSetPassword, 3);
        Constant.RecyclerViewGridLayout(this.activity, this.rvSetPasswordForgot, 3);
        FillUnFillOasswordBoxAllClear();
        FillUnFillOasswordBoxAllClearForgot();
        FillUnFillOasswordBoxAllClearForgotConfirm();
        // All three pads share this one list, so a position means the same key in every click
        // handler.
        this.setPasswordModels.addAll(Constant.GetSetPasswordArrayList(this.activity));
        // With no keys, no adapter is set, and the click handlers return early on the empty list.
        if (this.setPasswordModels.size() > 0) {
            this.setPasswordAdapter = new SetPasswordAdapter(this.activity, this.setPasswordModels);
            this.setPasswordAdapter.RegisterInterface(this);
            this.rvSetPassword.setAdapter(this.setPasswordAdapter);
            // For Forgot Password

            this.setPasswordAdapterForgot = new SetPasswordForgotAdapter(this.activity, this.setPasswordModels);
            this.setPasswordAdapterForgot.RegisterInterface(this);
            this.rvSetPasswordForgot.setAdapter(this.setPasswordAdapterForgot);

            this.setPasswordAdapterForgotConfirm = new SetPasswordForgotConfirmAdapter(this.activity, this.setPasswordModels);
            this.setPasswordAdapterForgotConfirm.RegisterInterface(this);
            RecyclerView rvSetPasswordForgotConfirm = findViewById(R.id.rvSetPasswordForgotConfirm);
            Constant.RecyclerViewGridLayout(this.activity, rvSetPasswordForgotConfirm, 3);
            rvSetPasswordForgotConfirm.setAdapter(this.setPasswordAdapterForgotConfirm);

        }
        // Returning true while dragging keeps a drag across the pad from reaching the keys.
        this.rvSetPassword.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (rv.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Full-screen light dialog over the pad while fingerprint is enabled. The tap text only
     * dismisses it; fingerprint listening goes on either way.
     */
    public void showFingerDailog() {

        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_finger_lock);
        dialog.show();
        TextView textTapp = dialog.findViewById(R.id.textfinger);

        SpannableString text = new SpannableString("Tap to use Password");
        // The span covers the whole text so it reads as a link.
        text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        textTapp.setText(text);
        textTapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Sets up the forgot link and binds the question, new PIN and confirm views. All of them must
     * be bound before InitComponant sets their images and grids.
     */
    private void ForgotPassword() {
        // this is Forgot Password--------------------------------------------
        this.tvForgotPassword = findViewById(R.id.tvForgotPassword);
        this.tvForgotPassword.setVisibility(View.VISIBLE);
        this.tvForgotPassword.setOnClickListener(this);
        SpannableString spannableString = new SpannableString(getString(R.string.forgot_password_with_question));
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        this.tvForgotPassword.setText(spannableString);

        CallForgotPassword();
        ForGotPin();
        ForGotPinConfirm();


    }

    private void ForGotPin() {
        this.rvSetPasswordForgot = findViewById(R.id.rvSetPasswordForgot);
        this.tvFillPinForgot = findViewById(R.id.tvFillPinForgot);
        this.ivFirstForgot = findViewById(R.id.ivFirstForgot);
        this.ivSecondForgot = findViewById(R.id.ivSecondForgot);
        this.ivThreeForgot = findViewById(R.id.ivThreeForgot);
        this.ivFourthForgot = findViewById(R.id.ivFourthForgot);
        this.ivAppLogoForgot = findViewById(R.id.ivAppLogoForgot);
        this.ivPinBgForgot = findViewById(R.id.ivPinBgForgot);
        this.tvAppNameForgot = findViewById(R.id.tvAppNameForgot);
        this.tvAppNameForgot.setVisibility(View.VISIBLE);
        this.tvAppNameForgot.setText(getString(R.string.create_pin_code));
    }

    private void ForGotPinConfirm() {
        this.tvFillPinForgotConfirm = findViewById(R.id.tvFillPinForgotConfirm);
        this.ivFirstForgotConfirm = findViewById(R.id.ivFirstForgotConfirm);
        this.ivSecondForgotConfirm = findViewById(R.id.ivSecondForgotConfirm);
        this.ivThreeForgotConfirm = findViewById(R.id.ivThreeForgotConfirm);
        this.ivFourthForgotConfirm = findViewById(R.id.ivFourthForgotConfirm);
        this.ivAppLogoForgotConfirm = findViewById(R.id.ivAppLogoForgotConfirm);
        this.ivPinBgForgotConfirm = findViewById(R.id.ivPinBgForgotConfirm);
        this.tvAppNameForgotConfirm = findViewById(R.id.tvAppNameForgotConfirm);
        this.tvAppNameForgotConfirm.setVisibility(View.VISIBLE);
        this.tvAppNameForgotConfirm.setText(getString(R.string.confirm_pin_code));
    }

    /**
     * Binds the question step. The saved question is shown as fixed text, and its answer is cached
     * for Submit.
     */
    private void CallForgotPassword() {
        this.rlForgotPassword = findViewById(R.id.rlForgotPassword);
        this.llForgotPassword = findViewById(R.id.llForgotPassword);
        this.llSetPin = findViewById(R.id.llSetPin);
        this.llSetPinConfirm = findViewById(R.id.llSetPinConfirm);
        this.tvSequrityQuestion = findViewById(R.id.tvSequrityQuestion);
        this.edtAnswer = findViewById(R.id.edtAnswer);
        this.tvSubmit = findViewById(R.id.tvSubmit);
        this.ivSelectDown = findViewById(R.id.ivSelectDown);
        this.tvSubmit.setOnClickListener(this);
        this.tvSequrityQuestion.setOnClickListener(this);
        this.ivSelectDown.setOnClickListener(this);
        String stringQuestion = SharedPrefrencesData.getStringName(Constant.SEQURITY_QUESTION);
        String stringAnswer = SharedPrefrencesData.getStringName(Constant.SEQURITY_ANSWER);
        this.AnswerSharePreference = stringAnswer;
        this.tvSequrityQuestion.setText(stringQuestion);
    }

    /**
     * Resets the four main dots to the unfilled image of the current theme. Names other than
     * theme0 to theme3 use theme0.
     */
    private void FillUnFillOasswordBoxAllClear() {
        String ThemeName = Constant.getThemeName();
        if (ThemeName.equalsIgnoreCase("theme0")) {
            this.ivFirst.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            this.ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            this.ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            this.ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
        } else if (ThemeName.equalsIgnoreCase("theme1")) {
            this.ivFirst.setImageResource(R.drawable.ic_password_unfill_theme_one);
            this.ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_one);
            this.ivThree.setImageResource(R.drawable.ic_password_unfill_theme_one);
            this.ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_one);
        } else if (ThemeName.equalsIgnoreCase("theme2")) {
            this.ivFirst.setImageResource(R.drawable.ic_password_unfill_theme_two);
            this.ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_two);
            this.ivThree.setImageResource(R.drawable.ic_password_unfill_theme_two);
            this.ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_two);
        } else if (ThemeName.equalsIgnoreCase("theme3")) {
            this.ivFirst.setImageResource(R.drawable.ic_password_unfill_theme_three);
            this.ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_three);
            this.ivThree.setImageResource(R.drawable.ic_password_unfill_theme_three);
            this.ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_three);
        } else {
            this.ivFirst.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            this.ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            this.ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            this.ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
        }
    }

    /**
     * Same reset for the new PIN dots.
     */
    private void FillUnFillOasswordBoxAllClearForgot() {
        String ThemeName = Constant.getThemeName();
        if (ThemeName.equalsIgnoreCase("theme0")) {
            this.ivFirstForgot.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            this.ivSecondForgot.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            this.ivThreeForgot.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            this.ivFourthForgot.setImageResource(R.drawable.ic_password_unfill_theme_zero);
        } else if (ThemeName.equalsIgnoreCase("theme1")) {
            this.ivFirstForgot.setImageResource(R.drawable.ic_password_unfill_theme_one);
            this.ivSecondForgot.setImageResource(R.drawable.ic_password_unfill_theme_one);
            this.ivThreeForgot.setImageResource(R.drawable.ic_password_unfill_theme_one);
            this.ivFourthForgot.setImageResource(R.drawable.ic_password_unfill_theme_one);
        } else if (ThemeName.equalsIgnoreCase("theme2")) {
            this.ivFirstForgot.setImageResource(R.drawable.ic_password_unfill_theme_two);
            this.ivSecondForgot.setImageResource(R.drawable.ic_password_unfill_theme_two);
            this.ivThreeForgot.setImageResource(R.drawable.ic_password_unfill_theme_two);
            this.ivFourthForgot.setImageResource(R.drawable.ic_password_unfill_theme_two);
        } else if (ThemeName.equalsIgnoreCase("theme3")) {
            this.ivFirstForgot.setImageResource(R.drawable.ic_password_unfill_theme_three);
            this.ivSecondForgot.setImageResource(R.drawable.ic_password_unfill_theme_three);
            this.ivThreeForgot.setImageResource(R.drawable.ic_password_unfill_theme_three);
            this.ivFourthForgot.setImageResource(R.drawable.ic_password_unfill_theme_three);
        } else {
            this.ivFirstForgot.setImageResource(R.drawable.ic_password_unfill_theme_three);
            this.ivSecondForgot.setImageResource(R.drawable.ic_password_unfill_theme_three);
            this.ivThreeForgot.setImageResource(R.drawable.ic_password_unfill_theme_three);
            this.ivFourthForgot.setImageResource(R.drawable.ic_password_unfill_theme_three);
        }
    }

    /**
     * Same reset for the confirm dots.
     */
    private void FillUnFillOasswordBoxAllClearForgotConfirm() {
        String ThemeName = Constant.getThemeName();
        if (ThemeName.equalsIgnoreCase("theme0")) {
            this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_zero);
        } else if (ThemeName.equalsIgnoreCase("theme1")) {
            this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_one);
            this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_one);
            this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_one);
            this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_one);
        } else if (ThemeName.equalsIgnoreCase("theme2")) {
            this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_two);
            this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_two);
            this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_two);
            this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_two);
        } else if (ThemeName.equalsIgnoreCase("theme3")) {
            this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_three);
            this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_three);
            this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_three);
            this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_three);
        } else {
            this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_three);
            this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_three);
            this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_three);
            this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_three);
        }
    }

    public void onBackPressed() {
        // While the forgot overlay is open, back closes all its steps and clears every entry, the
        // main pad included, instead of leaving the screen.
        if (this.rlForgotPassword.getVisibility() == View.VISIBLE) {
            myUttils.hideKeyBoard(this.rlForgotPassword, this.activity);
            this.llSetPinConfirm.setVisibility(View.GONE);
            this.rlForgotPassword.setVisibility(View.GONE);
            this.llForgotPassword.setVisibility(View.GONE);
            this.llSetPin.setVisibility(View.GONE);
            this.NumberOfFill = 0;
            this.NumberOfFillForgot = 0;
            this.NumberOfFillForgotConfirm = 0;
            this.tvFillPin.setText("");
            this.tvFillPinForgot.setText("");
            this.tvFillPinForgotConfirm.setText("");
            FillUnFillOasswordBoxAllClear();
            FillUnFillOasswordBoxAllClearForgot();
            FillUnFillOasswordBoxAllClearForgotConfirm();
        } else if (this.LockType.equalsIgnoreCase("")) {
            LockUtil.goHome(this);
        } else {
            finish();
        }
    }

    /**
     * Starts fingerprint auth on API 23 and up, only when the sensor exists, permission is
     * granted, a screen lock is set and a finger is enrolled. Otherwise only the PIN unlocks.
     */
    private void FingerPerint() {
        this.isEnableFingerPrint = SharedPrefrencesData.getBoolenValueSetting(Constant.SETTING_ENABLE_FINGER_PRINT);
        Log.e("isEnableFingerPrint", "" + this.isEnableFingerPrint);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            this.keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (this.fingerprintManager != null && this.fingerprintManager.isHardwareDetected() && ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED && this.keyguardManager.isKeyguardSecure() && this.fingerprintManager.hasEnrolledFingerprints()) {
                // A new key is made under KEY_NAME on every start, before the cipher is set up.
                generateKey();
                // If the key cannot init the cipher, no fingerprint listening starts.
                if (cipherInit()) {
                    FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(this.cipher);
                    FingerprintHandlerChange handlerChange = new FingerprintHandlerChange(this);
                    handlerChange.RegisterInterface(this);
                    handlerChange.startAuth(this.fingerprintManager, cryptoObject);
                }
            }
        }
    }

    /**
     * Creates an AES key in AndroidKeyStore that can be used only after the user authenticates.
     * Failures are only logged, and cipherInit then returns false.
     */
    private void generateKey() {
        try {
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // An AndroidKeyStore instance must be loaded with null before it is used.
            this.keyStore.load(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // CBC with PKCS7 padding must match the transformation in cipherInit, or init
                // fails.
                keyGenerator.init(new KeyGenParameterSpec.Builder(this.KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build());
            }
            keyGenerator.generateKey();
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | NoSuchProviderException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the key is missing or unusable. For example, enrolling new fingerprints
     * invalidates keys that require authentication, and init then throws an InvalidKeyException
     * subtype.
     */
    public boolean cipherInit() {
        try {
            this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            try {
                this.keyStore.load(null);
                this.cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) this.keyStore.getKey(this.KEY_NAME, null));
                return true;
            } catch (IOException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException | KeyStoreException | InvalidKeyException e) {
                e.printStackTrace();
                return false;
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e2) {
            // A missing AES/CBC/PKCS7 implementation cannot be recovered from here, so it is
            // thrown.
            throw new RuntimeException("Failed to get Cipher", e2);
        }
    }

    /**
     * Result from FingerprintHandlerChange. It is ignored unless fingerprint is enabled in
     * settings.
     */
    public void CheckSucOrFail(boolean check, String mess) {
        Log.e("OKKKKK", mess);
        if (this.isEnableFingerPrint) {
            if (check) {
                // These are the same unlock steps, in the same order, as a correct PIN in
                // ClickNumber. Change both together.
                if (this.activity != null) {
                    SpUtil.getInstance().putLong("lock_curr_milliseconds", System.currentTimeMillis());
                    SpUtil.getInstance().putString("last_load_package_name", this.pkgName);
                    Intent mIntent = new Intent("UNLOCK_ACTION");
                    mIntent.putExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis());
                    mIntent.putExtra("LOCK_SERVICE_LASTAPP", this.pkgName);
                    sendBroadcast(mIntent);
                    this.mLockInfoManager.unlockCommApplication(this.pkgName);
                    SharedPrefrencesData.setBoolenValue(Constant.FIRST_TIME_CALL, true);
                    this.NumberOfFill = 0;
                    finish();
                }
            } else {
                // A failed finger starts the camera service, as a wrong PIN does.
                Constant.StartCameraService(this.activity);
            }
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvForgotPassword) {
            // Opening the overlay clears all three entries and starts at the question step, with
            // the confirm step hidden.
            this.NumberOfFill = 0;
            this.NumberOfFillForgot = 0;
            this.NumberOfFillForgotConfirm = 0;
            this.tvFillPin.setText("");
            this.tvFillPinForgot.setText("");
            this.tvFillPinForgotConfirm.setText("");
            FillUnFillOasswordBoxAllClear();
            FillUnFillOasswordBoxAllClearForgot();
            FillUnFillOasswordBoxAllClearForgotConfirm();
            this.rlForgotPassword.setVisibility(View.VISIBLE);
            this.llForgotPassword.setVisibility(View.VISIBLE);
            this.llSetPinConfirm.setVisibility(View.GONE);
        } else if (id == R.id.tvSubmit) {
            String qusetion = this.tvSequrityQuestion.getText().toString().trim();
            String Answer = this.edtAnswer.getText().toString().trim();
            // Empty text or the placeholder text means no question has been saved.
            if (TextUtils.isEmpty(qusetion)) {
                Constant.ShowCustomToast(this.activity, getString(R.string.select_your_security_question));
            } else if (qusetion.equalsIgnoreCase(getString(R.string.select_your_security_question))) {
                Constant.ShowCustomToast(this.activity, getString(R.string.select_your_security_question));
            } else if (TextUtils.isEmpty(Answer)) {
                Constant.ShowCustomToast(this.activity, getString(R.string.please_enter_sequrity));
            } else if (!TextUtils.equals(Answer, this.AnswerSharePreference)) {
                Constant.ShowCustomToast(this.activity, "Answer don't match");
            } else {
                Log.e("SelectedLockType", SharedPrefrencesData.getPasswordType(Constant.LOCK_TYPE));
                this.edtAnswer.setText("");
                // A right answer opens the new PIN pad over the question.
                this.llSetPin.setVisibility(View.VISIBLE);
                myUttils.hideKeyBoard(this.rlForgotPassword, this.activity);
            }
        }
    }

    /**
     * Main pad key press. It appends or removes a digit, redraws the dots, and checks the PIN once
     * four digits are in.
     */
    public void ClickNumber(int position) {
        if (this.setPasswordModels.size() > 0) {
            String ThemeName = Constant.getThemeName();
            // An optional 200 ms vibration on every press, before the key is handled.
            if (SharedPrefrencesData.getBoolenValue(Constant.SETTING_VIBRATE) && this.vibrator != null) { // Check Vibrate is Enable or Not .
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    this.vibrator.vibrate(200);
                }
            }
            String NumberOrBackClick = this.setPasswordModels.get(position).getNumberOrBack();
            // At four digits only backspace is accepted; further digits are ignored.
            if (this.NumberOfFill != 4 || NumberOrBackClick.equalsIgnoreCase("BackSpace")) {
                if (this.setPasswordModels.get(position).getNumberOrBack().equals("BackSpace")) {
                    String stringFill = this.tvFillPin.getText().toString().trim();
                    if (!TextUtils.isEmpty(stringFill)) {
                        // Digits are kept with spaces between them. Removing one char from "1 2 3"
                        // leaves "1 2 ", and the next trim gives "1 2".
                        this.tvFillPin.setText(stringFill.substring(0, stringFill.length() - 1));
                        this.NumberOfFill--;
                    } else {
                        // Backspace on an empty field keeps the count at zero.
                        this.NumberOfFill = 0;
                    }
                } else {
                    String stringFill = this.tvFillPin.getText().toString().trim();
                    if (TextUtils.isEmpty(stringFill)) {
                        this.NumberOfFill++;
                        this.tvFillPin.setText(NumberOrBackClick);
                    } else {
                        this.NumberOfFill++;
                        // Digits joined by single spaces give "1 2 3 4", the form the stored
                        // SETPASSWORD value is compared in.
                        this.tvFillPin.setText(stringFill + " " + NumberOrBackClick);
                    }
                }
                Log.e("NumberOfFill", "" + this.NumberOfFill);
                // The dots follow the count: n filled, then 4 - n unfilled, in the current theme's
                // images.
                if (this.NumberOfFill == 0) {
                    FillUnFillOasswordBoxAllClear();
                } else if (this.NumberOfFill == 1) {
                    if (ThemeName.equalsIgnoreCase("theme0")) {
                        this.ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        this.ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        this.ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else if (ThemeName.equalsIgnoreCase("theme1")) {
                        this.ivFirst.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_one);
                        this.ivThree.setImageResource(R.drawable.ic_password_unfill_theme_one);
                        this.ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_one);
                    } else if (ThemeName.equalsIgnoreCase("theme2")) {
                        this.ivFirst.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_two);
                        this.ivThree.setImageResource(R.drawable.ic_password_unfill_theme_two);
                        this.ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_two);
                    } else {
                        this.ivFirst.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_three);
                        this.ivThree.setImageResource(R.drawable.ic_password_unfill_theme_three);
                        this.ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_three);
                    }
                } else if (this.NumberOfFill == 2) {
                    if (ThemeName.equalsIgnoreCase("theme0")) {
                        this.ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        this.ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else if (ThemeName.equalsIgnoreCase("theme1")) {
                        this.ivFirst.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivSecond.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivThree.setImageResource(R.drawable.ic_password_unfill_theme_one);
                        this.ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_one);
                    } else if (ThemeName.equalsIgnoreCase("theme2")) {
                        this.ivFirst.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivSecond.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivThree.setImageResource(R.drawable.ic_password_unfill_theme_two);
                        this.ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_two);
                    } else {
                        this.ivFirst.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivSecond.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivThree.setImageResource(R.drawable.ic_password_unfill_theme_three);
                        this.ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_three);
                    }
                } else if (this.NumberOfFill == 3) {
                    if (ThemeName.equalsIgnoreCase("theme0")) {
                        this.ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivThree.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else if (ThemeName.equalsIgnoreCase("theme1")) {
                        this.ivFirst.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivSecond.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivThree.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_one);
                    } else if (ThemeName.equalsIgnoreCase("theme2")) {
                        this.ivFirst.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivSecond.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivThree.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_two);
                    } else {
                        this.ivFirst.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivSecond.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivThree.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_three);
                    }
                } else if (this.NumberOfFill == 4) {
                    if (ThemeName.equalsIgnoreCase("theme0")) {
                        this.ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivThree.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivFourth.setImageResource(R.drawable.ic_password_fill_theme_zero);
                    } else if (ThemeName.equalsIgnoreCase("theme1")) {
                        this.ivFirst.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivSecond.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivThree.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivFourth.setImageResource(R.drawable.ic_password_fill_theme_one);
                    } else if (ThemeName.equalsIgnoreCase("theme2")) {
                        this.ivFirst.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivSecond.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivThree.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivFourth.setImageResource(R.drawable.ic_password_fill_theme_two);
                    } else {
                        this.ivFirst.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivSecond.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivThree.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivFourth.setImageResource(R.drawable.ic_password_fill_theme_three);
                    }
                }
                // The check runs only after a digit completes four.
                if (this.NumberOfFill == 4 && !NumberOrBackClick.equalsIgnoreCase("BackSpace")) {
                    String stringLock = SharedPrefrencesData.getPassword(Constant.SETPASSWORD);
                    // Compared, ignoring case, with the stored spaced PIN.
                    if (stringLock.equalsIgnoreCase(this.tvFillPin.getText().toString().trim())) {
                        SpUtil.getInstance().putLong("lock_curr_milliseconds", System.currentTimeMillis());
                        SpUtil.getInstance().putString("last_load_package_name", this.pkgName);
                        Intent mIntent = new Intent("UNLOCK_ACTION");
                        mIntent.putExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis());
                        mIntent.putExtra("LOCK_SERVICE_LASTAPP", this.pkgName);
                        sendBroadcast(mIntent);
                        this.mLockInfoManager.unlockCommApplication(this.pkgName);
                        SharedPrefrencesData.setBoolenValue(Constant.FIRST_TIME_CALL, true);
                        this.NumberOfFill = 0;
                        finish();
                        // Returning after finish keeps the mismatch path below from running.
                        return;
                    }
                    // The 200 ms delay lets the fourth dot show before the pad clears, the toast
                    // appears and the camera service starts.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            UnlockPasswordActivity.this.tvFillPin.setText("");
                            UnlockPasswordActivity.this.NumberOfFill = 0;
                            UnlockPasswordActivity.this.FillUnFillOasswordBoxAllClear();
                            Constant.ShowCustomToast(UnlockPasswordActivity.this.activity, UnlockPasswordActivity.this.getString(R.string.passcode_not_match));
                            Constant.StartCameraService(UnlockPasswordActivity.this.activity);
                        }
                    }, 200);
                    return;
                }
                return;
            }
        }
    }

    /**
     * New PIN pad, with the same entry rules as the main pad. At four digits the entry is saved as
     * pending and the confirm step opens.
     */
    public void ClickNumberForgot(int position) {
        if (this.setPasswordModels.size() > 0) {
            String ThemeName = Constant.getThemeName();
            if (SharedPrefrencesData.getBoolenValue(Constant.SETTING_VIBRATE) && this.vibrator != null) { // Check Vibrate is Enable or Not .
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    this.vibrator.vibrate(200);
                }
            }
            String NumberOrBackClick = this.setPasswordModels.get(position).getNumberOrBack();
            if (this.NumberOfFillForgot != 4 || NumberOrBackClick.equalsIgnoreCase("BackSpace")) {
                if (this.setPasswordModels.get(position).getNumberOrBack().equals("BackSpace")) {
                    String stringFill = this.tvFillPinForgot.getText().toString().trim();
                    if (!TextUtils.isEmpty(stringFill)) {
                        this.tvFillPinForgot.setText(stringFill.substring(0, stringFill.length() - 1));
                        this.NumberOfFillForgot--;
                    } else {
                        this.NumberOfFillForgot = 0;
                    }
                } else {
                    String stringFill = this.tvFillPinForgot.getText().toString().trim();
                    if (TextUtils.isEmpty(stringFill)) {
                        this.NumberOfFillForgot++;
                        this.tvFillPinForgot.setText(NumberOrBackClick);
                    } else {
                        this.NumberOfFillForgot++;
                        this.tvFillPinForgot.setText(stringFill + " " + NumberOrBackClick);
                    }
                }
                Log.e("NumberOfFill", "" + this.NumberOfFillForgot);
                if (this.NumberOfFillForgot == 0) {
                    FillUnFillOasswordBoxAllClearForgot();
                } else if (this.NumberOfFillForgot == 1) {
                    if (ThemeName.equalsIgnoreCase("theme0")) {
                        this.ivFirstForgot.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivSecondForgot.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        this.ivThreeForgot.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        this.ivFourthForgot.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else if (ThemeName.equalsIgnoreCase("theme1")) {
                        this.ivFirstForgot.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivSecondForgot.setImageResource(R.drawable.ic_password_unfill_theme_one);
                        this.ivThreeForgot.setImageResource(R.drawable.ic_password_unfill_theme_one);
                        this.ivFourthForgot.setImageResource(R.drawable.ic_password_unfill_theme_one);
                    } else if (ThemeName.equalsIgnoreCase("theme2")) {
                        this.ivFirstForgot.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivSecondForgot.setImageResource(R.drawable.ic_password_unfill_theme_two);
                        this.ivThreeForgot.setImageResource(R.drawable.ic_password_unfill_theme_two);
                        this.ivFourthForgot.setImageResource(R.drawable.ic_password_unfill_theme_two);
                    } else {
                        this.ivFirstForgot.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivSecondForgot.setImageResource(R.drawable.ic_password_unfill_theme_three);
                        this.ivThreeForgot.setImageResource(R.drawable.ic_password_unfill_theme_three);
                        this.ivFourthForgot.setImageResource(R.drawable.ic_password_unfill_theme_three);
                    }
                } else if (this.NumberOfFillForgot == 2) {
                    if (ThemeName.equalsIgnoreCase("theme0")) {
                        this.ivFirstForgot.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivSecondForgot.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivThreeForgot.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        this.ivFourthForgot.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else if (ThemeName.equalsIgnoreCase("theme1")) {
                        this.ivFirstForgot.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivSecondForgot.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivThreeForgot.setImageResource(R.drawable.ic_password_unfill_theme_one);
                        this.ivFourthForgot.setImageResource(R.drawable.ic_password_unfill_theme_one);
                    } else if (ThemeName.equalsIgnoreCase("theme2")) {
                        this.ivFirstForgot.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivSecondForgot.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivThreeForgot.setImageResource(R.drawable.ic_password_unfill_theme_two);
                        this.ivFourthForgot.setImageResource(R.drawable.ic_password_unfill_theme_two);
                    } else {
                        this.ivFirstForgot.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivSecondForgot.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivThreeForgot.setImageResource(R.drawable.ic_password_unfill_theme_three);
                        this.ivFourthForgot.setImageResource(R.drawable.ic_password_unfill_theme_three);
                    }
                } else if (this.NumberOfFillForgot == 3) {
                    if (ThemeName.equalsIgnoreCase("theme0")) {
                        this.ivFirstForgot.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivSecondForgot.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivThreeForgot.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivFourthForgot.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else if (ThemeName.equalsIgnoreCase("theme1")) {
                        this.ivFirstForgot.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivSecondForgot.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivThreeForgot.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivFourthForgot.setImageResource(R.drawable.ic_password_unfill_theme_one);
                    } else if (ThemeName.equalsIgnoreCase("theme2")) {
                        this.ivFirstForgot.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivSecondForgot.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivThreeForgot.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivFourthForgot.setImageResource(R.drawable.ic_password_unfill_theme_two);
                    } else {
                        this.ivFirstForgot.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivSecondForgot.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivThreeForgot.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivFourthForgot.setImageResource(R.drawable.ic_password_unfill_theme_three);
                    }
                } else if (this.NumberOfFillForgot == 4) {
                    if (ThemeName.equalsIgnoreCase("theme0")) {
                        this.ivFirstForgot.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivSecondForgot.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivThreeForgot.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivFourthForgot.setImageResource(R.drawable.ic_password_fill_theme_zero);
                    } else if (ThemeName.equalsIgnoreCase("theme1")) {
                        this.ivFirstForgot.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivSecondForgot.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivThreeForgot.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivFourthForgot.setImageResource(R.drawable.ic_password_fill_theme_one);
                    } else if (ThemeName.equalsIgnoreCase("theme2")) {
                        this.ivFirstForgot.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivSecondForgot.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivThreeForgot.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivFourthForgot.setImageResource(R.drawable.ic_password_fill_theme_two);
                    } else {
                        this.ivFirstForgot.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivSecondForgot.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivThreeForgot.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivFourthForgot.setImageResource(R.drawable.ic_password_fill_theme_three);
                    }
                }
                if (this.NumberOfFillForgot == 4 && !NumberOrBackClick.equalsIgnoreCase("BackSpace")) {
                    String stringFullPin = this.tvFillPinForgot.getText().toString().trim();
                    if (!TextUtils.isEmpty(stringFullPin)) {
                        // This value is only pending; SETPASSWORD changes when the confirm entry
                        // matches. A backspace followed by a new digit overwrites it.
                        SharedPrefrencesData.SetPassword(Constant.SETPASSWORD_CHANGE, stringFullPin);
                        this.llSetPinConfirm.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * Confirm pad, with the same entry rules. At four digits the entry is compared with the
     * pending PIN.
     */
    public void ClickNumberForgotConfirm(int position) {
        if (this.setPasswordModels.size() > 0) {
            String ThemeName = Constant.getThemeName();
            if (SharedPrefrencesData.getBoolenValue(Constant.SETTING_VIBRATE) && this.vibrator != null) { // Check Vibrate is Enable or Not .
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    this.vibrator.vibrate(200);
                }
            }
            String NumberOrBackClick = this.setPasswordModels.get(position).getNumberOrBack();
            if (this.NumberOfFillForgotConfirm != 4 || NumberOrBackClick.equalsIgnoreCase("BackSpace")) {
                if (this.setPasswordModels.get(position).getNumberOrBack().equals("BackSpace")) {
                    String stringFill = this.tvFillPinForgotConfirm.getText().toString().trim();
                    if (!TextUtils.isEmpty(stringFill)) {
                        this.tvFillPinForgotConfirm.setText(stringFill.substring(0, stringFill.length() - 1));
                        this.NumberOfFillForgotConfirm--;
                    } else {
                        this.NumberOfFillForgotConfirm = 0;
                    }
                } else {
                    String stringFill = this.tvFillPinForgotConfirm.getText().toString().trim();
                    if (TextUtils.isEmpty(stringFill)) {
                        this.NumberOfFillForgotConfirm++;
                        this.tvFillPinForgotConfirm.setText(NumberOrBackClick);
                    } else {
                        this.NumberOfFillForgotConfirm++;
                        this.tvFillPinForgotConfirm.setText(stringFill + " " + NumberOrBackClick);
                    }
                }
                Log.e("NumberOfFill", "" + this.NumberOfFillForgotConfirm);
                if (this.NumberOfFillForgotConfirm == 0) {
                    FillUnFillOasswordBoxAllClearForgotConfirm();
                } else if (this.NumberOfFillForgotConfirm == 1) {
                    if (ThemeName.equalsIgnoreCase("theme0")) {
                        this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else if (ThemeName.equalsIgnoreCase("theme1")) {
                        this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_one);
                        this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_one);
                        this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_one);
                    } else if (ThemeName.equalsIgnoreCase("theme2")) {
                        this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_two);
                        this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_two);
                        this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_two);
                    } else {
                        this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_three);
                        this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_three);
                        this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_three);
                    }
                } else if (this.NumberOfFillForgotConfirm == 2) {
                    if (ThemeName.equalsIgnoreCase("theme0")) {
                        this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else if (ThemeName.equalsIgnoreCase("theme1")) {
                        this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_one);
                        this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_one);
                    } else if (ThemeName.equalsIgnoreCase("theme2")) {
                        this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_two);
                        this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_two);
                    } else {
                        this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    }
                } else if (this.NumberOfFillForgotConfirm == 3) {
                    if (ThemeName.equalsIgnoreCase("theme0")) {
                        this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else if (ThemeName.equalsIgnoreCase("theme1")) {
                        this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_one);
                    } else if (ThemeName.equalsIgnoreCase("theme2")) {
                        this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_two);
                    } else {
                        this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_unfill_theme_three);
                    }
                } else if (this.NumberOfFillForgotConfirm == 4) {
                    if (ThemeName.equalsIgnoreCase("theme0")) {
                        this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_zero);
                    } else if (ThemeName.equalsIgnoreCase("theme1")) {
                        this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_one);
                        this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_one);
                    } else if (ThemeName.equalsIgnoreCase("theme2")) {
                        this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_two);
                        this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_two);
                    } else {
                        this.ivFirstForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivSecondForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivThreeForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_three);
                        this.ivFourthForgotConfirm.setImageResource(R.drawable.ic_password_fill_theme_three);
                    }
                }
                if (this.NumberOfFillForgotConfirm == 4 && !NumberOrBackClick.equalsIgnoreCase("BackSpace")) {
                    String stringFullPin = this.tvFillPinForgotConfirm.getText().toString().trim();
                    if (!TextUtils.isEmpty(stringFullPin)) {
                        String stringFirst = SharedPrefrencesData.getPassword(Constant.SETPASSWORD_CHANGE);
                        if (stringFirst.equalsIgnoreCase(stringFullPin)) {
                            // On a match the pending PIN becomes the unlock PIN, in the same
                            // spaced form.
                            SharedPrefrencesData.SetPassword(Constant.SETPASSWORD, stringFirst);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Constant.ShowCustomToast(UnlockPasswordActivity.this.activity, UnlockPasswordActivity.this.getString(R.string.forgot_pin_suc));
                                    // After the toast, back runs with the overlay still open, so
                                    // it closes the overlay and clears all entries.
                                    UnlockPasswordActivity.this.onBackPressed();
                                }
                            }, 200);
                            return;
                        }
                        // A mismatch clears only the confirm entry; the pending PIN stays for
                        // another try.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                UnlockPasswordActivity.this.tvFillPinForgotConfirm.setText("");
                                UnlockPasswordActivity.this.NumberOfFillForgotConfirm = 0;
                                UnlockPasswordActivity.this.FillUnFillOasswordBoxAllClearForgotConfirm();
                                Constant.ShowCustomToast(UnlockPasswordActivity.this.activity, UnlockPasswordActivity.this.getString(R.string.passcode_not_match));
                            }
                        }, 200);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("DIS", "Ok");
        SharedPrefrencesData.SetStringName("BLINK", "");
    }
}

/*
 * Runs a screen where the user creates a four-digit PIN on a themed keypad of ten digits plus
 * backspace. InitComponant picks the theme and the key models and wires up the keypad, and onClick
 * and clickNumberV depend on all three. Each tap goes through onClick, which shows the key's
 * pressed image for 200 ms and passes the key's model index to clickNumberV. clickNumberV vibrates
 * if that setting is on, edits the spaced PIN text and the digit count, and redraws the four dots.
 * On the fourth digit it saves the PIN to shared preferences and opens SetPasswordConfirmActivity
 * for a result, whose DONE extra (or CANCEL on back press) is passed back to this screen's caller.
 */
package com.cydevia.applock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydevia.applock.R;
import com.cydevia.applock.adapter.SetPasswordAdapter;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.model.SetPasswordModel;

import java.util.ArrayList;

/**
 * The activity itself is the click listener for all eleven keypad image views, so all key handling
 * goes through one onClick switch.
 */
public class SetPasswordActivity extends BaseActivity implements SetPasswordAdapter.SetPassword, View.OnClickListener {

    /**
     * Holds this activity, used as the Context when building the key model lists and the
     * confirm-screen intents.
     */
    private Activity activity;
    /**
     * Count of digits entered so far, kept between 0 and 4. It moves in step with the digits shown
     * in tvFillPin: a digit adds one and a backspace takes one off.
     */
    private int NumberOfFill = 0;

    private ImageView ivFirst, ivSecond, ivThree, ivFourth;
    private ImageView ivAppLogo, ivPinBg, iv_top;
    private TextView tvAppName, tvFillPin;
    /**
     * Key models indexed as the keypad is bound in setTheme: 0 to 8 are keys 1 to 9, 9 is key 0
     * and 10 is backspace. onClick reads indices up to 10, so every key needs its own entry.
     */
    private ArrayList<SetPasswordModel> setPasswordModels;
    private SetPasswordAdapter setPasswordAdapter;

    /**
     * Request code for the confirm screen; onActivityResult only forwards results that carry this
     * code.
     */
    private int BACK_CODE = 1000;
    /**
     * Can be null if the system has no vibrator service, which is why clickNumberV checks it
     * before vibrating.
     */
    private Vibrator vibrator = null;
    /**
     * An empty value means a plain PIN set. A non-empty value makes clickNumberV save under
     * SETPASSWORD_CHANGE and pass the question on to the confirm screen.
     */
    private String SecurityQuestion = "";
    /**
     * A non-empty value switches both the theme name and the key model list to their temp
     * versions. The value is also passed on to the confirm screen in every case.
     */
    private String TempLockType = "";

    /**
     * Theme name used for the background and for clearing the dots. Names are compared ignoring
     * case, and any unknown name is drawn like theme0.
     */
    String ThgemeName = "theme0";
    ImageView iv_0, iv_1, iv_2, iv_3, iv_4, iv_5, iv_6, iv_7, iv_8, iv_9, iv_back;
    LinearLayout ll_0, ll_1, ll_2, ll_3, ll_4, ll_5, ll_6, ll_7, ll_8, ll_9, ll_back;
    /**
     * Rebuilt in setTheme in key order 1 to 9, 0, back, so its index i lines up with
     * setPasswordModels index i.
     */
    ArrayList<ImageView> imageViewArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.FullScreenActivity(SetPasswordActivity.this);
        setContentView(R.layout.activity_set_password);

        activity = SetPasswordActivity.this;
        // Runs after setContentView because every view lookup inside it needs the inflated layout.
        InitComponant();
    }

    /**
     * Reads the caller's extras, chooses the theme, clears the dots and loads the key models. It
     * binds the keypad only when the model list is non-empty.
     */
    private void InitComponant() {
        setPasswordModels = new ArrayList<>();

        // Fetched once here and reused on every tap in clickNumberV.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        tvFillPin = findViewById(R.id.tvFillPin);
        ivFirst = findViewById(R.id.ivFirst);
        ivSecond = findViewById(R.id.ivSecond);
        ivThree = findViewById(R.id.ivThree);
        ivFourth = findViewById(R.id.ivFourth);
        ivAppLogo = findViewById(R.id.ivAppLogo);
        ivPinBg = findViewById(R.id.ivPinBg);
        iv_top = findViewById(R.id.iv_top);
        tvAppName = findViewById(R.id.tvAppName);
        // The app-name label is reused as the screen title, telling the user to create a PIN code.
        tvAppName.setVisibility(View.VISIBLE);
        tvAppName.setText(getString(R.string.create_pin_code));
        Intent getSecIntent = getIntent();
        if (getSecIntent != null) {
            // The assignment happens inside the Log.e argument, so SecurityQuestion is set and
            // logged in one step. Without the extra it keeps its empty default, which selects the
            // plain-set path when saving.
            if (getSecIntent.hasExtra("SecurityQuestion")) {
                Log.e("SecurityQuestion",
                        SecurityQuestion = getSecIntent.getStringExtra("SecurityQuestion"));
            } else Log.e("SecurityQuestion", "Null");
            // Null when the extra is missing. TextUtils.isEmpty below treats null and "" alike, so
            // both pick the non-temp theme and models.
            TempLockType = getSecIntent.getStringExtra("TempLockType");
        }

        // The theme name has to be chosen before FillUnFillOasswordBoxAllClear is called below,
        // because that method picks its images from ThgemeName.
        if (!TextUtils.isEmpty(TempLockType)) {
            ThgemeName = SharedPrefrencesData.getTempThemeName(Constant.TEMP_THEME_NAME);
        } else {
            ThgemeName = Constant.getThemeName();
        }
        // Only theme0 sets the top image. With other themes iv_top keeps whatever the layout gives
        // it, and unknown names get the theme0 background without the top image.
        if (ThgemeName.equalsIgnoreCase("theme0")) {
            ivPinBg.setImageResource(R.drawable.theme0);
            iv_top.setImageResource(R.drawable.theme0_top);
        } else if (ThgemeName.equalsIgnoreCase("theme1")) {
            ivPinBg.setImageResource(R.drawable.theme1);
        } else if (ThgemeName.equalsIgnoreCase("theme2")) {
            ivPinBg.setImageResource(R.drawable.theme2);
        } else if (ThgemeName.equalsIgnoreCase("theme3")) {
            ivPinBg.setImageResource(R.drawable.theme3);
        } else {
            ivPinBg.setImageResource(R.drawable.theme0);
        }


        FillUnFillOasswordBoxAllClear();

        // Starts a fresh list, replacing the empty one made at the top of this method, before the
        // temp or normal models are added.
        setPasswordModels = new ArrayList<>();
        if (!TextUtils.isEmpty(TempLockType)) {
            setPasswordModels.addAll(Constant.GetSetTempPasswordArrayList(activity));
        } else {
            setPasswordModels.addAll(Constant.GetSetPasswordArrayList(activity));
        }
        Log.e("TAG", "InitComponant: " + ThgemeName);
        // With no models, setTheme is skipped, so no key gets a click listener and the keypad
        // takes no input.
        if (setPasswordModels.size() > 0) {
            setTheme();
        }
    }

    /**
     * Looks up the eleven key image views, gives each the normal image of its model, and makes
     * this activity their click listener.
     */
    public void setTheme() {
        ll_1 = findViewById(R.id.ll_1);
        ll_2 = findViewById(R.id.ll_2);
        ll_3 = findViewById(R.id.ll_3);
        ll_4 = findViewById(R.id.ll_4);
        ll_5 = findViewById(R.id.ll_5);
        ll_6 = findViewById(R.id.ll_6);
        ll_7 = findViewById(R.id.ll_7);
        ll_8 = findViewById(R.id.ll_8);
        ll_9 = findViewById(R.id.ll_9);
        ll_0 = findViewById(R.id.ll_0);
        ll_back = findViewById(R.id.ll_back);

        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        iv_3 = findViewById(R.id.iv_3);
        iv_4 = findViewById(R.id.iv_4);
        iv_5 = findViewById(R.id.iv_5);
        iv_6 = findViewById(R.id.iv_6);
        iv_7 = findViewById(R.id.iv_7);
        iv_8 = findViewById(R.id.iv_8);
        iv_9 = findViewById(R.id.iv_9);
        iv_0 = findViewById(R.id.iv_0);
        iv_back = findViewById(R.id.iv_back);
        // The add order below fixes the index each key uses in onClick and clickNumberV; changing
        // it changes which digit a key enters.
        imageViewArrayList = new ArrayList<>();
        imageViewArrayList.add(iv_1);
        imageViewArrayList.add(iv_2);
        imageViewArrayList.add(iv_3);
        imageViewArrayList.add(iv_4);
        imageViewArrayList.add(iv_5);
        imageViewArrayList.add(iv_6);
        imageViewArrayList.add(iv_7);
        imageViewArrayList.add(iv_8);
        imageViewArrayList.add(iv_9);
        imageViewArrayList.add(iv_0);
        imageViewArrayList.add(iv_back);
        Log.e("TAG", "setTheme: " + setPasswordModels.size() + " >> " + imageViewArrayList.size());
        // Loops up to the model count, so that count must not exceed the eleven views in
        // imageViewArrayList.
        for (int i = 0; i < setPasswordModels.size(); i++) {
            imageViewArrayList.get(i).setImageDrawable(setPasswordModels.get(i).getImageBg());
        }

        // Listeners go on the image views, not on the ll_ containers, so only taps on the images
        // reach onClick.
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        iv_3.setOnClickListener(this);
        iv_4.setOnClickListener(this);
        iv_5.setOnClickListener(this);
        iv_6.setOnClickListener(this);
        iv_7.setOnClickListener(this);
        iv_8.setOnClickListener(this);
        iv_9.setOnClickListener(this);
        iv_0.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    /**
     * Draws all four dots as unfilled for the current ThgemeName. It runs at startup and again
     * whenever the digit count drops to 0.
     */
    private void FillUnFillOasswordBoxAllClear() {

        // Only theme1 has its own unfilled icon; every other theme name, known or not, uses the
        // theme-zero icon.
        if (ThgemeName.equalsIgnoreCase("theme0")) {
            ivFirst.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
        } else if (ThgemeName.equalsIgnoreCase("theme1")) {
            ivFirst.setImageResource(R.drawable.ic_password_unfill_theme_one);
            ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_one);
            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_one);
            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_one);
        } else if (ThgemeName.equalsIgnoreCase("theme2")) {
            ivFirst.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
        } else if (ThgemeName.equalsIgnoreCase("theme3")) {
            ivFirst.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
        } else  {
            ivFirst.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (resultCode == Activity.RESULT_OK && requestCode == BACK_CODE) {
            Log.e("requestCode", "Back");
            Intent intent_data = new Intent();
            // Copies the confirm screen's DONE value into a new intent, so the caller receives
            // what the confirm screen reported and not this screen's own state.
            intent_data.putExtra("DONE", data.getStringExtra("DONE"));
            setResult(Activity.RESULT_OK, intent_data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent_data = new Intent();
        intent_data.putExtra("DONE", "CANCEL");
        setResult(Activity.RESULT_OK, intent_data);
        finish();
    }

    @Override
    public void ClickNumber(int pos) {
    }

    /**
     * Set to the model of the most recently tapped key and used only for the pressed image shown
     * right away.
     */
    SetPasswordModel AllData;

    @Override
    public void onClick(View view) {
        // The view ID decides the model index: iv_1 to iv_9 map to 0 to 8, iv_0 to 9 and iv_back
        // to 10.
        switch (view.getId()) {
            case R.id.iv_1:
                AllData = setPasswordModels.get(0);
                // The pressed image is shown for 200 ms and then replaced with the normal one. The
                // delayed task reads the key's own model, not the shared AllData field, which a
                // second tap within 200 ms may already have changed.
                iv_1.setImageDrawable(AllData.getImageBgClick());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_1.setImageDrawable(setPasswordModels.get(0).getImageBg());
                    }
                }, 200);
                clickNumberV(0);
                break;
            case R.id.iv_2:
                AllData = setPasswordModels.get(1);
                iv_2.setImageDrawable(AllData.getImageBgClick());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_2.setImageDrawable(setPasswordModels.get(1).getImageBg());
                    }
                }, 200);
                clickNumberV(1);
                break;
            case R.id.iv_3:
                AllData = setPasswordModels.get(2);
                iv_3.setImageDrawable(AllData.getImageBgClick());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_3.setImageDrawable(setPasswordModels.get(2).getImageBg());
                    }
                }, 200);
                clickNumberV(2);
                break;
            case R.id.iv_4:
                AllData = setPasswordModels.get(3);
                iv_4.setImageDrawable(AllData.getImageBgClick());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_4.setImageDrawable(setPasswordModels.get(3).getImageBg());
                    }
                }, 200);
                clickNumberV(3);
                break;
            case R.id.iv_5:
                AllData = setPasswordModels.get(4);
                iv_5.setImageDrawable(AllData.getImageBgClick());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_5.setImageDrawable(setPasswordModels.get(4).getImageBg());
                    }
                }, 200);
                clickNumberV(4);
                break;
            case R.id.iv_6:
                AllData = setPasswordModels.get(5);
                iv_6.setImageDrawable(AllData.getImageBgClick());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_6.setImageDrawable(setPasswordModels.get(5).getImageBg());
                    }
                }, 200);
                clickNumberV(5);
                break;
            case R.id.iv_7:
                AllData = setPasswordModels.get(6);
                iv_7.setImageDrawable(AllData.getImageBgClick());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_7.setImageDrawable(setPasswordModels.get(6).getImageBg());
                    }
                }, 200);
                clickNumberV(6);
                break;
            case R.id.iv_8:
                AllData = setPasswordModels.get(7);
                iv_8.setImageDrawable(AllData.getImageBgClick());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_8.setImageDrawable(setPasswordModels.get(7).getImageBg());
                    }
                }, 200);
                clickNumberV(7);
                break;
            case R.id.iv_9:
                AllData = setPasswordModels.get(8);
                iv_9.setImageDrawable(AllData.getImageBgClick());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_9.setImageDrawable(setPasswordModels.get(8).getImageBg());
                    }
                }, 200);
                clickNumberV(8);
                break;
            case R.id.iv_0:
                // Key 0 sits after key 9 in the model list, so it uses index 9, not 0.
                AllData = setPasswordModels.get(9);
                iv_0.setImageDrawable(AllData.getImageBgClick());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_0.setImageDrawable(setPasswordModels.get(9).getImageBg());
                    }
                }, 200);
                clickNumberV(9);
                break;
            case R.id.iv_back:
                // Index 10 is the backspace key. clickNumberV treats a tap as a deletion only when
                // that model's getNumberOrBack() returns "BackSpace".
                AllData = setPasswordModels.get(10);
                iv_back.setImageDrawable(AllData.getImageBgClick());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_back.setImageDrawable(setPasswordModels.get(10).getImageBg());
                    }
                }, 200);
                clickNumberV(10);
                break;
        }
    }

    /**
     * Applies one key press to the PIN text, the digit count and the dots, and saves the PIN and
     * opens the confirm screen when the fourth digit arrives.
     */
    private void clickNumberV(int pos) {

        // Guards against an empty model list; in practice that list is non-empty whenever a key
        // has a listener.
        if (setPasswordModels.size() > 0) {
            // Read fresh from Constant on every tap. The dot icons below follow this value, not
            // the ThgemeName field.
            String theme_name = Constant.getThemeName();
            // Every accepted or ignored tap vibrates for 200 ms when the vibrate setting is on,
            // including digit taps once the PIN is already full.
            if (SharedPrefrencesData.getBoolenValue(Constant.SETTING_VIBRATE) && vibrator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    //deprecated in API 26
                    vibrator.vibrate(200);
                }
            }
            String PasswordValue = setPasswordModels.get(pos).getNumberOrBack();
            // Once four digits are in, any further digit is dropped and only backspace gets
            // through, so the PIN can never grow past four digits.
            if (NumberOfFill == 4 && !PasswordValue.equalsIgnoreCase("BackSpace")) {
                Log.e("Done==>", "" + NumberOfFill);
            } else {

                if (setPasswordModels.get(pos).getNumberOrBack().equals("BackSpace")) {
                    String FillStr = tvFillPin.getText().toString().trim();

                    if (!TextUtils.isEmpty(FillStr)) {
                        // Removes the last character of the trimmed text. For example, "1 2 3"
                        // becomes "1 2 " with a trailing space, and the next trim removes that
                        // space, so the following digit gives "1 2 5".
                        String temp = FillStr.substring(0, FillStr.length() - 1);
                        tvFillPin.setText(temp);
                        NumberOfFill = NumberOfFill - 1;
                    } else {
                        // A backspace on an empty PIN holds the count at 0 instead of letting it
                        // go negative.
                        NumberOfFill = 0;
                    }

                } else {
                    // Digits are stored separated by single spaces. For example, after taps 1, 2,
                    // 3, 4 the text is "1 2 3 4", and that spaced string is what gets saved
                    // below.
                    String FillStr = tvFillPin.getText().toString().trim();
                    // The first digit is set without a leading space; each later digit gets one
                    // space before it.
                    if (TextUtils.isEmpty(FillStr)) {
                        NumberOfFill = NumberOfFill + 1;
                        tvFillPin.setText(PasswordValue);
                    } else {
                        NumberOfFill = NumberOfFill + 1;
                        tvFillPin.setText(FillStr + " " + PasswordValue);
                    }
                }
                Log.e("NumberOfFill", "" + NumberOfFill);
                // The dots are redrawn from the count alone, so the first NumberOfFill dots show
                // filled and the rest unfilled.
                if (NumberOfFill == 0) {
                    FillUnFillOasswordBoxAllClear();
                } else if (NumberOfFill == 1) {
                    // As when clearing, only theme1 has its own filled and unfilled icons; every
                    // other theme name uses the theme-zero icons.
                    if (theme_name.equalsIgnoreCase("theme0")) {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else if (theme_name.equalsIgnoreCase("theme1")) {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_one);
                        ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_one);
                        ivThree.setImageResource(R.drawable.ic_password_unfill_theme_one);
                        ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_one);
                    } else if (theme_name.equalsIgnoreCase("theme2")) {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else if (theme_name.equalsIgnoreCase("theme3")) {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    }
                } else if (NumberOfFill == 2) {
                    if (theme_name.equalsIgnoreCase("theme0")) {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else if (theme_name.equalsIgnoreCase("theme1")) {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_one);
                        ivSecond.setImageResource(R.drawable.ic_password_fill_theme_one);
                        ivThree.setImageResource(R.drawable.ic_password_unfill_theme_one);
                        ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_one);
                    } else if (theme_name.equalsIgnoreCase("theme2")) {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else if (theme_name.equalsIgnoreCase("theme3")) {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    }
                } else if (NumberOfFill == 3) {
                    if (theme_name.equalsIgnoreCase("theme0")) {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivThree.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else if (theme_name.equalsIgnoreCase("theme1")) {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_one);
                        ivSecond.setImageResource(R.drawable.ic_password_fill_theme_one);
                        ivThree.setImageResource(R.drawable.ic_password_fill_theme_one);
                        ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_one);
                    } else if (theme_name.equalsIgnoreCase("theme2")) {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivThree.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else if (theme_name.equalsIgnoreCase("theme3")) {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivThree.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    } else {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivThree.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                    }
                } else if (NumberOfFill == 4) {
                    if (theme_name.equalsIgnoreCase("theme0")) {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivThree.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivFourth.setImageResource(R.drawable.ic_password_fill_theme_zero);
                    } else if (theme_name.equalsIgnoreCase("theme1")) {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_one);
                        ivSecond.setImageResource(R.drawable.ic_password_fill_theme_one);
                        ivThree.setImageResource(R.drawable.ic_password_fill_theme_one);
                        ivFourth.setImageResource(R.drawable.ic_password_fill_theme_one);
                    } else if (theme_name.equalsIgnoreCase("theme2")) {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivThree.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivFourth.setImageResource(R.drawable.ic_password_fill_theme_zero);
                    } else if (theme_name.equalsIgnoreCase("theme3")) {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivThree.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivFourth.setImageResource(R.drawable.ic_password_fill_theme_zero);
                    } else {
                        ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivThree.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        ivFourth.setImageResource(R.drawable.ic_password_fill_theme_zero);
                    }
                }

                // This runs only on the tap that brings the count to 4, because later digit taps
                // are dropped by the check above. That means the PIN is saved and the confirm
                // screen started once per completed entry.
                if (NumberOfFill == 4 && !PasswordValue.equalsIgnoreCase("BackSpace")) {

                    // The saved value is the spaced string, for example "4 7 0 1" rather than
                    // "4701", so anything comparing against it must use the same format.
                    String NewPasswordStr = tvFillPin.getText().toString().trim();

                    if (!TextUtils.isEmpty(NewPasswordStr)) {

                        // An empty question means a plain set: the PIN is saved under SETPASSWORD
                        // and only TempLockType goes to the confirm screen.
                        if (SecurityQuestion.equalsIgnoreCase("")) {
                            SharedPrefrencesData.SetPassword(Constant.SETPASSWORD, NewPasswordStr);

                            // Opened for a result under BACK_CODE, so that onActivityResult can
                            // pass the confirm screen's DONE value back and close this screen.
                            startActivityForResult(new Intent(activity,
                                    SetPasswordConfirmActivity.class)
                                    .putExtra("TempLockType", TempLockType), BACK_CODE);
                        } else {
                            // With a security question, the PIN is saved under SETPASSWORD_CHANGE
                            // instead, and the question is forwarded along with TempLockType.
                            SharedPrefrencesData.SetPassword(Constant.SETPASSWORD_CHANGE, NewPasswordStr);
                            startActivityForResult(new Intent(activity,
                                    SetPasswordConfirmActivity.class)
                                    .putExtra("SecurityQuestion", SecurityQuestion)
                                    .putExtra("TempLockType", TempLockType), BACK_CODE);
                        }

                    }


                }
            }
        }
    }

}

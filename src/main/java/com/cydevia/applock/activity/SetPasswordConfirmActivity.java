/*
 * Drives the confirm screen of a 4-digit PIN setup on an 11-key image keypad. onCreate calls
 * InitComponant, which reads the intent extras, picks a theme and a key model list, and wires the
 * keys through setTheme. Each tap goes from onClick to clickNumberV, which edits the spaced PIN
 * text in tvFillPin, keeps NumberOfFill in step with it and redraws the four entry dots. On the
 * fourth digit the text is compared with the PIN saved by the earlier step. A match either opens
 * SecurityQuestionActivity or returns a result through onBackPressed; a mismatch clears the entry
 * after 200 ms.
 */
package com.cydevia.applock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import androidx.core.app.ActivityCompat;

import com.cydevia.applock.R;
import com.cydevia.applock.adapter.SetPasswordAdapter;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.model.SetPasswordModel;

import java.util.ArrayList;

/**
 * Second step of PIN setup: the user re-enters a 4-digit PIN, and it is compared with the one
 * stored by the first step. On a match it is saved along with the theme and lock type; on a
 * mismatch the entry is cleared and the user tries again.
 */
public class SetPasswordConfirmActivity extends BaseActivity implements SetPasswordAdapter.SetPassword, View.OnClickListener {

    private ImageView iv_top;
    private Activity activity;
    private ImageView ivAppLogo, ivSecond, ivThree, ivFourth, ivPinBg;
    private TextView tvAppName, tvFillPin;
    private ImageView ivFirst;
    /**
     * Count of digits entered, kept in step with the digits shown in tvFillPin. It rises from 0 to
     * 4, and a fifth digit is ignored while it is 4.
     */
    private int NumberOfFill = 0;
    private int BACK_CODE = 1000;
    private ArrayList<SetPasswordModel> setPasswordModels;
    private Vibrator vibrator = null;
    /**
     * Empty when no SecurityQuestion extra arrives. Empty selects first-time setup, which compares
     * against SETPASSWORD and then opens SecurityQuestionActivity. Non-empty compares against
     * SETPASSWORD_CHANGE and returns a result to the caller instead.
     */
    private String SecurityQuestion = "";
    /**
     * PIN read back from preferences at the moment of comparison, not at creation, so it reflects
     * whatever the earlier step stored.
     */
    private String SetPasswordFirst = "";
    /**
     * Lock type handed over in the intent. A non-empty value switches theme, key list and final
     * save to their temporary (pending) variants.
     */
    private String TempLockType = "";
    /**
     * Set only after a matched PIN in the change flow, so that onBackPressed reports DONE rather
     * than CANCEL.
     */
    private boolean isSetDone = false;
    /**
     * Theme used for the background and for clearing the dots. It defaults to theme0 until
     * InitComponant replaces it.
     */
    String ThgemeName = "theme0";
    ImageView iv_1, iv_2, iv_3, iv_4, iv_5, iv_6, iv_7, iv_8, iv_9, iv_0, iv_back;
    LinearLayout ll_1, ll_2, ll_3, ll_4, ll_5, ll_6, ll_7, ll_8, ll_9, ll_0, ll_back;
    /**
     * Key images in the same order as the model list: indexes 0 to 8 hold keys 1 to 9, index 9
     * holds key 0 and index 10 holds backspace.
     */
    ArrayList<ImageView> imageViewArrayList = new ArrayList<>();
    /**
     * Model of the key most recently pressed, reassigned on each tap in onClick.
     */
    SetPasswordModel AllData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.FullScreenActivity(this);
        setContentView(R.layout.activity_set_password_confirm);
        activity = this;
        // Must run after setContentView, because every findViewById in it needs the inflated
        // layout.
        InitComponant();
    }

    /**
     * Builds the screen in a fixed order: views first, then intent extras, then the theme (which
     * depends on TempLockType), then the empty dots (which depend on the theme), and the key
     * models last. setTheme runs only when at least one model was loaded.
     */
    private void InitComponant() {
        setPasswordModels = new ArrayList<>();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        iv_top = findViewById(R.id.iv_top);
        tvFillPin = findViewById(R.id.tvFillPin);
        ivFirst = findViewById(R.id.ivFirst);
        ivSecond = findViewById(R.id.ivSecond);
        ivThree = findViewById(R.id.ivThree);
        ivFourth = findViewById(R.id.ivFourth);
        ivAppLogo = findViewById(R.id.ivAppLogo);
        ivPinBg = findViewById(R.id.ivPinBg);
        tvAppName = findViewById(R.id.tvAppName);
        tvAppName.setVisibility(View.VISIBLE);
        tvAppName.setText(getString(R.string.confirm_pin_code));

        // Both extras are optional. A missing SecurityQuestion keeps the empty default, and a
        // missing TempLockType leaves it null, which TextUtils.isEmpty treats the same as empty.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("SecurityQuestion")) {
                SecurityQuestion = intent.getStringExtra("SecurityQuestion");
                Log.e("SecurityQuestion", SecurityQuestion);
            } else {
                Log.e("SecurityQuestion", "Null");
            }
            TempLockType = intent.getStringExtra("TempLockType");

        }

        // With a pending lock type, the theme comes from the temporary theme slot rather than the
        // saved one. For example, TempLockType "PIN" with a pending "theme2" shows theme2 here
        // even though THEME_NAME still holds the old theme.
        if (!TextUtils.isEmpty(TempLockType)) {
            ThgemeName = SharedPrefrencesData.getTempThemeName(Constant.TEMP_THEME_NAME);
        } else {
            ThgemeName = Constant.getThemeName();
        }

        // Only theme0 also sets the top image. For other names iv_top keeps whatever the layout
        // gives it, and an unknown name leaves ivPinBg unchanged as well.
        if (ThgemeName.equalsIgnoreCase("theme0")) {
            ivPinBg.setImageResource(R.drawable.theme0);
            iv_top.setImageResource(R.drawable.theme0_top);
        } else if (ThgemeName.equalsIgnoreCase("theme1")) {
            ivPinBg.setImageResource(R.drawable.theme1);
        } else if (ThgemeName.equalsIgnoreCase("theme2")) {
            ivPinBg.setImageResource(R.drawable.theme2);
        } else if (ThgemeName.equalsIgnoreCase("theme3")) {
            ivPinBg.setImageResource(R.drawable.theme3);
        }
        // Starts with all four dots empty, drawn in ThgemeName's style, before any key can be
        // pressed.
        FillUnFillOasswordBoxAllClear();
        setPasswordModels = new ArrayList<>();

        // The pending flow loads its key images from the temporary list and the normal flow from
        // the saved one. Both must hold entries in the keypad order used by imageViewArrayList.
        if (!TextUtils.isEmpty(TempLockType)) {
            setPasswordModels.addAll(Constant.GetSetTempPasswordArrayList(activity));
        } else {
            setPasswordModels.addAll(Constant.GetSetPasswordArrayList(activity));
        }
        Log.e("TAG", "InitComponant: " + ThgemeName);

        // With an empty list setTheme is skipped, so no key gets a click listener and the keypad
        // stays inert.
        if (setPasswordModels.size() > 0) {
            setTheme();
        }

    }


    /**
     * Looks up the 11 keypad views, gives each key its normal image from the model at the same
     * index, and registers this activity as the click listener of every key. All taps therefore
     * end in onClick.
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

        // The list is rebuilt on each call. Its order must match the model order, because position
        // i here receives the image of model i.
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
        // Iterates over the models, not the views. A list shorter than 11 leaves the remaining
        // keys with their layout images, and one longer than 11 would throw
        // IndexOutOfBoundsException at get(11).
        for (int i = 0; i < setPasswordModels.size(); i++) {
            imageViewArrayList.get(i).setImageDrawable(setPasswordModels.get(i).getImageBg());
        }

        // Listeners are set here only, so taps are handled only after setTheme has run.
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

    @Override
    public void ClickNumber(int ClickNumberOrNot) {

    }

    /**
     * Resets all four dots to the empty image of ThgemeName and is used whenever NumberOfFill
     * returns to 0. Any name other than theme1 to theme3 falls back to the theme0 image.
     */
    private void FillUnFillOasswordBoxAllClear() {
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
            ivFirst.setImageResource(R.drawable.ic_password_unfill_theme_two);
            ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_two);
            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_two);
            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_two);
        } else if (ThgemeName.equalsIgnoreCase("theme3")) {
            ivFirst.setImageResource(R.drawable.ic_password_unfill_theme_three);
            ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_three);
            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_three);
            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_three);
        } else {
            ivFirst.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
        }
    }

    /**
     * Always finishes with RESULT_OK and carries the outcome in the DONE extra ("DONE" after a
     * confirmed change, otherwise "CANCEL"). A caller must therefore read the extra and not the
     * result code to tell the two apart.
     */
    @Override
    public void onBackPressed() {
        if (isSetDone) {
            Intent intent = new Intent();
            intent.putExtra("DONE", "DONE");
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("DONE", "CANCEL");
            setResult(RESULT_OK, intent);
            finish();
        }


    }


    /**
     * Each key shows its pressed image, then restores its normal image after 200 ms, and passes
     * its index to clickNumberV. Indexes 0 to 8 map to keys 1 to 9, index 9 to key 0, and index 10
     * to backspace. AllData is a shared field, so each restore runnable reads its own key's model
     * from setPasswordModels; two keys tapped within 200 ms each get their own image back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_1:
                AllData = setPasswordModels.get(0);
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
     * Handles one key index from onClick. It optionally vibrates, then appends a digit or removes
     * the last one, redraws the dots for the new count, and when the fourth digit lands compares
     * the entry with the stored PIN. The model at position supplies the key's value through
     * getNumberOrBack, which is either a digit string or "BackSpace".
     */
    private void clickNumberV(int position) {


        // An empty model list makes every tap a no-op here, although onClick would already have
        // failed on get(position).
        if (setPasswordModels.size() > 0) {
            // The filled-dot images below are chosen from Constant.getThemeName(), while the empty
            // dots from FillUnFillOasswordBoxAllClear follow ThgemeName. The two differ when a
            // pending theme is in use.
            String themeName = Constant.getThemeName();
            // Vibrates for 200 ms only when the vibrate setting is on. API 26 and above use a
            // one-shot VibrationEffect at the default amplitude.
            if (SharedPrefrencesData.getBoolenValue(Constant.SETTING_VIBRATE)) {
                if (vibrator != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        //deprecated in API 26
                        vibrator.vibrate(200);
                    }
                }
            }
            String numberOrBack = setPasswordModels.get(position).getNumberOrBack();
            // With four digits entered, any further digit only logs and is dropped, while
            // backspace still passes through. This also covers the 200 ms before a mismatch clears
            // the entry.
            if (NumberOfFill == 4 && !numberOrBack.equalsIgnoreCase("BackSpace")) {
                Log.e("Done==>", "" + NumberOfFill);

            } else {
                // Backspace compares with equals, but the gate above uses equalsIgnoreCase. A
                // value differing only in case would pass the gate as backspace and then be
                // appended as a digit.
                if (setPasswordModels.get(position).getNumberOrBack().equals("BackSpace")) {
                    String pin = tvFillPin.getText().toString().trim();
                    if (!TextUtils.isEmpty(pin)) {
                        // Only the final character is cut, leaving a trailing space. For example,
                        // "1 2 3" becomes "1 2 ", which trim() turns back into "1 2" on the next
                        // read.
                        String newpin = pin.substring(0, pin.length() - 1);
                        tvFillPin.setText(newpin);
                        NumberOfFill = NumberOfFill - 1;
                    } else {
                        // Backspace on an empty entry pins the count at 0 instead of letting it go
                        // negative.
                        NumberOfFill = 0;
                    }
                } else {
                    // Digits are joined with single spaces. Taps 1, 2, 5 give "1", "1 2", then "1
                    // 2 5", and after a backspace from "1 2 3" the next tap 5 also gives "1 2 5",
                    // because the trailing space is trimmed before appending.
                    String pin = tvFillPin.getText().toString().trim();
                    if (TextUtils.isEmpty(pin)) {
                        NumberOfFill = NumberOfFill + 1;
                        tvFillPin.setText(numberOrBack);
                    } else {
                        NumberOfFill = NumberOfFill + 1;
                        tvFillPin.setText(pin + " " + numberOrBack);
                    }

                }
                Log.e("NumberOfFill", NumberOfFill + "");
                // Each case marks the first NumberOfFill dots filled and the rest empty. Case 0
                // reuses the clearing method, and no case exists for other counts.
                switch (NumberOfFill) {
                    case 0:
                        FillUnFillOasswordBoxAllClear();
                        break;
                    case 1:
                        if (themeName.equalsIgnoreCase("theme0")) {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        } else if (themeName.equalsIgnoreCase("theme1")) {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_one);
                            ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_one);
                            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_one);
                            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_one);
                        } else if (themeName.equalsIgnoreCase("theme2")) {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_two);
                            ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_two);
                            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_two);
                            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_two);
                        } else if (themeName.equalsIgnoreCase("theme3")) {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_three);
                            ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_three);
                            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_three);
                            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_three);
                        } else {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivSecond.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        }
                        break;
                    case 2:

                        if (themeName.equalsIgnoreCase("theme0")) {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        } else if (themeName.equalsIgnoreCase("theme1")) {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_one);
                            ivSecond.setImageResource(R.drawable.ic_password_fill_theme_one);
                            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_one);
                            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_one);
                        } else if (themeName.equalsIgnoreCase("theme2")) {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_two);
                            ivSecond.setImageResource(R.drawable.ic_password_fill_theme_two);
                            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_two);
                            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_two);
                        } else if (themeName.equalsIgnoreCase("theme3")) {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_three);
                            ivSecond.setImageResource(R.drawable.ic_password_fill_theme_three);
                            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_three);
                            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_three);
                        } else {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivThree.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        }

                        break;
                    case 3:

                        if (themeName.equalsIgnoreCase("theme0")) {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivThree.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        } else if (themeName.equalsIgnoreCase("theme1")) {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_one);
                            ivSecond.setImageResource(R.drawable.ic_password_fill_theme_one);
                            ivThree.setImageResource(R.drawable.ic_password_fill_theme_one);
                            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_one);
                        } else if (themeName.equalsIgnoreCase("theme2")) {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_two);
                            ivSecond.setImageResource(R.drawable.ic_password_fill_theme_two);
                            ivThree.setImageResource(R.drawable.ic_password_fill_theme_two);
                            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_two);
                        } else if (themeName.equalsIgnoreCase("theme3")) {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_three);
                            ivSecond.setImageResource(R.drawable.ic_password_fill_theme_three);
                            ivThree.setImageResource(R.drawable.ic_password_fill_theme_three);
                            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_three);
                        } else {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivThree.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivFourth.setImageResource(R.drawable.ic_password_unfill_theme_zero);
                        }
                        break;
                    case 4:

                        if (themeName.equalsIgnoreCase("theme0")) {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivThree.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivFourth.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        } else if (themeName.equalsIgnoreCase("theme1")) {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_one);
                            ivSecond.setImageResource(R.drawable.ic_password_fill_theme_one);
                            ivThree.setImageResource(R.drawable.ic_password_fill_theme_one);
                            ivFourth.setImageResource(R.drawable.ic_password_fill_theme_one);
                        } else if (themeName.equalsIgnoreCase("theme2")) {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_two);
                            ivSecond.setImageResource(R.drawable.ic_password_fill_theme_two);
                            ivThree.setImageResource(R.drawable.ic_password_fill_theme_two);
                            ivFourth.setImageResource(R.drawable.ic_password_fill_theme_two);
                        } else if (themeName.equalsIgnoreCase("theme3")) {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_three);
                            ivSecond.setImageResource(R.drawable.ic_password_fill_theme_three);
                            ivThree.setImageResource(R.drawable.ic_password_fill_theme_three);
                            ivFourth.setImageResource(R.drawable.ic_password_fill_theme_three);
                        } else {
                            ivFirst.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivSecond.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivThree.setImageResource(R.drawable.ic_password_fill_theme_zero);
                            ivFourth.setImageResource(R.drawable.ic_password_fill_theme_zero);
                        }
                        break;

                }


                // The check runs only when the tap itself was the fourth digit. A backspace that
                // leaves the count at 4 cannot reach it, because backspace always lowers the
                // count.
                if (NumberOfFill == 4 && !numberOrBack.equalsIgnoreCase("BackSpace")) {
                    // First-time setup reads the PIN stored under SETPASSWORD, and the change flow
                    // reads it from SETPASSWORD_CHANGE.
                    if (SecurityQuestion.equalsIgnoreCase("")) {
                        SetPasswordFirst = SharedPrefrencesData.getPassword(Constant.SETPASSWORD);
                    } else {
                        SetPasswordFirst = SharedPrefrencesData.getPassword(Constant.SETPASSWORD_CHANGE);

                    }
                    // The entry is compared in its spaced form, for example "1 2 3 4". It matches
                    // only if the stored value has the same spacing, and equalsIgnoreCase adds
                    // nothing for digits.
                    String pin = tvFillPin.getText().toString().trim();
                    if (SetPasswordFirst.equalsIgnoreCase(pin)) {
                        // On a match the PIN is saved under SETPASSWORD in both flows, so a value
                        // confirmed from SETPASSWORD_CHANGE becomes the active one here.
                        SharedPrefrencesData.SetPassword(Constant.SETPASSWORD, SetPasswordFirst);
                        // A non-empty TempLockType means the theme was chosen as a pending value.
                        // The pending theme is promoted to THEME_NAME, the pending slot is
                        // emptied, and the lock type is saved, all only after the PIN matches.
                        if (!TextUtils.isEmpty(TempLockType)) {
                            SharedPrefrencesData.SetThemName(Constant.THEME_NAME, SharedPrefrencesData.getTempThemeName(Constant.TEMP_THEME_NAME));
                            SharedPrefrencesData.SetTempThemName(Constant.TEMP_THEME_NAME, "");
                            SharedPrefrencesData.SetPasswordType(Constant.LOCK_TYPE, TempLockType);
                        } else {
                            // Without a pending lock type, the current theme name is written back
                            // to THEME_NAME unchanged.
                            SharedPrefrencesData.SetThemName(Constant.THEME_NAME, Constant.getThemeName());
                        }


                        // First-time setup goes on to the security question screen and tells it
                        // which screen it came from.
                        if (SecurityQuestion.equalsIgnoreCase("")) {
                            Intent intent = new Intent(activity, SecurityQuestionActivity.class);
                            intent.putExtra(Constant.SEQURITY_CHECK_FROM, "SetPasswordConfirmActivity");
                            startActivity(intent);
                            // finishAffinity closes this activity and the ones below it in the
                            // task that share its affinity, so back from the next screen does not
                            // return to PIN setup.
                            ActivityCompat.finishAffinity(this);
                        } else {
                            // The change flow ends here: isSetDone must be true before
                            // onBackPressed, because that flag alone makes the returned extra
                            // "DONE".
                            isSetDone = true;
                            onBackPressed();
                        }

                    } else {
                        // On a mismatch the reset waits 200 ms, so the fourth dot and the last key
                        // press stay visible briefly. Then the text, the count and the dots are
                        // cleared together and a toast is shown, keeping NumberOfFill and
                        // tvFillPin in step.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvFillPin.setText("");
                                NumberOfFill = 0;
                                FillUnFillOasswordBoxAllClear();
                                Constant.ShowCustomToast(activity, getString(R.string.passcode_not_match));
                            }
                        }, 200);


                    }
                }
            }
        }

    }
}

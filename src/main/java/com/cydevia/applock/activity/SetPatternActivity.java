/*
 * Lets the user draw a new unlock pattern twice and saves it only when the two drawings match. The
 * first drawing is held in mPassword and the second is compared with it. On a match the node
 * sequence is joined with commas and saved with the theme name, and the screen finishes with the
 * result extra DONE. A mismatch turns the status text red for 700 ms and keeps the first drawing,
 * so the user can retry the confirmation; Reset clears it to start over. The theme comes from the
 * intent, a temporary preference or the saved default, and it chooses the background images and
 * the node and line styles.
 */
package com.cydevia.applock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydevia.applock.R;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.model.PatternTheme;
import com.cydevia.applock.view.PatternLockView;

import java.util.ArrayList;

public class SetPatternActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private PatternLockView PatternLock;
    private TextView tvPatternStatus;
    /**
     * Null while waiting for the first drawing; holds that drawing while waiting for the
     * confirming one.
     */
    private PatternLockView.Password mPassword = null;
    /**
     * Decides whether onBackPressed returns DONE or CANCEL, so it is true only after a confirmed
     * match.
     */
    private boolean isSetSuccessFully = false;
    private String ThemeName = "";
    private String SecurityQuestion = "";
    /**
     * Non-empty only when the caller is switching lock type; on success it is then written as the
     * new lock type.
     */
    private String TempLockType = "";
    private ArrayList<PatternTheme> patternThemes;

    private ImageView ivPinBg;
    private ImageView ivThemeTop;
    private TextView tvCancel;
    private TextView tvReset;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.FullScreenActivity(this);
        setContentView(R.layout.activity_set_pattern);
        activity = this;
        InitTollBar();
        InitComponant();
    }

    private void InitComponant() {
        patternThemes = new ArrayList<>();
        PatternLock = findViewById(R.id.PatternLock);
        tvPatternStatus = findViewById(R.id.tvPatternStatus);
        ivPinBg = findViewById(R.id.ivPinBg);
        ivThemeTop = findViewById(R.id.ivThemeTop);
        tvCancel = findViewById(R.id.tvCancel);
        tvReset = findViewById(R.id.tvReset);
        tvCancel.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats
            // null as empty, so that case takes the else branch.
            TempLockType = intent.getStringExtra("TempLockType");
            // A non-empty TempLockType means the lock type is being switched. The theme then comes
            // from the temporary preference and is only saved once the pattern is confirmed.
            if (!TextUtils.isEmpty(TempLockType)) {
                ThemeName = SharedPrefrencesData.getTempThemeName(Constant.TEMP_THEME_NAME);
            } else {
                if (intent.hasExtra("ThemeName")) {
                    ThemeName = intent.getStringExtra("ThemeName");
                    Log.e("ThemeSelectedTmp==>", ThemeName);
                } else {
                    Log.e("ThemeSelectedTmp==>", "Null Key");
                    ThemeName = Constant.getThemeName();
                }
            }
            if (intent.hasExtra("SecurityQuestion"))
                SecurityQuestion = intent.getStringExtra("SecurityQuestion");

            // Names are compared ignoring case. Any unknown name, like theme7, gets the theme7
            // background with the top image hidden. theme4 shows ivThemeTop without setting an
            // image, so it keeps whatever the layout gives it.
            if (ThemeName.equalsIgnoreCase("theme4")) {
                ivPinBg.setImageResource(R.drawable.theme4);
                ivThemeTop.setVisibility(View.VISIBLE);
            } else if (ThemeName.equalsIgnoreCase("theme5")) {
                ivPinBg.setImageResource(R.drawable.theme5);
                ivThemeTop.setVisibility(View.INVISIBLE);
            } else if (ThemeName.equalsIgnoreCase("theme6")) {
                ivPinBg.setImageResource(R.drawable.theme6);
                ivThemeTop.setVisibility(View.VISIBLE);
                ivThemeTop.setImageResource(R.drawable.theme6_top);
            } else if (ThemeName.equalsIgnoreCase("theme7")) {
                ivPinBg.setImageResource(R.drawable.theme7);
                ivThemeTop.setVisibility(View.INVISIBLE);
            } else {
                ivPinBg.setImageResource(R.drawable.theme7);
                ivThemeTop.setVisibility(View.INVISIBLE);
            }
        } else Log.e("ThemeSelectedTmp==>", "Null Intetn");
        // Runs even when the intent is null, in which case ThemeName is still the empty string.
        patternThemes.addAll(Constant.GetPatternLockArrayLisy(ThemeName));
        SetPatternLockData();

        PatternLock.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(final PatternLockView.Password password) {
                // The returned code is 0 when a first drawing is stored or an empty confirmation
                // is ignored, 1 when the pattern is saved, and 2 on a mismatch.
                Log.e("password length", password.list.size() + "");

                if (mPassword != null) {
                    // An empty confirming drawing skips all checks and falls through to return 0,
                    // keeping the stored first drawing.
                    if (password.string.length() != 0) {
                        if (mPassword.equals(password)) {
                            Constant.ShowCustomToast(activity, getString(R.string.patern_set_suc));
                            if (password.list.size() > 0) {
                                // Joins each node's toString with commas and no trailing comma;
                                // for example, nodes 1, 2, 5, 8 become "1,2,5,8".
                                StringBuilder pattern = new StringBuilder();
                                for (int i = 0; i < password.list.size(); i++) {
                                    String InputNumber = password.list.get(i).toString();
                                    if (i == password.list.size() - 1) {
                                        pattern.append(InputNumber);
                                    } else {
                                        pattern.append(InputNumber).append(",");
                                    }

                                }
                                // When switching lock type, the temporary theme becomes the saved
                                // theme, the temporary value is cleared, and the lock type is
                                // saved. Otherwise the theme already resolved above is saved.
                                if (!TextUtils.isEmpty(TempLockType)){
                                    SharedPrefrencesData.SetThemName(Constant.THEME_NAME, SharedPrefrencesData.getTempThemeName(Constant.TEMP_THEME_NAME));
                                    SharedPrefrencesData.SetTempThemName(Constant.TEMP_THEME_NAME,"");
                                    SharedPrefrencesData.SetPasswordType(Constant.LOCK_TYPE,TempLockType);
                                }
                                else
                                    SharedPrefrencesData.SetThemName(Constant.THEME_NAME, ThemeName);
                                CallSetPatternStatusMessage(getString(R.string.patern_set_suc));

                                SharedPrefrencesData.SetPasswordPattern(Constant.SETPASSWORD_PATTERN, pattern.toString());
                            }
                            mPassword = null;
                            isSetSuccessFully = true;
                            // isSetSuccessFully is already true here, so onBackPressed returns
                            // DONE.
                            onBackPressed();
                            return 1;
                        } else {

                            Constant.ShowCustomToast(activity, getString(R.string.pattern_dont_match));
                            CallSetPatternStatusMessage(getString(R.string.pattern_dont_match));
                            tvPatternStatus.setTextColor(ContextCompat.getColor(activity, R.color.red));
                            // After 700 ms the status text goes back to black and the confirm
                            // prompt; mPassword is unchanged, so the next drawing is compared with
                            // the same first drawing.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tvPatternStatus.setTextColor(ContextCompat.getColor(activity, R.color.black));
                                    CallSetPatternStatusMessage(getString(R.string.pattern_draw_to_confirm));
                                }
                            }, 700);
                            isSetSuccessFully = false;
                            return 2;
                        }
                    }
                } else {
                    CallSetPatternStatusMessage(getString(R.string.pattern_draw_to_confirm));
                    mPassword = password;
                    isSetSuccessFully = false;
                    return 0;
                }
                return 0;
            }
        });
        PatternLock.setOnNodeTouchListener(new PatternLockView.OnNodeTouchListener() {
            @Override
            public void onNodeTouched(int position) {
            }
        });
    }

    /**
     * Every status change appears both as a toast and in tvPatternStatus.
     */
    private void CallSetPatternStatusMessage(String message) {
        Constant.ShowCustomToast(activity, message);
        tvPatternStatus.setText(message);
    }


    private void SetPatternLockData() {
        // Only the first style entry for the theme is used; an empty list leaves the view's
        // default drawing unchanged.
        if (patternThemes.size() > 0) {
            String NodeActive = patternThemes.get(0).getLineColor();
            String CurrectNode = patternThemes.get(0).getLineCorrectColor();
            String ErrorNode = patternThemes.get(0).getLineErrorColor();
            int NodeSrc = patternThemes.get(0).getNodeCorrectSrc();
            int NodeSrcError = patternThemes.get(0).getNodeErrorSrc();
            int NodeHighlightSrc = patternThemes.get(0).getNodeHighlightSrc();
            int NodetSrc = patternThemes.get(0).getNodeSrc();
            // With the hide-pattern setting on, the three line colours become fully transparent
            // ARGB (alpha 00), so strokes are invisible while the node images still change.
            if (SharedPrefrencesData.getBoolenValueSetting(Constant.SETTING_HIDE_PATTERN)) {
                NodeActive = "#00000000";
                CurrectNode = "#00000000";
                ErrorNode = "#00000000";
            }
            PatternLock.MyCustomDrawablea(activity, NodeActive, CurrectNode, ErrorNode, NodeSrc, NodeSrcError, NodeHighlightSrc, NodetSrc);
        }

    }

    @Override
    public void onBackPressed() {
        // Both branches return RESULT_OK, so the caller must read the DONE extra ("DONE" or
        // "CANCEL") to tell success from cancel.
        if (isSetSuccessFully){
            Log.e("ISFirst",""+isSetSuccessFully);
            Intent intent = new Intent();
            intent.putExtra("DONE","DONE");
            setResult(Activity.RESULT_OK,intent);
            finish();

        }
        else {
            Log.e("ISFirst","finish");
            Intent intent = new Intent();
            intent.putExtra("DONE","CANCEL");
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvCancel:
                onBackPressed();
                break;
            case R.id.tvReset:
                // Clearing the first drawing makes the next drawing a new first one; the status
                // text is left as it was.
                mPassword=null;
                Constant.ShowCustomToast(activity, getString(R.string.patter_reset_suc));
                break;
        }
    }

    private void InitTollBar() {}
}

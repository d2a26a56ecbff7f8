/*
 * Starts the first unfinished setup step, or Home, checking in a fixed order: privacy policy
 * acceptance, language, password setup, then top-app selection. A later step is reached only when
 * every earlier check passes. The splash finishes, so back does not return to it.
 */
package com.cydevia.applock.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;

/**
 * Launcher: opens the first setup step not yet done, or Home, and finishes.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next;
        if (!SharedPrefrencesData.getPrivacyPolicy(this)) {
            next = FirstActivity.class;
        } else if (SharedPrefrencesData.getLanguageCode(this).equals("")) {
            next = LanguageActivity.class;
        } else if (!SharedPrefrencesData.getPasswordDone(Constant.SETPASSWORD_DONE).equalsIgnoreCase("Done")) {
            next = SetPasswordActivity.class;
        } else if (!SharedPrefrencesData.getStringName(Constant.IS_CLICK_TOP_APP).equalsIgnoreCase("Done")) {
            next = TopApplicationListActivity.class;
        } else {
            next = HomeActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}

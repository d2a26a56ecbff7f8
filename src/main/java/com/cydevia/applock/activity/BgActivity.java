/*
 * Plain screen that only inflates the activity_bg layout.
 */
package com.cydevia.applock.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cydevia.applock.R;

public class BgActivity extends AppCompatActivity {

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg);
        activity = this;
    }
}

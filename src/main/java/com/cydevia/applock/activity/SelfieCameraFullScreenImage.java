/*
 * Loads one image file, named by a path in the intent, into a full-screen ImageView; the back
 * arrow only closes the screen.
 */
package com.cydevia.applock.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cydevia.applock.R;

import java.io.File;

/**
 * Shows the intruder photo at extra "img_show" full screen.
 */
public class SelfieCameraFullScreenImage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie_full_screen);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        String path = getIntent().getStringExtra("img_show");
        // The path is wrapped as a file URI for Glide, which loads it off the main thread and ties
        // the request to this activity's lifecycle.
        Glide.with(this).load(Uri.fromFile(new File(path))).into((ImageView) findViewById(R.id.ivFullImage));
    }
}

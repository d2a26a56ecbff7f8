package com.cydevia.applock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydevia.applock.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The start: launches the launcher activity, follows what it starts to the first screen that stays,
 *  prints that screen's class and visible texts and saves target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        collect(root, texts);
        System.out.println("Screen: " + activity.getClass().getName());
        for (String t : texts) System.out.println("  " + t);
        Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        File out = new File("target/screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Saved " + out.getAbsolutePath());
        assertNotNull(activity.findViewById(android.R.id.content));
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}

package com.cydevia.applock.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.cydevia.applock.common.SharedPrefrencesData;

import java.util.Locale;

public class Util {

    /**
     * Immersive mode: navigation bar hidden until swiped in; BaseActivity applies it again on focus.
     */
    public static void setSystemUIVisibility(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Applies the saved language code to the activity and the application; an empty code leaves
     * the current locale.
     */
    public static void updateLanguage(Activity activity) {
        // An empty or missing code returns at once, before the default locale or any Configuration
        // is touched.
        String code = SharedPrefrencesData.getLanguageCode(activity);
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Locale locale = new Locale(code);
        // The JVM default locale is set too, so locale-dependent formatting that does not name a
        // locale follows the chosen language.
        Locale.setDefault(locale);
        // Both Resources are updated because strings can be loaded through either the activity or
        // the application context; updating one leaves the other in the old language.
        for (Resources res : new Resources[]{activity.getResources(), activity.getApplicationContext().getResources()}) {
            Configuration config = res.getConfiguration();
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /**
     * The text after the last dot, or "" when there is none.
     */
    public static String getFileExtension(String name) {
        int dot = name.lastIndexOf('.');
        // The result is taken after the last dot: "a.tar.gz" gives "gz", "notes." gives "" and
        // "README" gives "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Uses binary units with one decimal: 1023 gives "1023 B", 1536 gives "1.5 KB", 15 * 1024^3
     * gives "15.0 GB".
     */
    public static String convertStorage(long size) {
        long kb = 1024, mb = kb * 1024, gb = mb * 1024;
        // Locale.US keeps the decimal point a dot whatever language the app is set to.
        if (size >= gb) return String.format(Locale.US, "%.1f GB", (float) size / gb);
        if (size >= mb) return String.format(Locale.US, "%.1f MB", (float) size / mb);
        if (size >= kb) return String.format(Locale.US, "%.1f KB", (float) size / kb);
        return size + " B";
    }
}

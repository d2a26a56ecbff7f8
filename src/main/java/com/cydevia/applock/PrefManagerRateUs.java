package com.cydevia.applock;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps a single rate-us flag in the "rateus" preferences file.
 */
public class PrefManagerRateUs {
    SharedPreferences pref;

    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "rateus";

    // All Shared Preferences Keys
    private static final String IS_RATE_US = "IsRateUs";

    // Constructor
    public PrefManagerRateUs(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // A single editor is created once and reused for every write.
        editor = pref.edit();
    }

    public void setRateUs(boolean isFirstTime) {
        editor.putBoolean(IS_RATE_US, isFirstTime);
        // commit writes synchronously and blocks the caller until the file is written.
        editor.commit();
    }

    public boolean isFirstTimeRateUs() {
        // Defaults to true when the key has never been written.
        return pref.getBoolean(IS_RATE_US, true);
    }
}

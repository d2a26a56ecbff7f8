package com.cydevia.applock.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lock-service preferences in a file of their own; init(Context) runs once from the Application.
 */
public class SpUtil {
    private static final SpUtil instance = new SpUtil();
    private SharedPreferences sp;

    public static SpUtil getInstance() {
        return instance;
    }

    /**
     * Calls made before this throw, because sp is still null.
     */
    public void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("AppLockSp", Context.MODE_PRIVATE);
    }

    /** An unset key reads as on (app_lock_state: the lock is live until Settings turns it off). */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, true);
    }

    /**
     * Use this overload for keys whose default should be off.
     */
    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public String getString(String key) {
        // An unset key reads as the empty string.
        return sp.getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes in the background; a read right after still sees the new value.
        sp.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}

/*
 * Stores and reads string, int, boolean and long values in one private SharedPreferences file
 * named by PREF_NAME, keyed by the string constants declared here. Each getter and setter reopens
 * that file from the given Context and assigns it to the shared static AppPreference before use.
 * Setters write with commit, so the value is saved before the call returns. Getters return the
 * caller's default when the key is absent.
 */
package com.cydevia.applock.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    /**
     * Overwritten by every getter and setter, so it holds whichever handle the latest call
     * fetched; no method relies on an earlier value.
     */
    public static SharedPreferences AppPreference;
    public static String isFirstTime = "isFirstTime";
    public static String AccountName = "AccountName";
    /**
     * Every method opens the file by this name, so changing it points all reads at a different
     * file and earlier values stop being found.
     */
    public static String PREF_NAME="VaultHide";

//Restore Info

    public static String prf_chk_files_rs="prf_chk_files_rs";
    public static String prf_chk_videos_rs="prf_chk_videos_rs";
    public static String prf_chk_photos_rs="prf_chk_photos_rs";
    public static String prf_chk_donot_rs="prf_chk_donot_rs";

//============BACKUP INFO=================

    public static String prf_chk_files_bk="prf_chk_files_bk";
    public static String prf_chk_videos_bk="prf_chk_videos_bk";
    public static String prf_chk_photos_bk="prf_chk_photos_bk";
    public static String prf_chk_donot_bk="prf_chk_donot_bk";

    public static String prf_chk_files_updated_bk="prf_chk_files_updated_bk";
    public static String prf_chk_videos_updated_bk="prf_chk_videos_updated_bk";
    public static String prf_chk_photos_updated_bk="prf_chk_photos_updated_bk";
    //==========GET VALUE============================================
    public static String getValue(Context context, String key, String defaultValue)
    {
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // If the key was stored with a non-string setter, getString throws ClassCastException
        // rather than returning the default.
        return AppPreference.getString(key, defaultValue);
    }

    //==========SET VALUE================================================
    public static void setValue(Context context, String key, String value)
    {
        SharedPreferences.Editor AppEditor;
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        AppEditor = AppPreference.edit();
        AppEditor.putString(key, value);
        // commit writes synchronously and returns a success flag, which is not checked here.
        AppEditor.commit();
    }

    /**
     * Types must match per key: a key written by setValue and read here throws ClassCastException.
     * An unset key with defaultValue 0 returns 0.
     */
    public static int getIntValue(Context context, String key, int defaultValue)
    {
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return AppPreference.getInt(key, defaultValue);
    }

    //==========SET VALUE================================================
    public static void setIntValue(Context context, String key, int value)
    {
        SharedPreferences.Editor AppEditor;
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        AppEditor = AppPreference.edit();
        AppEditor.putInt(key, value);
        AppEditor.commit();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defaultValue)
    {
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Unset keys yield defaultValue, so passing true makes a never-set flag read as true.
        return AppPreference.getBoolean(key, defaultValue);
    }

    //==========SET VALUE================================================
    public static void setBooleanValue(Context context, String key, boolean value)
    {
        SharedPreferences.Editor AppEditor;
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        AppEditor = AppPreference.edit();
        AppEditor.putBoolean(key, value);
        AppEditor.commit();
    }


    public static long getLongValue(Context context, String key, long defaultValue)
    {
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return AppPreference.getLong(key, defaultValue);
    }

    //==========SET VALUE================================================
    public static void setLongValue(Context context, String key, long value)
    {
        SharedPreferences.Editor AppEditor;
        AppPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        AppEditor = AppPreference.edit();
        AppEditor.putLong(key, value);
        AppEditor.commit();
    }
}

/*
 * Static accessors over one private SharedPreferences file named "AppLockApplication", fetched
 * through the application context on every call. Each getter supplies its own default for a
 * missing key, so two getters reading the same key can disagree while it is unset. Some methods
 * take the key from the caller, others use fixed Constant keys, and a few append a suffix to the
 * caller's key. Every setter uses apply(), which updates the in-memory values at once and writes
 * to disk in the background, so a read right after a set already sees the new value.
 */
package com.cydevia.applock.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cydevia.applock.AppLockApplication;
import com.cydevia.applock.R;

public class SharedPrefrencesData {

    /**
     * Looks the preferences up again on each call instead of caching them, so every accessor needs
     * AppLockApplication.getAppContext() to return a usable context.
     */
    private static SharedPreferences get() {
        Context context = AppLockApplication.getAppContext();
        return context.getSharedPreferences(
                        "AppLockApplication",
                        Context.MODE_PRIVATE);
    }

    public static String getStringName(String name) {
        return get().getString(name, "");
    }

    public static void SetStringName(String name, String value) {
        get().edit().putString(name, value).apply();
    }

    /**
     * An unset key reads as true here, while getBoolenValueSetting reads the same key as false;
     * pick the getter whose default matches the intended meaning.
     */
    public static boolean getBoolenValue(String name) {
        // String.valueOf on a null name yields the text "null", so a null key reads and writes the
        // entry named "null" rather than failing.
        return get().getBoolean(String
                .valueOf(name), true);
    }

    public static void setBoolenValue(String name, boolean value) {
        get().edit().putBoolean(String
                .valueOf(name), value).apply();
    }

    public static boolean getBoolenValueSetting(String name) {
        return get().getBoolean(String
                .valueOf(name), false);
    }

    public static void setBoolenValueSetting(String name, boolean value) {
        get().edit().putBoolean(String
                .valueOf(name), value).apply();
    }

    /**
     * Lock flags count as locked (true) until something explicitly stores false.
     */
    public static boolean getBoolenLock(String name) {
        return get().getBoolean(String
                .valueOf(name), true);
    }

    public static void setBoolenLock(String name, boolean value) {
        get().edit().putBoolean(String
                .valueOf(name), value).apply();
    }

    /**
     * Pairs with getInteger below, which returns 1 for a key that was never written.
     */
    public static void setInteger(String key, int value) {
        get().edit().putInt(String
                .valueOf(key), value).apply();
    }

    public static int getInteger(String name) {
        return get().getInt(name, 1);
    }

    public static String getPassword(String name) {
        return get().getString(name, "");
    }

    public static void SetPassword(String name, String value) {
        get().edit().putString(name, value).apply();
    }

    public static String getForgotPin(String name) {
        return get().getString(name, "");
    }

    public static void SetForgotPin(String name, String value) {
        get().edit().putString(name, value).apply();
    }

    public static String getPasswordPattern(String name) {
        return get().getString(name, "");
    }

    public static void SetPasswordPattern(String name, String value) {
        get().edit().putString(name, value).apply();
    }

    public static String getPasswordDone(String nameCode) {
        return get().getString(nameCode, "");
    }

    public static void SetPasswordDone(String nameCode, String value) {
        get().edit().putString(nameCode, value).apply();
    }

    public static String getThemeName(String nameCode) {
        return get().getString(nameCode, "");
    }

    public static void SetThemName(String nameCode, String value) {
        get().edit().putString(nameCode, value).apply();
    }

    public static String getTempThemeName(String nameCode) {
        return get().getString(nameCode, "");
    }

    public static void SetTempThemName(String nameCode, String value) {
        get().edit().putString(nameCode, value).apply();
    }

    /**
     * With no stored type, callers see "Pin Lock"; getAllPasswordSet falls back to the same text.
     */
    public static String getPasswordType(String nameCode) {
        return get().getString(nameCode, "Pin Lock");
    }

    public static void SetPasswordType(String nameCode, String value) {
        get().edit().putString(nameCode, value).apply();
    }

    public static String getAllPasswordSet(String nameCode) {
        return get().getString(nameCode, "Pin Lock");
    }

    public static void SetAllPasswordSet(String nameCode, String value) {
        get().edit().putString(nameCode, value).apply();
    }

    /**
     * The default comes from a string resource, so an unset sort type follows the current device
     * language, while a stored value stays exactly as written.
     */
    public static String getPhotoSortType() {
        return get().getString(Constant.PHOTO_SORT_TYPE, AppLockApplication.getAppContext().getString(R.string.title_date));
    }

    /**
     * The value is always written under Constant.PHOTO_SORT_TYPE, the same key getPhotoSortType
     * reads; the same holds for setPhotoSortASCDES and setFilterBy with their own fixed keys.
     */
    public static void setPhotoSortType(String nameCode, String value) {
        get().edit().putString(Constant.PHOTO_SORT_TYPE, value).apply();
    }

    public static String getPhotoSortASCDES() {
        return get().getString(Constant.PHOTO_SORT_ASC_DES, AppLockApplication.getAppContext().getString(R.string.title_descending));
    }

    public static void setPhotoSortASCDES(String nameCode, String value) {
        get().edit().putString(Constant.PHOTO_SORT_ASC_DES, value).apply();
    }

    /**
     * An unset grid size reads as 4.
     */
    public static int getGridSize() {
        return get().getInt(Constant.GRID_SIZE, 4);
    }

    public static void setGridSize(int value) {
        get().edit().putInt(Constant.GRID_SIZE, value).apply();
    }

    public static boolean isShowLable() {
        return get().getBoolean(Constant.SHOW_LABLE, true);
    }

    public static void setShowLable(boolean value) {
        get().edit().putBoolean(Constant.SHOW_LABLE, value).apply();
    }

    public static String getFilterBy() {
        return get().getString(Constant.FILTER_BY, AppLockApplication.getAppContext().getString(R.string.title_photos));
    }

    public static void setFilterBy(String nameCode, String value) {
        get().edit().putString(Constant.FILTER_BY, value).apply();
    }

    /**
     * Unlike the other string getters, which return "", this returns null for a missing key, so
     * callers must check for null.
     */
    public static String GetStringData(String nameCode) {
        return get().getString(nameCode, null);
    }

    public static void SaveStringData(String nameCode, String value) {
        get().edit().putString(nameCode, value).apply();
    }

    public static String getInstallAppNotification(String nameCode) {
        return get().getString(nameCode, "");
    }

    public static void SetInstallAppNotification(String nameCode, String value) {
        get().edit().putString(nameCode, value).apply();
    }

    public static String getNotificationList(String nameCode) {
        return get().getString(nameCode, "");
    }

    public static void SetNotificationList(String nameCode, String value) {
        get().edit().putString(nameCode, value).apply();
    }

    /**
     * The stored key is the caller's key plus "ok", so "abc" is kept as "abcok"; the install
     * variants below append "okInstall" and "okInstallList" instead.
     */
    public static String GetTopAppLock(String nameCode) {
        return get().getString(nameCode + "ok", "");
    }

    public static void SetTopAppLock(String nameCode, String value) {
        get().edit().putString(nameCode + "ok", value).apply();
    }

    public static String GetInstallAppLock(String nameCode) {
        return get().getString(nameCode + "okInstall", "");
    }

    public static void SetInstallAppLock(String nameCode, String value) {
        get().edit().putString(nameCode + "okInstall", value).apply();
    }

    public static String GetInstallAppLockList(String nameCode) {
        return get().getString(nameCode + "okInstallList", "");
    }

    public static void SetInstallAppLockList(String nameCode, String value) {
        get().edit().putString(nameCode + "okInstallList", value).apply();
    }

    /**
     * Reads true until setBoolenFirstTime stores false, which lets first-run logic fire once and
     * then stay off.
     */
    public static boolean getBoolenFirstTime(String name) {
        return get().getBoolean(String
                .valueOf(name), true);
    }

    public static void setBoolenFirstTime(String name, boolean value) {
        get().edit().putBoolean(String
                .valueOf(name), value).apply();
    }

    /**
     * Reads a single fixed key shared by the whole app and returns "" when no language has been
     * chosen yet.
     */
    public static String getLanguageCode(Context context) {
        return get().getString(Constant.PREF_SELECTED_LANGUAGE, "");
    }

    public static void setLanguageCode(Context context, String value) {
        get().edit().putString(Constant.PREF_SELECTED_LANGUAGE, value).apply();
    }

    /**
     * The flag is stored in the same private file that get() returns, not in the default
     * preferences.
     */
    public static void putPrivacyPolicy(boolean value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context);
        get().edit().putBoolean(Constant.KEY_APP_ACCEPT_PRIVACY_POLICY, value).apply();
    }

    public static boolean getPrivacyPolicy(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as false, so the policy counts as not accepted until
        // putPrivacyPolicy stores true.
        return get().getBoolean(Constant.KEY_APP_ACCEPT_PRIVACY_POLICY, false);
    }
}

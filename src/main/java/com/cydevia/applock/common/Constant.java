/*
 * Holds app-wide shared state and helpers that many screens call directly. Static fields carry
 * preference keys, selection lists and flags that any screen can read or overwrite, and they last
 * as long as the process. The static helpers set up animations and RecyclerView layouts, build PIN
 * keypad models from theme image folders in assets, pick pattern-lock colors, check usage-stats,
 * notification, overlay and runtime permissions, turn stored timestamps into "ago" text, and
 * launch share, rate and camera-service intents. Theme lookups read a stored theme name through
 * SharedPrefrencesData and save "theme0" when it is empty. Dialog callbacks work only after
 * RegisterInterface has been called.
 */
package com.cydevia.applock.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.R;
import com.cydevia.applock.model.InstallAppModel;
import com.cydevia.applock.model.PatternTheme;
import com.cydevia.applock.model.SetPasswordModel;
import com.cydevia.applock.model.ThemePinModel;
import com.cydevia.applock.modelapplock.CommLockInfo;
import com.cydevia.applock.modelphotovideo.ImagesData;
import com.cydevia.applock.servicephotovideo.BucketData;
import com.cydevia.applock.services.CamerSelfiService;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Constant {
 /**
  * Store-page prefix: ShareApplication and RateApplication add the package id to the end of it to
  * build the app's page address.
  */
 public static String PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=";
    public static String PLAYSTORE_MARKET_URL ="market://details?id=";
    /**
     * Holds the same package id that isNotificationServiceRunning, ShareApplication and
     * RateApplication write out as literals, so changing the id means editing those places as
     * well.
     */
    public static String INSTALLPKG = "com.cydevia.applock";
    public static String PRIVACY_POLICY_URL = "https://policy.example/privacy";
    public static String INTENT_CHECk_FROM="intent_check_from";
    public static int flags = 9344;
    public static String SETTING_OPEN = "Setting_open";

    /**
     * Mutable static state that any screen can read or replace. Nothing in this class clears these
     * lists, and none of them are synchronized, so write to them from one thread only.
     */
    public static boolean isIsFirstTime = true;
    public static List<CommLockInfo> listFirstTimeGet = new ArrayList<>();
    public static List<CommLockInfo> listFirstTimeGetSUC = new ArrayList<>();
    public static ArrayList<InstallAppModel> installAppModelFirstTime=new ArrayList<>();
    /**
     * These string values are used as keys. THEME_NAME and TEMP_THEME_NAME go to
     * SharedPrefrencesData in the theme methods below, so changing a value makes them read a
     * different stored entry.
     */
    public static String SETPASSWORD = "Set_password";
    public static String SETFORGOT_PASSWORD = "Set_forgot_password";
    public static String SETPASSWORD_CHANGE = "Set_password_change";
    public static String SETPASSWORD_PATTERN = "set_password_pattern";
    public static String SETPASSWORD_DONE = "Set_password_done";
    public static String THEME_NAME = "theme_name";
    public static String TEMP_THEME_NAME = "temp_theme_name";
    public static String LOCK_UNLOCK_ALL = "Lock_unlock_all";
    public static String LOCK_TYPE = "Lock_type";
    public static String INSTALL_APP_LIST = "Install_app_list";
    public static String INSTALL_NOTI_LIST = "Install_noti_list";
    public static String PATTERN_CHECK_FROM = "Pattern_check_from";
    public static String FIRST_TIME_CALL = "First_time_call";
    public static String IS_CLICK_TOP_APP = "is_click_top_app";
    public static boolean active = false;
    public static final String KEY_APP_ACCEPT_PRIVACY_POLICY = "key_app_accept_privacy_policy_hide_app";
    public static final String PREF_SELECTED_LANGUAGE = "pref_selected_language_hide_app";
    public static final String ACTULPHOTOSPATHLIST = "actualphotopathist";
    public static final String ACTUAL_VIDEO_PATH = "actual_video_path";
    public static final String FILTER_BY = "filter_by";
    public static final String GRID_SIZE = "grid_size";
    public static final String SHOW_LABLE = "show_lable";
    public static final String PHOTO_SORT_TYPE = "photo_sort_type";
    public static final String PHOTO_SORT_ASC_DES = "photo_sort_asc_des";
    /**
     * Copy and move are separate static flags. Setting one does not clear the other, so callers
     * must reset them themselves.
     */
    public static boolean ISCopy = false;
    public static boolean ISMove = false;
    /**
     * Selections shared between screens. They hold whatever was last put in them until some caller
     * clears them.
     */
    public static ArrayList<ImagesData> selectedimagesData = new ArrayList<ImagesData>();
    public static ArrayList<BucketData> selectedAlbumData = new ArrayList<BucketData>();
    public static boolean isLongPress = false;
    public static String date="";
    public static boolean delete=false;

    public static String SDCARD_PATH = "";
    public static boolean ISHide = false;
    public static boolean ISHide1 = false;

    public static String SEQURITY_QUESTION = "sequrity_question";
    public static String SEQURITY_ANSWER = "sequrity_answer";
    public static String SEQURITY_CHECK_FROM="sequrity_check_from";
    public static String SETTING_HIDE_APP_ICON = "setting_hide_app_icon";
    public static String SETTING_HIDE_PATTERN = "setting_hide_pattern";
    /**
     * EnableLock sets this back to false 700 ms after it is called.
     */
    public static boolean LockScreenShowPermission = false;
    public static String SETTING_VIBRATE = "setting_vibrate";

    public static String APP_LOCK_FIRST_TIME_OPEN = "app_lock_first_time_open";
    public static String SETTING_ENABLE_FINGER_PRINT = "setting_enable_finger_print";

    public static boolean isGridlayout = true;

    /**
     * Single listener slot written by RegisterInterface. OpenAlertDialog reads it when a button is
     * clicked, not when the dialog is shown, so the last listener registered before the click gets
     * the callback.
     */
    public static DialogPositivNagativInterface dialogPositivNagativInterface = null;
    /**
     * Pattern that covertTimeToText uses to parse. Stored timestamps must match it exactly
     * (four-digit year, slashes, 24-hour time with seconds), or parsing fails and the method
     * returns null.
     */
    public static String DATE_FORMATE_MIN_AGO_24_HR = "yyyy/MM/dd HH:mm:ss";

    /**
     * A separate flag from isIsFirstTime above; setting one leaves the other unchanged.
     */
    public static boolean isFirstTime=true;

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the main thread; otherwise the constructor throws. Each call posts its own
     * reset, so two quick calls clear the flag twice.
     */
    public static void EnableLock() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Constant.LockScreenShowPermission = false;
                Log.e("Thread", "Ok");
            }
        }, 700);
    }

    /**
     * Only loads the fade-in animation. The caller still has to start it on a view.
     */
    public static Animation AnimationFadIn(Activity activity) {
        return AnimationUtils.loadAnimation(activity, R.anim.fade_in);
    }

    /**
     * Pulses the view from scale 1.0 up to 1.2 and back, each half lasting 1000 ms with a bounce.
     * The set restarts itself when it ends, so it loops until the screen is destroyed.
     */
    public static void ZoomInZoomOutAnimation(Activity activity, final View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both update listeners write scaleX and scaleY from the same value, so the view grows
        // evenly and keeps its shape.
        ValueAnimator scaleAnimationDownToUp = ValueAnimator.ofFloat(1f, 1.2f);
        scaleAnimationDownToUp.setDuration(1000);
        scaleAnimationDownToUp.setInterpolator(new BounceInterpolator());
        scaleAnimationDownToUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float val = (float) valueAnimator.getAnimatedValue();
                view.setScaleY(val);
                view.setScaleX(val);

            }


        });


// Animation scaling end (big to small)

        ValueAnimator scaleAnimationUpToDown = ValueAnimator.ofFloat(1.2f, 1f);
        scaleAnimationUpToDown.setDuration(1000);


// Setting Interpolator
        scaleAnimationUpToDown.setInterpolator(new BounceInterpolator());
        scaleAnimationUpToDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float val = (float) valueAnimator.getAnimatedValue();
                view.setScaleY(val);

                view.setScaleX(val);

            }


        });
        animatorSet.play(scaleAnimationDownToUp);
        // after() chains the shrink so it starts only when the grow ends. One run of the set
        // therefore takes 2000 ms of animation on top of the start delay.
        animatorSet.play(scaleAnimationUpToDown).after(scaleAnimationDownToUp);
        // The very first pulse also waits this delay, so the view stays still for 2 seconds after
        // the call.
        animatorSet.setStartDelay(2000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restarting the set from its own end listener repeats the start delay as well, so
                // the view rests for 2 seconds between pulses; a destroyed screen ends the loop.
                if (!activity.isDestroyed()) {
                    animation.start();
                }

            }


        });
        animatorSet.start();
    }


    /**
     * columsize becomes the span count directly. GridLayoutManager rejects values below 1 with an
     * exception, so callers must pass at least one column.
     */
    public static void RecyclerViewGridLayout(Activity activity, RecyclerView recyclerView, int columsize) {

        recyclerView.setLayoutManager(new GridLayoutManager(activity, columsize));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public static void RecyclerViewLinearLayout(Activity activity, RecyclerView recyclerView) {

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Builds the PIN keypad for the saved theme. An empty stored name is saved as "theme0" first.
     * Only theme1 to theme3 get their own folder; any other name uses the theme0 folder, so for
     * example "theme5" loads themeslice/theme0. The i-th normal image is paired with the i-th
     * image from the matching "click" folder. Slice 0 becomes the 0 key, slices 1 to 9 the digits
     * and slice 10 BackSpace. The folder therefore needs at least eleven images, and the order of
     * its listing decides which image goes on which key.
     */
    public static ArrayList<SetPasswordModel> GetSetPasswordArrayList(Activity activity) {
        ArrayList<ThemePinModel> DisplayList = new ArrayList<>();
        String ThemName = SharedPrefrencesData.getThemeName(THEME_NAME);
        if (ThemName.equalsIgnoreCase("")) {
            SharedPrefrencesData.SetThemName(THEME_NAME, "theme0");
            ThemName = SharedPrefrencesData.getThemeName(THEME_NAME);
        }
        String foldername = "theme0";
        if (!ThemName.equalsIgnoreCase("theme0")) {

            if (ThemName.equalsIgnoreCase("theme1")) {
                foldername = "theme1";
            } else if (ThemName.equalsIgnoreCase("theme2")) {
                foldername = "theme2";
            } else if (ThemName.equalsIgnoreCase("theme3")) {
                foldername = "theme3";
            }
        }
        try {

            String folderPath = "themeslice/" + foldername;
            String clickFolderPath = "themeslice/" + foldername + "click";
            String[] list = activity.getAssets().list(folderPath);
            String[] clickList = activity.getAssets().list(clickFolderPath);
            // The click folder must list at least as many files as the normal folder, because
            // clickList is read with the same index.
            for (int i = 0; i < list.length; i++) {
                String FileNmae = list[i];
                String FileClick = clickList[i];

                Log.e("CheckValu==", "Nont " + FileNmae + " FileClick " + FileClick);
                InputStream ims = activity.getAssets().open(folderPath + "/" + FileNmae);
                InputStream imsClick = activity.getAssets().open(clickFolderPath + "/" + FileClick);
                Drawable d = Drawable.createFromStream(ims, null);
                Drawable dClick = Drawable.createFromStream(imsClick, null);
                // Each stream is closed once its Drawable has been decoded, so no handles stay
                // open when the loop goes on.
                ims.close();
                imsClick.close();
                DisplayList.add(new ThemePinModel(d, dClick));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<SetPasswordModel> setPasswordModelArrayList = new ArrayList<>();

        // The keys are returned in the order 1 to 9, then 0, then BackSpace, which is not the
        // order of the slices. The label and the last argument are the same, so the digit shown
        // and the value sent agree.
        if (DisplayList.size() > 0) {

            setPasswordModelArrayList.add(new SetPasswordModel("1", DisplayList.get(1).getDisplay(), DisplayList.get(1).getDisplayClick(), false, false, "1"));
            setPasswordModelArrayList.add(new SetPasswordModel("2", DisplayList.get(2).getDisplay(), DisplayList.get(2).getDisplayClick(), false, false, "2"));
            setPasswordModelArrayList.add(new SetPasswordModel("3", DisplayList.get(3).getDisplay(), DisplayList.get(3).getDisplayClick(), false, false, "3"));
            setPasswordModelArrayList.add(new SetPasswordModel("4", DisplayList.get(4).getDisplay(), DisplayList.get(4).getDisplayClick(), false, false, "4"));
            setPasswordModelArrayList.add(new SetPasswordModel("5", DisplayList.get(5).getDisplay(), DisplayList.get(5).getDisplayClick(), false, false, "5"));
            setPasswordModelArrayList.add(new SetPasswordModel("6", DisplayList.get(6).getDisplay(), DisplayList.get(6).getDisplayClick(), false, false, "6"));
            setPasswordModelArrayList.add(new SetPasswordModel("7", DisplayList.get(7).getDisplay(), DisplayList.get(7).getDisplayClick(), false, false, "7"));
            setPasswordModelArrayList.add(new SetPasswordModel("8", DisplayList.get(8).getDisplay(), DisplayList.get(8).getDisplayClick(), false, false, "8"));
            setPasswordModelArrayList.add(new SetPasswordModel("9", DisplayList.get(9).getDisplay(), DisplayList.get(9).getDisplayClick(), false, false, "9"));
            setPasswordModelArrayList.add(new SetPasswordModel("0", DisplayList.get(0).getDisplay(), DisplayList.get(0).getDisplayClick(), false, false, "0"));
            setPasswordModelArrayList.add(new SetPasswordModel("BackSpace", DisplayList.get(10).getDisplay(), DisplayList.get(10).getDisplayClick(), false, false, "BackSpace"));
        }

        return setPasswordModelArrayList;
    }

    /**
     * Works the same way as the Activity version of GetSetPasswordArrayList, but reads and
     * defaults its own key, TEMP_THEME_NAME. A different theme can be stored and drawn there
     * without changing THEME_NAME.
     */
    public static ArrayList<SetPasswordModel> GetSetTempPasswordArrayList(Activity activity) {
        ArrayList<ThemePinModel> DisplayList = new ArrayList<>();
        String ThemName = SharedPrefrencesData.getThemeName(TEMP_THEME_NAME);
        if (ThemName.equalsIgnoreCase("")) {
            SharedPrefrencesData.SetThemName(TEMP_THEME_NAME, "theme0");
            ThemName = SharedPrefrencesData.getThemeName(TEMP_THEME_NAME);
        }
        String foldername = "theme0";

        if (!ThemName.equalsIgnoreCase("theme0")) {

            if (ThemName.equalsIgnoreCase("theme1")) {
                foldername = "theme1";
            } else if (ThemName.equalsIgnoreCase("theme2")) {
                foldername = "theme2";
            } else if (ThemName.equalsIgnoreCase("theme3")) {
                foldername = "theme3";
            }
        }
        try {

            String folderPath = "themeslice/" + foldername;
            String clickFolderPath = "themeslice/" + foldername + "click";
            String[] list = activity.getAssets().list(folderPath);
            String[] clickList = activity.getAssets().list(clickFolderPath);
            for (int i = 0; i < list.length; i++) {
                String FileNmae = list[i];
                String FileClick = clickList[i];

                Log.e("CheckValu==", "Nont " + FileNmae + " FileClick " + FileClick);
                InputStream ims = activity.getAssets().open(folderPath + "/" + FileNmae);
                InputStream imsClick = activity.getAssets().open(clickFolderPath + "/" + FileClick);
                Drawable d = Drawable.createFromStream(ims, null);
                Drawable dClick = Drawable.createFromStream(imsClick, null);
                ims.close();
                imsClick.close();
                DisplayList.add(new ThemePinModel(d, dClick));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<SetPasswordModel> setPasswordModelArrayList = new ArrayList<>();

        if (DisplayList.size() > 0) {

            setPasswordModelArrayList.add(new SetPasswordModel("1", DisplayList.get(1).getDisplay(), DisplayList.get(1).getDisplayClick(), false, false, "1"));
            setPasswordModelArrayList.add(new SetPasswordModel("2", DisplayList.get(2).getDisplay(), DisplayList.get(2).getDisplayClick(), false, false, "2"));
            setPasswordModelArrayList.add(new SetPasswordModel("3", DisplayList.get(3).getDisplay(), DisplayList.get(3).getDisplayClick(), false, false, "3"));
            setPasswordModelArrayList.add(new SetPasswordModel("4", DisplayList.get(4).getDisplay(), DisplayList.get(4).getDisplayClick(), false, false, "4"));
            setPasswordModelArrayList.add(new SetPasswordModel("5", DisplayList.get(5).getDisplay(), DisplayList.get(5).getDisplayClick(), false, false, "5"));
            setPasswordModelArrayList.add(new SetPasswordModel("6", DisplayList.get(6).getDisplay(), DisplayList.get(6).getDisplayClick(), false, false, "6"));
            setPasswordModelArrayList.add(new SetPasswordModel("7", DisplayList.get(7).getDisplay(), DisplayList.get(7).getDisplayClick(), false, false, "7"));
            setPasswordModelArrayList.add(new SetPasswordModel("8", DisplayList.get(8).getDisplay(), DisplayList.get(8).getDisplayClick(), false, false, "8"));
            setPasswordModelArrayList.add(new SetPasswordModel("9", DisplayList.get(9).getDisplay(), DisplayList.get(9).getDisplayClick(), false, false, "9"));
            setPasswordModelArrayList.add(new SetPasswordModel("0", DisplayList.get(0).getDisplay(), DisplayList.get(0).getDisplayClick(), false, false, "0"));
            setPasswordModelArrayList.add(new SetPasswordModel("BackSpace", DisplayList.get(10).getDisplay(), DisplayList.get(10).getDisplayClick(), false, false, "BackSpace"));
        }

        return setPasswordModelArrayList;
    }


    /**
     * When the argument is an Activity, Java picks the Activity overload because its type is more
     * specific. Only callers holding a plain Context get this version. It loads the slices the
     * same way but returns twelve entries: after key 9 comes a second "9" entry with the same
     * images and the fifth constructor flag set to true, then 0 and BackSpace.
     */
    public static ArrayList<SetPasswordModel> GetSetPasswordArrayList(Context activity) {
        ArrayList<ThemePinModel> DisplayList = new ArrayList<>();
        String ThemName = SharedPrefrencesData.getThemeName(THEME_NAME);
        if (ThemName.equalsIgnoreCase("")) {
            SharedPrefrencesData.SetThemName(THEME_NAME, "theme0");
            ThemName = SharedPrefrencesData.getThemeName(THEME_NAME);
        }
        String foldername = "theme0";
        if (!ThemName.equalsIgnoreCase("theme0")) {

            if (ThemName.equalsIgnoreCase("theme1")) {
                foldername = "theme1";
            } else if (ThemName.equalsIgnoreCase("theme2")) {
                foldername = "theme2";
            } else if (ThemName.equalsIgnoreCase("theme3")) {
                foldername = "theme3";
            }
        }
        try {

            String folderPath = "themeslice/" + foldername;
            String clickFolderPath = "themeslice/" + foldername + "click";
            String[] list = activity.getAssets().list(folderPath);
            String[] clickList = activity.getAssets().list(clickFolderPath);
            for (int i = 0; i < list.length; i++) {
                String FileNmae = list[i];
                String FileClick = clickList[i];

                Log.e("CheckValu==", "Nont " + FileNmae + " FileClick " + FileClick);
                InputStream ims = activity.getAssets().open(folderPath + "/" + FileNmae);
                InputStream imsClick = activity.getAssets().open(clickFolderPath + "/" + FileClick);
                Drawable d = Drawable.createFromStream(ims, null);
                Drawable dClick = Drawable.createFromStream(imsClick, null);
                ims.close();
                imsClick.close();
                DisplayList.add(new ThemePinModel(d, dClick));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<SetPasswordModel> setPasswordModelArrayList = new ArrayList<>();

        if (DisplayList.size() > 0) {

            setPasswordModelArrayList.add(new SetPasswordModel("1", DisplayList.get(1).getDisplay(), DisplayList.get(1).getDisplayClick(), false, false, "1"));
            setPasswordModelArrayList.add(new SetPasswordModel("2", DisplayList.get(2).getDisplay(), DisplayList.get(2).getDisplayClick(), false, false, "2"));
            setPasswordModelArrayList.add(new SetPasswordModel("3", DisplayList.get(3).getDisplay(), DisplayList.get(3).getDisplayClick(), false, false, "3"));
            setPasswordModelArrayList.add(new SetPasswordModel("4", DisplayList.get(4).getDisplay(), DisplayList.get(4).getDisplayClick(), false, false, "4"));
            setPasswordModelArrayList.add(new SetPasswordModel("5", DisplayList.get(5).getDisplay(), DisplayList.get(5).getDisplayClick(), false, false, "5"));
            setPasswordModelArrayList.add(new SetPasswordModel("6", DisplayList.get(6).getDisplay(), DisplayList.get(6).getDisplayClick(), false, false, "6"));
            setPasswordModelArrayList.add(new SetPasswordModel("7", DisplayList.get(7).getDisplay(), DisplayList.get(7).getDisplayClick(), false, false, "7"));
            setPasswordModelArrayList.add(new SetPasswordModel("8", DisplayList.get(8).getDisplay(), DisplayList.get(8).getDisplayClick(), false, false, "8"));
            setPasswordModelArrayList.add(new SetPasswordModel("9", DisplayList.get(9).getDisplay(), DisplayList.get(9).getDisplayClick(), false, false, "9"));
            setPasswordModelArrayList.add(new SetPasswordModel("9", DisplayList.get(9).getDisplay(), DisplayList.get(9).getDisplayClick(), false, true, "9"));
            setPasswordModelArrayList.add(new SetPasswordModel("0", DisplayList.get(0).getDisplay(), DisplayList.get(0).getDisplayClick(), false, false, "0"));
            setPasswordModelArrayList.add(new SetPasswordModel("BackSpace", DisplayList.get(10).getDisplay(), DisplayList.get(10).getDisplayClick(), false, false, "BackSpace"));
        }

        return setPasswordModelArrayList;
    }
    /**
     * Returns the stored theme name and saves "theme0" when it is empty. Unlike the keypad
     * methods, it returns names such as "theme5" unchanged instead of mapping them to a folder.
     */
    public static String getThemeName() {
        String ThemName = SharedPrefrencesData.getThemeName(THEME_NAME);
        if (ThemName.equals("")) {
            SharedPrefrencesData.SetThemName(THEME_NAME, "theme0");
            ThemName = SharedPrefrencesData.getThemeName(THEME_NAME);
        }
        return ThemName;
    }

    /**
     * Builds a new list of ten questions on each call, so a caller can change its copy without
     * affecting other callers.
     */
    public static ArrayList<String> SequrityQuestionList() {
        ArrayList<String> option = new ArrayList<String>();
        option.add("What was your childhood nickname?");
        option.add("What is your father name?");
        option.add("What is your birth month?");
        option.add("What is the name of your favorite childhood friend?");
        option.add("What is your favorite actor?");
        option.add("What is your favorite movie?");
        option.add("What is your favorite star?");
        option.add("What is your dream job?");
        option.add("Who is your sports hero?");
        option.add("In what city or town was your first job?");

        return option;
    }

    /**
     * Always returns exactly one PatternTheme. An empty argument falls back to the stored theme
     * name. theme4 to theme7 each get their own drawables; theme6 uses green for the first two
     * colors and the others use white. Any other name, such as "theme0" or "theme2", gets the
     * theme7 set. A null argument throws, because equalsIgnoreCase is called on it.
     */
    public static ArrayList<PatternTheme> GetPatternLockArrayLisy(String THEM) {
        if (THEM.equalsIgnoreCase("")) {
            THEM = getThemeName();
        }
        ArrayList<PatternTheme> patternArrayList = new ArrayList<>();
        if (THEM.equalsIgnoreCase("theme4")) {
            patternArrayList.add(new PatternTheme("#FFFFFF",
                    "#FFFFFF",
                    "#ff0000", R.drawable.ic_pattern_selected_theme_for,
                    R.drawable.ic_pattern_selected_theme_for,
                    R.drawable.ic_pattern_selected_theme_for,
                    R.drawable.ic_pattern_unselected_theme_for));
        } else if (THEM.equalsIgnoreCase("theme5")) {
            patternArrayList.add(new PatternTheme("#FFFFFF",
                    "#FFFFFF",
                    "#ff0000", R.drawable.ic_pattern_selected_theme_five,
                    R.drawable.ic_pattern_selected_theme_five,
                    R.drawable.ic_pattern_selected_theme_five,
                    R.drawable.ic_pattern_unselected_theme_five));

        } else if (THEM.equalsIgnoreCase("theme6")) {

            patternArrayList.add(new PatternTheme("#68C911",
                    "#68C911",
                    "#ff0000", R.drawable.ic_pattern_selected_theme_six,
                    R.drawable.ic_pattern_selected_theme_six,
                    R.drawable.ic_pattern_selected_theme_six,
                    R.drawable.ic_pattern_unselected_theme_six));
        } else if (THEM.equalsIgnoreCase("theme7")) {

            patternArrayList.add(new PatternTheme("#FFFFFF",
                    "#FFFFFF",
                    "#ff0000", R.drawable.ic_pattern_selected_theme_seven,
                    R.drawable.ic_pattern_selected_theme_seven,
                    R.drawable.ic_pattern_selected_theme_seven,
                    R.drawable.ic_pattern_unselected_theme_seven));
        } else {

            patternArrayList.add(new PatternTheme("#FFFFFF",
                    "#FFFFFF",
                    "#ff0000", R.drawable.ic_pattern_selected_theme_seven,
                    R.drawable.ic_pattern_selected_theme_seven,
                    R.drawable.ic_pattern_selected_theme_seven,
                    R.drawable.ic_pattern_unselected_theme_seven));
        }

        return patternArrayList;
    }

    /**
     * Shows a standard long-duration toast; there is no custom layout, despite the method name.
     */
    public static void ShowCustomToast(Activity activity, String Message) {
        Toast toast = Toast.makeText(activity, Message, Toast.LENGTH_LONG);
        toast.show();
    }

    public boolean isStoragePermissionGranted() {
        return false;
    }

    /**
     * Reports whether usage-stats access is granted through the app-op. Only MODE_ALLOWED returns
     * true; any other mode, including MODE_DEFAULT, returns false. Any exception, such as a
     * missing package entry, is logged and returns false. Below KITKAT the method assumes access
     * and returns true.
     */
    public static boolean isStatAccessPermissionSet(Context mContext) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                PackageManager packageManager = mContext.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
                int mode = 0;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

                    mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                            applicationInfo.uid, applicationInfo.packageName);

                } else {

                    mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                            applicationInfo.uid, applicationInfo.packageName);

                }

                return (mode == AppOpsManager.MODE_ALLOWED);

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        } else {

            return true;
        }
    }


    /**
     * Returns a new list of package names each time: common apps first, then device-maker specific
     * ones. Matching against it is by exact package name, so a different build of an app under
     * another id will not match.
     */
    public static List<String> initFavoriteApps() {
        List<String> filters = new ArrayList<>();
        //Default apps
        filters.add("com.google.android.youtube");
        filters.add("com.whatsapp");
        filters.add("com.facebook.katana"); //Facebook
        filters.add("com.android.email");
        filters.add("com.google.android.gm"); //Gmail
        filters.add("com.whatsapp.w4b");
        filters.add("com.instagram.android");
        filters.add("com.android.camera");
        filters.add("org.telegram.messenger");
        filters.add("com.linkedin.android");
        filters.add("com.google.android.apps.maps");
        filters.add("com.android.gallery3d");
        filters.add("com.android.mms");
        filters.add("com.android.contacts");
        filters.add("com.android.vending");
        filters.add("com.android.dialer");
        filters.add("com.google.android.apps.photos");
        filters.add("com.google.android.apps.tachyon");

        filters.add("org.thoughtcrime.securesms");
        filters.add("com.twitter.android");
        filters.add("com.facebook.orca"); //Messenger
        filters.add("org.fdroid.fdroid");
        filters.add("org.mozilla.firefox");
        filters.add("org.schabi.newpipe");
        filters.add("eu.faircode.email");
        filters.add("com.simplemobile.gallery.pro");

        //OEM specific apps
        filters.add("com.mediatek.filemanager"); // File manager (MediaTek)
        filters.add("com.sec.android.gallery3d"); //Gallery (Samsung)
        filters.add("com.sec.android.app.myfiles"); //Files (Samsung)

        return filters;
    }
    /**
     * Returns true only when the package has a launch intent. Packages that are not installed, or
     * have no launcher entry, return false.
     */
    public static boolean openable(PackageManager pm, String packageName) {
        return pm.getLaunchIntentForPackage(packageName) != null;
    }


    /**
     * Replaces any earlier listener. Passing null turns callbacks off, and both dialog buttons
     * then only close the dialog.
     */
    public static void RegisterInterface(DialogPositivNagativInterface dialogPositivNagativInterface1) {
        dialogPositivNagativInterface = dialogPositivNagativInterface1;
    }

    /**
     * The positive button forwards "Positive" and relies on AlertDialog closing the dialog by
     * itself after a button click. The negative button forwards "Negative" first and then calls
     * cancel(), so the listener still sees the dialog open and any cancel listener runs after it.
     * A cancelable dialog closed with back or an outside tap sends no callback.
     */
    public static void OpenAlertDialog(Activity activity, String tittle, String Messsage, boolean CancleAble, String positiveString, String nagativString) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                activity);
        alertDialogBuilder.setMessage(Messsage);
        alertDialogBuilder.setTitle(tittle);
        alertDialogBuilder.setCancelable(CancleAble);
        alertDialogBuilder.setPositiveButton(positiveString, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (dialogPositivNagativInterface != null) {
                    dialogPositivNagativInterface.ClickPositivNagativ(dialog, "Positive");
                }
            }
        });
        alertDialogBuilder.setNegativeButton(nagativString, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                if (dialogPositivNagativInterface != null) {
                    dialogPositivNagativInterface.ClickPositivNagativ(dialog, "Negative");
                }
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * An empty package name returns null without a lookup. An unknown package is logged and
     * returns null, so callers must handle a null icon. A null name throws.
     */
    public static Drawable AppiconFromPackageName(Activity activity, String pkg) {
        if (pkg.equalsIgnoreCase("")) {
            return null;
        } else {
            try {

                return activity.getPackageManager().getApplicationIcon(pkg);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }

    }

    /**
     * Checks the notification app-op for this app's uid and package. Only MODE_ALLOWED returns
     * true. Below KITKAT it returns false, which is the opposite of isStatAccessPermissionSet.
     * Only the listed reflective exceptions are caught; any other exception reaches the caller.
     */
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;
            try {
                // OP_POST_NOTIFICATION and this overload are hidden, so they are reached by reflection
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // The field is static, so the object passed to get() is ignored. The returned
                // Integer is unboxed by the int cast.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Parses timeStamp in the device's default time zone and bins the age from the largest unit
     * that applies. For example, 90 s gives second 90 and minute 1, which makes "1 Minutes Ago".
     * 10 days gives 10/7, so "1 Week Ago"; 45 days gives "1 Months Ago"; 400 days gives 400/360,
     * so "1 Years Ago". A time in the future has a negative difference and shows "Just now". A
     * parse failure returns null.
     */
    public static String covertTimeToText(Activity activity, String timeStamp) {

        String convTime = null;

        String suffix = "Ago";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMATE_MIN_AGO_24_HR);
            Date pasTime = sdf.parse(timeStamp);
            Date nowTime = new Date();

            long dateDiff = nowTime.getTime() - pasTime.getTime();

            // All four units are truncated counts of the same difference, so 119 s counts as
            // minute 1 and as second 119.
            long second = TimeUnit.MILLISECONDS.toSeconds(dateDiff);
            long minute = TimeUnit.MILLISECONDS.toMinutes(dateDiff);
            long hour = TimeUnit.MILLISECONDS.toHours(dateDiff);
            long day = TimeUnit.MILLISECONDS.toDays(dateDiff);

            if (second < 60) {
                convTime = "Just now";
            } else if (minute < 60) {
                convTime = minute + " Minutes "+ suffix;
            } else if (hour < 24) {
                convTime = hour + " Hours "+ suffix;
            } else if (day >= 7) {
                if (day > 360) {
                    convTime = (day / 360) + " Years " +suffix;
                } else if (day > 30) {
                    convTime = (day / 30) + " Months " + suffix;
                } else {
                    convTime = (day / 7) + " Week " +suffix;
                }
            } else if (day < 7) {
                convTime = day + " Days " + suffix;
            }


        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("ConvTimeE", e.getMessage());
        }

        return convTime;
    }
    /**
     * The secure setting lists the enabled listener components as one string, and the check is a
     * substring test on the package id. When no listener is enabled the setting can be null, and
     * that returns false.
     */
    public static boolean isNotificationServiceRunning(Activity activity) {
        ContentResolver contentResolver = activity.getContentResolver();
        String enabledNotificationListeners = Settings.Secure.getString(contentResolver, "enabled_notification_listeners");
        String packageName = "com.cydevia.applock";
        return enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName);
    }

    /**
     * Does nothing for a null or finishing activity. The intent asks for the front camera with a
     * true flag and puts the back-facing camera constant in the Quality_Mode extra. On Android 8
     * and later, startService throws IllegalStateException if the app is in the background, so
     * call this while the app is in the foreground.
     */
    public static void StartCameraService(Activity activity){
        if (activity==null){
            return;
        }
        if (!activity.isFinishing()) {
            Intent intent = new Intent(activity, CamerSelfiService.class);
            intent.putExtra("Front_Request", true);
            int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            intent.putExtra("Quality_Mode", facing);
            activity.startService(intent);
        }else{
            Log.e("CameraService","No Start");
        }
    }

    /**
     * The overlay permission is only checked at runtime on Android M and later; older versions
     * always return true.
     */
    public static boolean CheckMangeOverlayPermissionCheck(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {

               return false;

            } else {
                return true;
            }

        } else {
            return true;
        }
    }


    /**
     * Throws when activity is null instead of returning false. permissionStr must be a manifest
     * permission name; anything not granted returns false.
     */
    public static boolean checkPermission(Activity activity, String permissionStr) {
        if (activity == null) {
            throw new RuntimeException("Before comparing permissions you need to call PermissionManager.init(context)");
        }
        int permission = ContextCompat.checkSelfPermission(activity,permissionStr);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The share body is the message, a blank line, then the store prefix and the package id. The
     * chooser title is the app name. Any failure to start the chooser is logged and not passed on
     * to the caller.
     */
    public static void ShareApplication(Activity activity, String header, String shareMessage) {
        try {
            try {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, header);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage + "\n\n" + PLAYSTORE_URL + "com.cydevia.applock");
                activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.app_name)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (ActivityNotFoundException exception) {
            exception.printStackTrace();

        }
    }

    /**
     * The intent is limited to the store app's package. If that app is missing, startActivity
     * throws ActivityNotFoundException, which is not caught here and reaches the caller.
     */
    public static void RateApplication(Activity activity) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(PLAYSTORE_URL + "com.cydevia.applock"));
        rateIntent.setPackage("com.android.vending");
        activity.startActivity(rateIntent);

    }

    /**
     * Returns true when any installed activity handles the market scheme. On Android 11 and later,
     * results also depend on the package-visibility queries declared in the manifest.
     */
    public static boolean isMarketAppInstalled(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=anyText"));
        List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, 0);
        return activities.size() > 0;
    }

    /**
     * requestWindowFeature must run before setContentView, or the platform throws, so call this
     * early in onCreate.
     */
    public static void FullScreenActivity(Activity fullscreenactivity) {
        fullscreenactivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fullscreenactivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * Sets full screen and clears the force-not-fullscreen flag. FullScreenActivityApplayThemeHide
     * does the opposite, so calling one after the other switches between the two states.
     */
    public static void FullScreenActivityApplayTheme(Activity fullscreenactivity) {
        fullscreenactivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullscreenactivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
    public static void FullScreenActivityApplayThemeHide(Activity fullscreenactivity) {
        fullscreenactivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        fullscreenactivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Callback for OpenAlertDialog. pos is "Positive" or "Negative" depending on which button was
     * pressed.
     */
    public interface DialogPositivNagativInterface {
        void ClickPositivNagativ(DialogInterface dialog, String pos);
    }

}

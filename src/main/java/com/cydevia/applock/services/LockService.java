/*
 * Runs as an IntentService whose one worker call loops while a volatile flag stays true, polling
 * the foreground package and relocking apps. Each pass first finds the most recently modified
 * installed package and, if it has no stored install-lock record, starts InstallAppDialogService
 * for it. It then reads the foreground package and, when locking is enabled, relocks the last
 * opened package once a home screen comes to the front, under one of four combinations of
 * auto-lock preferences. If the foreground package is locked, it opens the PIN or pattern unlock
 * screen. A registered receiver records screen-off times and unlock broadcasts for the loop, and
 * onDestroy and onTaskRemoved clear the flag to end it.
 */
package com.cydevia.applock.services;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.cydevia.applock.AppLockApplication;
import com.cydevia.applock.R;
import com.cydevia.applock.activity.UnlockPasswordActivity;
import com.cydevia.applock.activity.UnlockPatternActivity;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.db.CommLockInfoManager;
import com.cydevia.applock.servicetest.InstallAppDialogService;
import com.cydevia.applock.utils.NotificationUtil;
import com.cydevia.applock.utils.SpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class LockService extends IntentService {

    private static final String TAG = "LockService";
    boolean check = true;
    public String savePkgName;
    private CommLockInfoManager mLockInfoManager;
    private ServiceReceiver mServiceReceiver;
    private Context context;
    /**
     * The loop reads only this cached copy, taken in onCreate, so a changed preference takes
     * effect only when the service is created again.
     */
    private boolean lockState;
    /**
     * Written by the loop in the screen-lock-only mode and read by the receiver at screen off;
     * static, so it is shared by every instance of the class.
     */
    public static boolean isActionLock;
    /**
     * True keeps runForever looping; it is set in onCreate and cleared in onDestroy and
     * onTaskRemoved, and volatile so the worker thread sees a value written on the main thread.
     */
    public volatile boolean threadIsTerminate = false;
    public boolean threadIsTerminateInstall = false;
    Timer timer = new Timer();

    public static final String LOCK_SERVICE_LASTAPP = "LOCK_SERVICE_LASTAPP";

    public static final String UNLOCK_ACTION = "UNLOCK_ACTION";

    public static final String LOCK_SERVICE_LASTTIME = "LOCK_SERVICE_LASTTIME";

    private long lastUnlockTimeSeconds = 0;
    /**
     * Set from UNLOCK_ACTION broadcasts and relocked by the receiver at screen off.
     */
    private String lastUnlockPackageName = "";


    //Usage Stats
    private ActivityManager activityManager;
    UsageStatsManager sUsageStatsManager;

    private Dialog DialogOpenScreen = null;
    private boolean isFound = false;

    public LockService() {
        super("LockService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Marks FIRST_TIME_CALL true on every creation of the service.
        SharedPrefrencesData.setBoolenValue(Constant.FIRST_TIME_CALL, true);
        lockState = SpUtil.getInstance().getBoolean("app_lock_state");
        mLockInfoManager = new CommLockInfoManager(this);
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        mServiceReceiver = new ServiceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(UNLOCK_ACTION);
        // Not exported, so UNLOCK_ACTION is accepted only from this app, while the system screen
        // on and off broadcasts still arrive.
        ContextCompat.registerReceiver(this, mServiceReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Used by getLauncherTopApp on Lollipop and later; stays null on older releases, which
            // take the running-tasks path instead.
            sUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        }
        // Must be true before onHandleIntent runs, or runForever exits at once.
        threadIsTerminate = true;
        threadIsTerminateInstall = true;
        // On Android O and later the service goes to the foreground with notification id 1 on the
        // "my_channel_01" channel created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.drawable.password)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setContentTitle(getString(R.string.app_name_final))
                    .setContentText(getString(R.string.app_name_final) + " running in background")
                    .build();
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        runForever();
    }

    private void runForever() {
        while (threadIsTerminate) {
            // Every pass scans all installed apps to find the newest one.
            String strInstallName = CallInstallPackageName();
            if (!strInstallName.equalsIgnoreCase("com.cydevia.applock")) {
                // An empty stored value means this package has not been handled yet, so the
                // install dialog service is started for it.
                if (SharedPrefrencesData.GetInstallAppLock(strInstallName).equalsIgnoreCase("")) {
                    Constant.INSTALLPKG = strInstallName;
                    Log.e("RecentInstall", "" + strInstallName);
                    boolean check = checkServiceRunning(InstallAppDialogService.class);
                    if (check) {
                        Log.e("ServiceRun", "Yes");
                    } else {
                        Log.e("ServiceRun", "No");
                    }
                    // Compares against the real package name from the context rather than the
                    // literal used above.
                    if (!strInstallName.equalsIgnoreCase(getApplicationContext().getPackageName())) {
                        Intent intent = new Intent(LockService.this, InstallAppDialogService.class);
                        intent.putExtra("PackageName", strInstallName);
                        startService(intent);
                    }
                } else {
                    // A package already on record resets the shared INSTALLPKG to this app's
                    // package.
                    Constant.INSTALLPKG = "com.cydevia.applock";
                    Log.e("RecentInstall", "Multiple" + strInstallName);
                }
            }
            String curApp = getLauncherTopApp(this, activityManager);
            // Skips the lock checks and sleeps 210 ms when locking is off, no foreground package
            // was found or this app is in front; only this path sleeps, so other passes run back
            // to back.
            if (!lockState || TextUtils.isEmpty(curApp) || inWhiteList(curApp)) {
                try {
                    Thread.sleep(210);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            }
            boolean autoScreenTime = SpUtil.getInstance().getBoolean("lock_auto_screen_time", false);
            boolean autoScreen = SpUtil.getInstance().getBoolean("lock_auto_screen", false);
            //Get last open package name
            savePkgName = SpUtil.getInstance().getString("last_load_package_name", "");
            // Exactly one of the four branches below runs per pass, one for each combination of
            // the two flags; each relocks savePkgName only when a home screen or a package
            // containing "launcher" is in front and savePkgName differs from it.
            if (autoScreenTime && !autoScreen) { // auto lock time; not lock screen off

                //time of the last screen off
                long currMillis = SpUtil.getInstance().getLong("lock_curr_milliseconds", 0);

                //get the interval time of this startup lock
                long apartMillis = SpUtil.getInstance().getLong("lock_apart_milliseconds", 0);
                if (!TextUtils.isEmpty(savePkgName) && !TextUtils.isEmpty(curApp)) {
                    //the program ran for the last time and the current running program is not the same program
                    if (!savePkgName.equals(curApp)) {
                        if (getHomes().contains(curApp) || curApp.contains("launcher")) {
                            if (!mLockInfoManager.isSetUnLock(savePkgName)) {
                                // Relocks only once more than the interval has passed since the
                                // last screen off: with currMillis 10000 and apartMillis 60000, at
                                // 50000 the gap 40000 is too short, at 80000 the gap 70000 locks.
                                if (System.currentTimeMillis() - currMillis > apartMillis) {
                                    //lock application
                                    mLockInfoManager.lockCommApplication(savePkgName);
                                }
                            }
                        }
                    }
                }
            }

            // Same time check as the branch above; the receiver's relock at screen off does not
            // run in this mode, since it requires the time flag to be off.
            if (autoScreenTime && autoScreen) {

                //time of the last screen off
                long currMillis = SpUtil.getInstance().getLong("lock_curr_milliseconds", 0);

                //get the interval time of this startup lock
                long apartMillis = SpUtil.getInstance().getLong("lock_apart_milliseconds", 0);
                if (!TextUtils.isEmpty(savePkgName) && !TextUtils.isEmpty(curApp)) {
                    //the program ran for the last time and the current running program is not the same program
                    if (!savePkgName.equals(curApp)) {
                        if (getHomes().contains(curApp) || curApp.contains("launcher")) {
                            if (!mLockInfoManager.isSetUnLock(savePkgName)) {
                                if (System.currentTimeMillis() - currMillis > apartMillis) {
                                    //lock application
                                    mLockInfoManager.lockCommApplication(savePkgName);
                                }
                            }
                        }
                    }
                }
            }

            // Screen-lock-only mode: isActionLock is true while the last opened app is still in
            // front, which lets the receiver relock at screen off.
            if (!autoScreenTime && autoScreen) {
                if (!TextUtils.isEmpty(savePkgName) && !TextUtils.isEmpty(curApp)) {
                    if (!savePkgName.equals(curApp)) {
                        isActionLock = false;
                        if (getHomes().contains(curApp) || curApp.contains("launcher")) {
                            //lock application
                            if (!mLockInfoManager.isSetUnLock(savePkgName)) {
                                mLockInfoManager.lockCommApplication(savePkgName);
                            }
                        }
                    } else {
                        isActionLock = true;
                    }
                }
            }

            // With neither flag set, the app is relocked as soon as a home screen is in front,
            // with no delay.
            if (!autoScreenTime && !autoScreen) {
                if (!TextUtils.isEmpty(savePkgName) && !TextUtils.isEmpty(curApp)) {
                    if (!savePkgName.equals(curApp)) {
                        if (getHomes().contains(curApp) || curApp.contains("launcher")) {
                            //lock application
                            if (!mLockInfoManager.isSetUnLock(savePkgName)) {
                                mLockInfoManager.lockCommApplication(savePkgName);
                            }
                        }
                    }
                }
            }


            // BLINK gates the unlock screen: an empty value launches it once and sets "Open",
            // passwordLock empties it again, the next pass only flips Constant.active back to
            // false and leaves "Open", and later passes just log until BLINK is emptied again.
            if (mLockInfoManager.isLockedPackageName(curApp)) {
                if (!TextUtils.isEmpty(curApp)) {
                    if (TextUtils.isEmpty(SharedPrefrencesData.getStringName("BLINK"))) {
                        Log.e("CheckFirstTime", "Open");
                        SharedPrefrencesData.SetStringName("BLINK", "Open");
                        if (!Constant.active) {
                            passwordLock(curApp);
                            Constant.active = true;
                        } else {
                            Constant.active = false;
                        }
                    } else {
                        Log.e("CheckFirstTime", "Open Multiple");
                    }
                }
            }
        }
    }


    /**
     * Only this app's own package is exempt from locking.
     */
    private boolean inWhiteList(String pkg) {

        return pkg.equals("com.cydevia.applock");
    }

    /**
     * Below Lollipop it takes the top task's package; otherwise it scans usage events from the
     * last 10 seconds and keeps the package of the last ACTIVITY_RESUMED event, so if nothing
     * resumed in that window it returns "".
     */
    public String getLauncherTopApp(Context context, ActivityManager activityManager) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (runningTasks != null && !runningTasks.isEmpty()) {
                return runningTasks.get(0).topActivity.getPackageName();
            }
        } else {
            long endTime = System.currentTimeMillis();
            long beginTime = endTime - 10000;
            String result = "";
            UsageEvents.Event event = new UsageEvents.Event();
            UsageEvents usageEvents = sUsageStatsManager.queryEvents(beginTime, endTime);
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                    result = event.getPackageName();
                }
            }
            if (!android.text.TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return "";
    }


    /**
     * Built afresh on each call from the packages of every activity that handles the MAIN action
     * with the HOME category.
     */
    private List<String> getHomes() {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = this.getPackageManager();
        // query home screen activities
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    /**
     * Clears this app's activities, then picks the unlock activity by comparing the stored
     * LOCK_TYPE with two string resources; if neither matches, nothing is launched and BLINK is
     * left as it was.
     */
    private void passwordLock(String packageName) {
        try {

            AppLockApplication.getApp().clearAllActivity();
            String PasswordType = SharedPrefrencesData.getPasswordType(Constant.LOCK_TYPE);
            Log.e("PasswordType=", PasswordType);
            Intent intent = null;
            if (PasswordType.equalsIgnoreCase(getString(R.string.password_type_pin_lock_2))) {
                intent = new Intent(getBaseContext(), UnlockPasswordActivity.class);
            } else if (PasswordType.equalsIgnoreCase(getString(R.string.password_type_pattern_lock))) {
                intent = new Intent(getBaseContext(), UnlockPatternActivity.class);
            }
            if (intent != null) {
                Log.e("IntentNull", "  Not Null");
                intent.putExtra("lock_package_name", packageName);
                intent.putExtra("lock_from", "lock_from_finish");
                // NEW_TASK is required to start an activity from a service context; the clear
                // flags replace any existing task for the unlock screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Emptied before the launch so the loop's BLINK check can open the screen again
                // later.
                SharedPrefrencesData.SetStringName("BLINK", "");
                getBaseContext().startActivity(intent);
            } else {
                Log.e("IntentNull", "  Yes");
            }

        } catch (Exception e) {
            Log.e("CallOpenLock=", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Stops the loop by clearing the flag, so the worker ends after its current pass; BLINK is
     * also emptied so the next service instance starts with the unlock screen allowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPrefrencesData.SetStringName("BLINK", "");
        Log.e("onDestroySer", " Yes");
        threadIsTerminate = false;
        threadIsTerminateInstall = false;
        timer.cancel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtil.cancelNotification(this);
        }

        lockState = SpUtil.getInstance().getBoolean("app_lock_state");
        if (lockState) {
            if (isMyServiceRunning()) {
                Log.e(TAG, "onDestroy: ");
            }
        }
        // Unregistered last, after the receiver's shared state is no longer updated by the loop.
        unregisterReceiver(mServiceReceiver);
    }


    /**
     * Besides stopping the loop, schedules a restart of this service 1500 ms later on the
     * ELAPSED_REALTIME clock, but only when locking is enabled.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        threadIsTerminate = false;
        threadIsTerminateInstall = false;
        Log.e("onTaskRemoved", "Yes");
        timer.cancel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtil.cancelNotification(this);
        }
        lockState = SpUtil.getInstance().getBoolean("app_lock_state");
        if (lockState) {
            Intent restartService = new Intent(getApplicationContext(),
                    this.getClass());
            restartService.setPackage(getPackageName());
            PendingIntent restartServicePI = null;
            // From Android S on a PendingIntent must state its mutability, so FLAG_MUTABLE is
            // passed there and FLAG_ONE_SHOT on older releases; both use request code 1495.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                restartServicePI = PendingIntent.getService(
                        getApplicationContext(), 1495, restartService, PendingIntent.FLAG_MUTABLE);
            } else {
                restartServicePI = PendingIntent.getService(
                        getApplicationContext(), 1495, restartService, PendingIntent.FLAG_ONE_SHOT);
            }

            AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmService.set(
                    AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 1500,
                    restartServicePI);
        }
    }

    /**
     * Returns true when any running service has this class's name; it works the same way as
     * checkServiceRunning with this class.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LockService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the package whose installed APK file has the latest modification time; ties keep the
     * earlier entry, e.g. times 100, 300 and 300 pick the first 300.
     */
    private String CallInstallPackageName() {
        final PackageManager pm = getPackageManager();
        //get a list of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        ApplicationInfo currentNewestPackage = null;
        long currentNewestTime = 0;
        for (ApplicationInfo packageInfo : packages) {
            String installedPackage = packageInfo.sourceDir;
            File file = new File(installedPackage);
            long packageTime = file.lastModified();
            if (packageTime > currentNewestTime) {
                currentNewestTime = packageTime;
                currentNewestPackage = packageInfo;
            }
        }

        return currentNewestPackage.packageName;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Inner class, so it reads and writes the service's fields and its lock manager directly.
     */
    public class ServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            final boolean autoScreen = SpUtil.getInstance().getBoolean("lock_auto_screen", false);
            final boolean autoScreenTime = SpUtil.getInstance().getBoolean("lock_auto_screen_time", false);
            // Actions come only from the registered filter; ACTION_SCREEN_ON has no case and does
            // nothing.
            switch (action) {
                case Intent.ACTION_SCREEN_OFF:
                    // Stored time is the start point for the loop's auto-lock interval check.
                    SpUtil.getInstance().putLong("lock_curr_milliseconds", System.currentTimeMillis());
                    // Only in the screen-lock-only mode, and only while the last opened app was
                    // still in front, is the last unlocked package relocked at screen off.
                    if ((!autoScreenTime && autoScreen) && !TextUtils.isEmpty(SpUtil.getInstance().getString("last_load_package_name", ""))) {
                        if (isActionLock) {
                            mLockInfoManager.lockCommApplication(lastUnlockPackageName);
                        }
                    }
                    break;
                case LockService.UNLOCK_ACTION:
                    lastUnlockPackageName = intent.getStringExtra(LOCK_SERVICE_LASTAPP);
                    // If the extra is absent, the previous value is kept as the default.
                    lastUnlockTimeSeconds = intent.getLongExtra(LOCK_SERVICE_LASTTIME, lastUnlockTimeSeconds);
                    break;
            }
        }
    }

    /**
     * Scans every running service for one whose class name matches; used by the loop only for
     * logging.
     */
    public boolean checkServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


}

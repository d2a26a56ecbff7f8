/*
 * Lazily created singleton that needs init with a context before any other method, because each
 * one uses that context. isServiceRunning looks for a class name among running services, and
 * startService starts a foreground service. startAlarmManager schedules LockService to be started
 * again every five minutes.
 */
package com.cydevia.applock.services;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

/**
 * Starts LockService and keeps it going with a repeating alarm whose first trigger is now.
 */
public class BackgroundManager {
    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    private static final long ALARM_INTERVAL = 5 * 60 * 1000;
    private static BackgroundManager instance;
    private Context context;

    public static BackgroundManager getInstance() {
        if (instance == null) {
            instance = new BackgroundManager();
        }
        return instance;
    }

    public BackgroundManager init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches fully qualified class names. On newer Android versions, getRunningServices
        // reports only the caller's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void startService(Class<?> serviceClass) {
        // A service started this way must call startForeground soon after it starts.
        ContextCompat.startForegroundService(context, new Intent(context, serviceClass));
    }

    public void startAlarmManager() {
        Intent intent = new Intent(context, LockService.class);
        // The same intent and request code 0 are used each time, so FLAG_UPDATE_CURRENT reuses one
        // PendingIntent, and a later setRepeating replaces the earlier alarm instead of adding a
        // second one.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // From Android O a foreground-service PendingIntent is used, matching how startService
        // starts the service.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, 0, intent, flags)
                : PendingIntent.getService(context, 0, intent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP with a first trigger of elapsedRealtime() fires at once and
        // wakes the device; the system may deliver later repeats inexactly.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), ALARM_INTERVAL, pendingIntent);
    }
}

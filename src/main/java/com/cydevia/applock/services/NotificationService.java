/*
 * Listens for posted notifications and, for packages with a non-empty install-notification record,
 * stores the non-ongoing ones in a JSON list kept in SharedPrefrencesData and rebroadcasts their
 * details locally. CallStoreNotification pulls the ticker, title, text and large icon into a "Msg"
 * intent. It prepends a NotificationListModel to the stored list only when the ticker is empty,
 * and sends the broadcast either way. Removals and binding are only logged.
 */
package com.cydevia.applock.services;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.model.NotificationListModel;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class NotificationService extends NotificationListenerService {

    private String TAG = "NLService";
    private Context context;
    /**
     * Kept across notifications rather than per call.
     */
    private String title, text;


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Log.e("ONCREATE==>", "Yes");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String pack;

        if (sbn == null) {
            Log.e("NotificationApDone", "Null");
        } else {

            pack = sbn.getPackageName();
            Log.e("NotificationApDone", pack);
            // An empty record means the package is not tracked, so its notification is only
            // logged.
            boolean appLockInstallNoti = SharedPrefrencesData.getInstallAppNotification(pack).equalsIgnoreCase("");

            if (appLockInstallNoti) {
                Log.e("NotStoreDone==", "YEs");

            } else {
                Log.e("NotStoreDone==", "Continus");
                // Ongoing notifications are never stored or broadcast.
                if (!sbn.isOngoing()) {
                    CallStoreNotification(sbn, pack);
                }
            }

        }
    }

    private void CallStoreNotification(StatusBarNotification sbn, String pack) {

        // A fresh list per call; the stored entries are appended after the new one.
        List<NotificationListModel> notifications = new ArrayList<>();
        try {
            String ticker = "";
            if (sbn.getNotification().tickerText != null) {
                ticker = sbn.getNotification().tickerText.toString();
            }
            Bundle extras = sbn.getNotification().extras;
            if (extras != null) {
                // The "" default covers a missing key; String.valueOf turns the CharSequence into
                // a String.
                title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, ""));
                text = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, ""));
            } else {
                Log.e("extrasDone", "Null");
            }

            Bitmap largeIcon = sbn.getNotification().largeIcon;
            // When extras is null, title and text keep the previous notification's values, because
            // they are fields; these checks only replace null.
            if (title == null) {
                title = "";
            }
            if (text == null) {
                text = "";
            }


            Log.i("PackageDone", pack);
            String msgtext = "Package Name==> " + pack;
            Log.e("NotimsgDone==>", msgtext);
            Intent msgrcv = new Intent("Msg");
            msgrcv.putExtra("package", pack);
            msgrcv.putExtra("ticker", ticker);
            msgrcv.putExtra("title", title);
            msgrcv.putExtra("text", text);

            byte[] byteArray = null;
            if (largeIcon != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Encoded as PNG, where the quality value has no effect; the same bytes go into
                // both the broadcast and the stored model.
                largeIcon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byteArray = stream.toByteArray();
                msgrcv.putExtra("icon", byteArray);
                Log.e("byteArrayDone", byteArray + "");
            }
            Gson gson = new Gson();
            String storedJson = SharedPrefrencesData.getNotificationList(Constant.INSTALL_NOTI_LIST);

            // Gson returns null when nothing is stored yet, which selects the first-entry branch
            // below.
            List<NotificationListModel> storedNotifications = gson.fromJson(storedJson, new TypeToken<List<NotificationListModel>>() {
            }.getType());

            // Timestamp in the device's default locale, using the app's format constant.
            String timeDate = new SimpleDateFormat(Constant.DATE_FORMATE_MIN_AGO_24_HR, Locale.getDefault()).format(new Date());

            // Only notifications with an empty ticker are saved; the new entry is placed first, so
            // stored [A, B] plus C becomes [C, A, B], newest first.
            if (TextUtils.isEmpty(ticker)) {
                Log.e("AAAaaa", "Message Single");
                if (storedNotifications != null) {
                    notifications.add(new NotificationListModel(pack, title, text, byteArray, timeDate));
                    notifications.addAll(storedNotifications);
                    String jsonNoti = gson.toJson(notifications);
                    SharedPrefrencesData.SetNotificationList(Constant.INSTALL_NOTI_LIST, jsonNoti);
                    Log.e("InsertFirstTimeDone", " Second TIme");
                } else {
                    notifications.add(new NotificationListModel(pack, title, text, byteArray, timeDate));
                    String jsonNoti = gson.toJson(notifications);
                    SharedPrefrencesData.SetNotificationList(Constant.INSTALL_NOTI_LIST, jsonNoti);
                    Log.e("InsertFirstTimeDone", "Yes");
                }
            } else {
                Log.e("AAAaaa", "Message Multiple");
            }
            // Sent whether or not the notification was stored; any exception above skips it and is
            // only logged.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgrcv);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NotificationApDone", "" + e.getMessage() + " pack" + pack);
        }
    }

    /**
     * Only logs; a removed notification stays in the stored list.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        String pack;

        if (sbn == null) {
            Log.e("NotificationApDone", "Null");
        } else {

            pack = sbn.getPackageName();
            Log.e("NotificationApDone", pack);

            boolean appLockInstall = SharedPrefrencesData.getInstallAppNotification(pack).equalsIgnoreCase("");

            if (appLockInstall) {
                Log.e("NotStoreDone==", "YEs");

            } else {
                Log.e("NotStoreDone==", "Continus");
                sbn.isOngoing();
            }

        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The listener's binder from the superclass is what the system binds to, so it is returned
        // unchanged.
        IBinder iBinder = super.onBind(intent);
        //this system calls this function when the fist client is bind with the service
        Log.i(TAG, "onBind");
        return iBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        boolean onUnbind = super.onUnbind(intent);
        Log.i(TAG, "onUnbind");
        return onUnbind;
    }

}

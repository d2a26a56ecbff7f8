package com.cydevia.applock.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cydevia.applock.R;
import com.cydevia.applock.activity.SplashActivity;

public class NotificationUtil {
    //NOTIFICATION CONSTANTSs
    private static final String NOTIFICATION_CHANNEL_ID = "10101";
    private static String NOTIFICATION_CHANNEL_ID_cus = "com.cydevia.applock";
    private static ClassLoader context;
    private static final String CHANNEL_ID = "com.cydevia.applock";


    /**
     * The title and message arguments are not used; the shown content always comes from
     * CustomNotification.
     */
    public static void createNotification(Service context, String title, String message) {


        CustomNotification(context);

    }

    /**
     * Posts notification 145 and promotes the service to the foreground with that same
     * notification. It shares CHANNEL_ID with CustomNotification, so whichever creates the channel
     * first sets its importance and name.
     */
    private static void showNotification(Service context) {
        createNotificationChannel(context);
        //Creating a notification
        //Remote views for normal and extended look of the notification
        RemoteViews customview = new RemoteViews("com.cydevia.applock", R.layout.custom_normal);
        RemoteViews customviewbig = new RemoteViews("com.cydevia.applock", R.layout.customnotification);

        //Creating a pending intent to open the app
        Intent backgroundintent = new Intent(context, SplashActivity.class);
        backgroundintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingBackgroundIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingBackgroundIntent = PendingIntent.getActivity(context, 0, backgroundintent, PendingIntent.FLAG_MUTABLE);
        } else {
            // On API 30 and below the intent is FLAG_ONE_SHOT, so it opens SplashActivity only
            // once per posting.
            pendingBackgroundIntent = PendingIntent.getActivity(context, 0, backgroundintent, PendingIntent.FLAG_ONE_SHOT);
        }

        // Resources.getSystem() holds only framework resources, not app resources such as
        // R.drawable.app_icon.
        Bitmap largeIcon = BitmapFactory.decodeResource(Resources.getSystem(), R.drawable.app_icon);//Current app icon
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);//Creating a Notification
        builder.setLargeIcon(largeIcon);//Setting up the large icon
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);//default priority
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingBackgroundIntent);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());

        // to collapse the notification bar
        builder.setCustomContentView(customview);//While the notification is minimzed
        // to show the maximize of the notifiction
        builder.setCustomBigContentView(customviewbig);//While the notification is maximized

        //show the notification throught the notification manager
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // notify and startForeground use id 145, which is the id cancelNotification removes;
        // changing one without the others leaves a notification that is never cancelled.
        manager.notify(145, builder.build());
        context.startForeground(145, builder.build());
    }

    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "My Notification";
            String description = "My notification description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Posts an ongoing notification with id 145 on CHANNEL_ID. On API 26+ the channel is created
     * first at IMPORTANCE_MIN, so the builder below has a channel to post to. Any exception is
     * printed and swallowed, so a failure here never reaches the caller.
     */
    public static void CustomNotification(Context context) {
        try {
            Intent resultIntent = new Intent(context, SplashActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent resultPendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_MIN; //Set the importance level

                // createNotificationChannel uses the same CHANNEL_ID. The first call on a device
                // fixes the importance, and later calls with another importance do not change it.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "My Background Service", importance);

                notificationChannel.setLightColor(Color.BLUE); //Set if it is necesssary
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE); //Set if it is necesssary

                notificationChannel.setLightColor(Color.BLUE); //Set if it is necesssary
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE); //Set if it is necesssary
                if (mNotifyMgr != null) {
                    mNotifyMgr.createNotificationChannel(notificationChannel);
                }
            }

            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setContentTitle("Protect Your Privacy.")
                    .setSmallIcon(R.drawable.password)
                    .setColor(context.getResources().getColor(R.color.colorPrimary))
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentIntent(resultPendingIntent);

            if (mNotifyMgr != null) {
                // Id 145 is the one cancelNotification removes.
                mNotifyMgr.notify(145, mNotifyBuilder.build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a channel with id "100" but never registers it with NotificationManager, so nothing
     * posted to "100" will appear. Only the channel's toString() is returned. The constructor
     * needs API 26, and no version check is made here.
     */
    public static String createChannel() {

        String name = "notification";
        String description = "this private chanel";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel mChannel = new NotificationChannel("100", name, importance);


        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.YELLOW);
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        return mChannel.toString();

    }

    /**
     * Removes the notification with id 145, the one CustomNotification and showNotification post.
     */
    public static void cancelNotification(Service context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(145);
    }
}

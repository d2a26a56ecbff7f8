package com.cydevia.applock;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cydevia.applock.activity.HomeActivity;
import com.cydevia.applock.activity.ManageListAppNotificationActivity;
import com.cydevia.applock.activity.PermissionActivity;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.services.LockService;
import com.cydevia.applock.services.NotificationService;
import com.cydevia.applock.utils.NotificationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notification list: Home row -> notification access -> choose an app -> its posted notifications are kept, listed, opened, deleted. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    static final String CHOSEN = "com.chat.one", OTHER = "com.mail.two";
    Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        install(CHOSEN);
        install(OTHER);
    }

    void install(String pkg) {
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        spm.setApplicationIcon(pkg, new ColorDrawable(Color.RED));
        spm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(c, f);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void post(NotificationService s, String pkg, String title, String text) {
        Notification n = new Notification.Builder(s, "c").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText(text).build();
        s.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, System.currentTimeMillis()));
    }

    static View row(RecyclerView rv, int id, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (((TextView) v.findViewById(id)).getText().toString().equals(text)) return v;
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void chosenAppNotificationKeptListedOpenedDeleted() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View entry = home.findViewById(R.id.llNotificationCleaner);
        assertTrue(entry.isShown());
        entry.performClick();
        ShadowActivity.IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(1000, req.requestCode);

        PermissionActivity perm = Robolectric.buildActivity(PermissionActivity.class, req.intent).setup().get();
        perm.findViewById(R.id.tvAllowPermission).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(perm).getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.intent.getAction());
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
        shadowOf(perm).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(perm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(perm).getResultCode());

        shadowOf(home).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(perm).getResultIntent());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ManageListAppNotificationActivity.class.getName(), next.getComponent().getClassName());
        ManageListAppNotificationActivity list = Robolectric.buildActivity(ManageListAppNotificationActivity.class, next).setup().get();
        idle();
        RecyclerView apps = list.findViewById(R.id.rvInstallApp);
        row(apps, R.id.tvAppName, CHOSEN + ".Main").findViewById(R.id.ivCheckUnCheck).performClick();

        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        post(service, OTHER, "Other", "not kept");
        post(service, CHOSEN, "Bob", null);
        post(service, CHOSEN, "Ann", "Hello");
        idle();
        RecyclerView rv = list.findViewById(R.id.rvNotification);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("", ((TextView) row(rv, R.id.tvMessageTitle, "Bob").findViewById(R.id.tvMessage)).getText().toString());
        View r = row(rv, R.id.tvMessageTitle, "Ann");
        assertEquals("Hello", ((TextView) r.findViewById(R.id.tvMessage)).getText().toString());
        assertNotNull(((ImageView) r.findViewById(R.id.ivAppLogo)).getDrawable());
        assertEquals("Just now", ((TextView) r.findViewById(R.id.tvMiniAgo)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.tvEmptyMessage).getVisibility());

        r.findViewById(R.id.llOpenNotification).performClick();
        assertEquals(CHOSEN, shadowOf(list).getNextStartedActivity().getComponent().getPackageName());

        r.findViewById(R.id.ivSelectUnSelect).performClick();
        idle();
        row(rv, R.id.tvMessageTitle, "Bob").findViewById(R.id.ivSelectUnSelect).performClick();
        idle();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("[]", SharedPrefrencesData.getNotificationList(Constant.INSTALL_NOTI_LIST));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvEmptyMessage).getVisibility());
    }

    @Test
    public void keptNotificationTextNotLoggedAndPrivacyNotificationCancelled() {
        SharedPrefrencesData.SetInstallAppNotification(CHOSEN, CHOSEN);
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        post(service, CHOSEN, "Bank", "Your code is 482913");
        assertTrue(SharedPrefrencesData.getNotificationList(Constant.INSTALL_NOTI_LIST).contains("482913"));
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) assertFalse(l.msg, l.msg.contains("482913") || l.msg.contains("Bank"));

        LockService lock = Robolectric.buildService(LockService.class).create().get();
        NotificationUtil.createNotification(lock, "", "");
        lock.onDestroy();
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            assertFalse("Protect Your Privacy.".equals(n.extras.getString(Notification.EXTRA_TITLE)));
        }
    }
}

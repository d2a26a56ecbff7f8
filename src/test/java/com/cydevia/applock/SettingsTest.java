package com.cydevia.applock;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cydevia.applock.activity.HomeActivity;
import com.cydevia.applock.activity.LanguageActivity;
import com.cydevia.applock.activity.SettingActivity;
import com.cydevia.applock.activity.UnlockPasswordActivity;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.db.CommLockInfoManager;
import com.cydevia.applock.services.LockService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings switches and rows reached from Home's settings button; Home's list/grid and back dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static final String CHAT = "com.chat.one";
    Application app;
    Locale locale;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        locale = Locale.getDefault();
        Constant.active = false;
        AppLockApplication.isForegorund = false;
        FirstRunTest.install(CHAT);
        SharedPrefrencesData.SetPassword(Constant.SETPASSWORD, "1 2 3 4");
        SharedPrefrencesData.SetPasswordDone(Constant.SETPASSWORD_DONE, "Done");
        SharedPrefrencesData.setLanguageCode(app, "en");
        SharedPrefrencesData.setBoolenFirstTime(Constant.APP_LOCK_FIRST_TIME_OPEN, false);
        CommLockInfoManager db = new CommLockInfoManager(app);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        db.instanceCommLockInfoTable(app.getPackageManager().queryIntentActivities(main, 0));
        db.lockCommApplication(CHAT);
    }

    @After
    public void tearDown() {
        FirstRunTest.closeAll();
        Locale.setDefault(locale);
    }

    HomeActivity home() {
        return FirstRunTest.start(HomeActivity.class, null);
    }

    SettingActivity settings() {
        HomeActivity h = home();
        h.findViewById(R.id.ivBack).performClick();
        return FirstRunTest.next(h, SettingActivity.class);
    }

    /** Brings pkg to the front and runs the service's loop on a thread until done or about a second. */
    boolean lockShownFor(LockService s, String pkg) throws Exception {
        LockTest.runLoop(s, pkg, () -> shadowOf(app).peekNextStartedActivity() != null, 100);
        Intent lock = shadowOf(app).getNextStartedActivity();
        if (lock == null) return false;
        assertEquals(UnlockPasswordActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(pkg, lock.getStringExtra("lock_package_name"));
        return true;
    }

    @Test
    public void appLockOffThenOn() throws Exception {
        SettingActivity s = settings();
        CompoundButton sw = s.findViewById(R.id.swAppLock);
        assertTrue(sw.isChecked());
        sw.performClick();
        assertFalse(sw.isChecked());
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        // a LockService started while off (as Home's repeating alarm starts it) locks nothing
        LockService off = Robolectric.buildService(LockService.class, new Intent(app, LockService.class)).create().get();
        assertFalse(lockShownFor(off, CHAT));
        off.onDestroy();
        sw.performClick();
        LockService on = Robolectric.buildService(LockService.class, shadowOf(app).getNextStartedService()).create().get();
        assertTrue(lockShownFor(on, CHAT));
        on.onDestroy();
    }

    @Test
    public void languageChangedFromSettings() {
        SettingActivity s = settings();
        s.findViewById(R.id.tvLanguage).performClick();
        LanguageActivity lang = FirstRunTest.next(s, LanguageActivity.class);
        assertEquals(View.VISIBLE, lang.findViewById(R.id.iv_back).getVisibility());
        RecyclerView rv = lang.findViewById(R.id.rv_language);
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        lang.findViewById(R.id.iv_done).performClick();
        assertEquals("fr", SharedPrefrencesData.getLanguageCode(app));
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, shadowOf(lang).peekNextStartedActivity().getFlags() & flags);
        SettingActivity again = FirstRunTest.next(lang, SettingActivity.class);
        assertEquals("Paramètres", ((TextView) again.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("fr", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("fr", home().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void listGridThenRateUsThenExitOnBack() {
        HomeActivity h = home();
        GridLayoutManager lm = (GridLayoutManager) ((RecyclerView) h.findViewById(R.id.recycler_menu)).getLayoutManager();
        assertEquals(2, lm.getSpanCount());
        h.findViewById(R.id.ivListToGrid).performClick();
        assertEquals(1, lm.getSpanCount());
        h.findViewById(R.id.ivListToGrid).performClick();
        assertEquals(2, lm.getSpanCount());
        h.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.action_rate).performClick();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.ivRate5).performClick();
        rate.findViewById(R.id.action_rate).performClick();
        assertFalse(rate.isShowing());
        Intent store = shadowOf(h).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("com.cydevia.applock"));
        h.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit != rate && exit.findViewById(R.id.action_exit) != null);
        exit.findViewById(R.id.action_exit).performClick();
        assertTrue(h.isFinishing());
    }

    @Test
    public void homePhotoCountFollowsTheFolder() throws Exception {
        File photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ".Hide App - Hide app Icon/.Photos");
        photos.mkdirs();
        File one = new File(photos, "a.jpg");
        one.createNewFile();
        home();
        ActivityController<?> c = FirstRunTest.opened.get(FirstRunTest.opened.size() - 1);
        assertEquals("1", photoCount((HomeActivity) c.get()));
        one.delete();
        c.pause().resume();
        assertEquals("0", photoCount((HomeActivity) c.get()));
    }

    static String photoCount(HomeActivity h) {
        RecyclerView rv = FirstRunTest.laidOut(h.findViewById(R.id.recycler_menu));
        return ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_count)).getText().toString();
    }

    @Test
    public void pulseStopsWithItsScreen() {
        HomeActivity h = home();
        int[] after = {0};
        View v = new View(h) {
            @Override
            public void setScaleX(float scale) {
                super.setScaleX(scale);
                // one pulse takes a few hundred frames; one that keeps restarting never ends
                if (h.isDestroyed()) assertTrue("pulse runs on after its screen closed", ++after[0] < 2000);
            }
        };
        Constant.ZoomInZoomOutAnimation(h, v);
        FirstRunTest.closeAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(after[0] > 0);
    }
}

/*
 * Robolectric tests of the first-run path from splash to Home and of a later launch. They are
 * built on static helpers that keep shared state in opened and unticked. firstRun() installs fake
 * launcher apps and walks every screen, feeding permission results back by hand, then returns
 * Home. The tests then check stored preferences, the lock table and the lock service. start()
 * records each controller so closeAll(), run after every test, can destroy the screens and send
 * the process ON_STOP. next() follows the intent the previous screen started, and pin and pinGrid
 * press keys on the two kinds of keypad.
 */
package com.cydevia.applock;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.app.AlarmManager;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cydevia.applock.activity.FirstActivity;
import com.cydevia.applock.activity.HomeActivity;
import com.cydevia.applock.activity.LanguageActivity;
import com.cydevia.applock.activity.PermissionActivity;
import com.cydevia.applock.activity.SecurityQuestionActivity;
import com.cydevia.applock.activity.SetPasswordActivity;
import com.cydevia.applock.activity.SetPasswordConfirmActivity;
import com.cydevia.applock.activity.SplashActivity;
import com.cydevia.applock.activity.TopApplicationListActivity;
import com.cydevia.applock.activity.UnlockPasswordActivity;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.db.CommLockInfoManager;
import com.cydevia.applock.services.LockService;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    /**
     * Packages installed as suggestions; the suggestion list is expected to show exactly these,
     * not com.example.notes.
     */
    static final String[] SUGGESTED = {"com.whatsapp", "com.instagram.android", "org.telegram.messenger"};
    /**
     * Label of the suggestion row that firstRun unticks, kept for the lock checks that follow.
     */
    static String unticked;

    static void idle() {
        // Advances the main looper by 300 ms, running anything posted within that delay.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    /**
     * Controllers of every screen opened through start(), so closeAll() can tear them down.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    static <T extends Activity> T start(Class<T> cls, Intent i) {
        // setup() takes the screen through create, start and resume.
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        opened.add(c);
        return c.get();
    }

    /** The process comes to the foreground or goes to the background. On a phone ProcessLifecycleOwner
     *  sends these when the first screen starts / the last stops; Robolectric never attaches it (its
     *  startup provider is not run), so the test sends them to the app's observer itself. */
    static void process(Lifecycle.Event e) {
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(e);
    }

    @After
    public void after() {
        closeAll();
    }

    /** Leaves the app: every screen is stopped and destroyed, the process goes to the background. */
    static void closeAll() {
        // Screens are paused, stopped and destroyed in the order they were opened.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        idle();
        // ON_STOP is sent only while the process is started, so a test that already stopped it, or
        // never started it, is left as it is.
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) process(Lifecycle.Event.ON_STOP);
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the next intent that from started, checks its target class and launches that
        // screen with it.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** Taps the keys of a PIN on a keypad whose keys are views iv_1..iv_9, iv_0. */
    static void pin(Activity a, String digits) {
        for (char c : digits.toCharArray()) {
            // Key ids are looked up by name, e.g. '7' becomes iv_7.
            a.findViewById(a.getResources().getIdentifier("iv_" + c, "id", a.getPackageName())).performClick();
        }
        idle();
    }

    static RecyclerView laidOut(RecyclerView rv) {
        // View holders exist only after a measure and layout, so a fixed 1080x1920 pass is run
        // first.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Taps the keys of a PIN on a keypad RecyclerView (keys 1..9, 0, back). */
    static void pinGrid(RecyclerView rv, String digits) {
        laidOut(rv);
        for (char c : digits.toCharArray()) {
            // Keypad order is 1 to 9 and then 0, so '1' to '9' map to positions 0 to 8 and '0'
            // maps to 9; e.g. '4' is position 3.
            int pos = c == '0' ? 9 : c - '1';
            rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.rlButtonView).performClick();
        }
        idle();
    }

    static void install(String pkg) {
        Context c = ApplicationProvider.getApplicationContext();
        // A launcher activity pkg.Main makes the package show up in MAIN/LAUNCHER queries, like
        // the one in untickedSuggestionOfKnownAppStaysUnlocked.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
        shadowOf(c.getPackageManager()).installPackage(pi);
        shadowOf(c.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(c.getPackageManager()).addIntentFilterForActivity(cn, f);
    }

    static void waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException {
        // Up to 200 rounds of a 20 ms sleep plus 100 ms of looper time, then a final check that
        // fails on timeout.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(cond.getAsBoolean());
    }

    /** Fresh install: from the start through every first-run screen to Home, unticking the second suggestion. */
    static HomeActivity firstRun(String pin) throws Exception {
        Context c = ApplicationProvider.getApplicationContext();
        for (String p : SUGGESTED) install(p);
        // An app outside the suggestions, expected to stay off the list and unlocked.
        install("com.example.notes");
        // Robolectric grants usage access by default; a new install has it off.
        shadowOf((AppOpsManager) c.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), c.getPackageName(), AppOpsManager.MODE_IGNORED);
        // The process is put in the foreground before the first screen opens.
        process(Lifecycle.Event.ON_START);
        FirstActivity first = next(start(SplashActivity.class, null), FirstActivity.class);
        Spanned policy = (Spanned) ((TextView) first.findViewById(R.id.tv_pp)).getText();
        ClickableSpan link = policy.getSpans(0, policy.length(), ClickableSpan.class)[0];
        // The privacy text holds a clickable span covering exactly the privacy_2 string.
        assertEquals(c.getString(R.string.privacy_2), policy.subSequence(policy.getSpanStart(link), policy.getSpanEnd(link)).toString());
        first.findViewById(R.id.acb_ischecked).performClick();
        idle();
        // Pressing acb_ischecked before checked starts nothing.
        assertNull(shadowOf(first).getNextStartedActivity());
        first.findViewById(R.id.checked).performClick();
        first.findViewById(R.id.acb_ischecked).performClick();
        idle();
        Intent ask = shadowOf(first).getNextStartedActivity();
        // Once checked is pressed, continuing first asks for the notification permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // The grant is fed back by hand with request code 22 so the flow moves on.
        first.onRequestPermissionsResult(22, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        LanguageActivity lang = next(first, LanguageActivity.class);
        RecyclerView rv = lang.findViewById(R.id.rv_language);
        // Fifteen languages are listed; picking the first row saves "en".
        assertEquals(15, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        lang.findViewById(R.id.iv_done).performClick();
        assertEquals("en", SharedPrefrencesData.getLanguageCode(c));
        SetPasswordActivity set = next(lang, SetPasswordActivity.class);
        pin(set, pin);
        SetPasswordConfirmActivity confirm = next(set, SetPasswordConfirmActivity.class);
        pin(confirm, pin);
        SecurityQuestionActivity question = next(confirm, SecurityQuestionActivity.class);
        ((EditText) question.findViewById(R.id.edtAnswer)).setText("Rex");
        question.findViewById(R.id.tvSubmit).performClick();
        TopApplicationListActivity top = next(question, TopApplicationListActivity.class);
        RecyclerView apps = top.findViewById(R.id.rvTopApplication);
        // The wait for an adapter covers the list being filled after the screen opens.
        waitFor(() -> apps.getAdapter() != null);
        assertEquals(SUGGESTED.length, apps.getAdapter().getItemCount());
        // The second suggestion is unticked before Lock is pressed.
        View row = laidOut(apps).findViewHolderForAdapterPosition(1).itemView;
        unticked = ((TextView) row.findViewById(R.id.tvAppName)).getText().toString();
        row.findViewById(R.id.llMain).performClick();
        top.findViewById(R.id.tvLock).performClick();
        // Lock asks for permissions through PermissionActivity for a result; that screen is
        // started here by hand from the same intent.
        Intent permReq = shadowOf(top).getNextStartedActivity();
        PermissionActivity perm = start(PermissionActivity.class, permReq);
        perm.findViewById(R.id.tvAllowPermission).performClick();
        Intent usage = shadowOf(perm).getNextStartedActivity();
        // The first Allow leads to usage-access settings, since usage access was switched off
        // above.
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.getAction());
        shadowOf((AppOpsManager) c.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), c.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Returning from settings with usage access now on; the next Allow moves on to the overlay
        // permission.
        shadowOf(perm).receiveResult(usage, Activity.RESULT_CANCELED, null);
        perm.findViewById(R.id.tvAllowPermission).performClick();
        Intent overlay = shadowOf(perm).getNextStartedActivity();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(perm).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        // With both granted, PermissionActivity finishes with RESULT_OK, and its result is handed
        // back to the list screen, which then opens Home.
        assertTrue(perm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(perm).getResultCode());
        shadowOf(top).receiveResult(permReq, Activity.RESULT_OK, shadowOf(perm).getResultIntent());
        idle();
        return next(top, HomeActivity.class);
    }

    @Test
    public void firstRunReachesHomeWithPinAndLockedSuggestions() throws Exception {
        firstRun("1234");
        // The PIN is stored with its digits separated by spaces.
        assertEquals("1 2 3 4", SharedPrefrencesData.getPassword(Constant.SETPASSWORD));
        assertEquals("Done", SharedPrefrencesData.getPasswordDone(Constant.SETPASSWORD_DONE));
        assertEquals("Rex", SharedPrefrencesData.getStringName(Constant.SEQURITY_ANSWER));
        CommLockInfoManager db = new CommLockInfoManager(ApplicationProvider.getApplicationContext());
        // Every suggestion is locked except the unticked one; the message names the package on
        // failure.
        for (String p : SUGGESTED) assertEquals(p, !p.equals(unticked), db.isLockedPackageName(p));
        assertFalse(db.isLockedPackageName("com.example.notes"));
        // Home's alarm starts LockService now; a ticked app in front gets the PIN screen, with no Settings step.
        Context c = ApplicationProvider.getApplicationContext();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm is already due, so firing it stands for starting now.
        assertTrue(alarm.triggerAtTime <= SystemClock.elapsedRealtime());
        alarms.fireAlarm(alarm);
        // The service is built from the intent the alarm started.
        LockService s = Robolectric.buildService(LockService.class, shadowOf((android.app.Application) c).getNextStartedService()).create().get();
        // Any suggestion that is still ticked: the first one, or the third when the first was
        // unticked.
        String ticked = SUGGESTED[0].equals(unticked) ? SUGGESTED[2] : SUGGESTED[0];
        assertTrue(LockTest.runLoop(s, ticked, () -> shadowOf((android.app.Application) c).peekNextStartedActivity() != null, 300));
        Intent lock = shadowOf((android.app.Application) c).getNextStartedActivity();
        assertEquals(UnlockPasswordActivity.class.getName(), lock.getComponent().getClassName());
        // The PIN screen names the package it guards in lock_package_name.
        assertEquals(ticked, lock.getStringExtra("lock_package_name"));
        // onDestroy is called by hand because the service was never driven through a controller's
        // destroy.
        s.onDestroy();
    }

    @Test
    public void secondStartAsksPinThenOpensHome() throws Exception {
        firstRun("1234");
        closeAll();
        // closeAll() has put the process in the background.
        assertFalse(AppLockApplication.isForegorund);
        process(Lifecycle.Event.ON_START);
        HomeActivity home = next(start(SplashActivity.class, null), HomeActivity.class);
        // A second launch goes from Splash to Home, which itself opens the PIN screen.
        UnlockPasswordActivity unlock = next(home, UnlockPasswordActivity.class);
        // Leaving and coming back while the PIN screen shows: its relock goes to that single-top screen.
        ActivityController<?> shown = opened.get(opened.size() - 1);
        shown.pause().stop();
        process(Lifecycle.Event.ON_STOP);
        process(Lifecycle.Event.ON_START);
        // Going to the background and back while the PIN screen shows must start that screen
        // again.
        shown.restart().resume();
        Intent relock = shadowOf(unlock).getNextStartedActivity();
        assertEquals(UnlockPasswordActivity.class.getName(), relock.getComponent().getClassName());
        // Single-top, so the relock reaches the existing screen instead of stacking another.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, unlock.getPackageManager().getActivityInfo(relock.getComponent(), 0).launchMode);
        pinGrid(unlock.findViewById(R.id.rvSetPassword), "1243");
        // A wrong PIN keeps the screen open; the right one closes it and leaves Home running.
        assertFalse(unlock.isFinishing());
        pinGrid(unlock.findViewById(R.id.rvSetPassword), "1234");
        assertTrue(unlock.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void mismatchedConfirmationRefused() throws Exception {
        SetPasswordActivity set = start(SetPasswordActivity.class, null);
        pin(set, "1234");
        SetPasswordConfirmActivity confirm = next(set, SetPasswordConfirmActivity.class);
        pin(confirm, "4321");
        // After a mismatch the confirm screen stays open, starts nothing, clears the digits
        // entered and shows passcode_not_match.
        assertFalse(confirm.isFinishing());
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals("", ((TextView) confirm.findViewById(R.id.tvFillPin)).getText().toString());
        assertEquals(ApplicationProvider.getApplicationContext().getString(R.string.passcode_not_match), ShadowToast.getTextOfLatestToast());
        // Nothing is marked as done.
        assertEquals("", SharedPrefrencesData.getPasswordDone(Constant.SETPASSWORD_DONE));
    }

    @Test
    public void quickKeysGetTheirOwnImageBackAndPinIsNotLogged() throws Exception {
        SetPasswordActivity set = start(SetPasswordActivity.class, null);
        // Key images are captured before typing; after the taps each key must show the very same
        // Drawable object again.
        Drawable one = ((ImageView) set.findViewById(R.id.iv_1)).getDrawable();
        pin(set, "1234");
        SetPasswordConfirmActivity confirm = next(set, SetPasswordConfirmActivity.class);
        Drawable confirmOne = ((ImageView) confirm.findViewById(R.id.iv_1)).getDrawable();
        pin(confirm, "1234");
        // No log line may contain the PIN in its stored, spaced form.
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) assertFalse(l.tag + ": " + l.msg, l.msg.contains("1 2 3 4"));
        assertSame(one, ((ImageView) set.findViewById(R.id.iv_1)).getDrawable());
        assertSame(confirmOne, ((ImageView) confirm.findViewById(R.id.iv_1)).getDrawable());
    }

    @Test
    public void untickedSuggestionOfKnownAppStaysUnlocked() throws Exception {
        Context c = ApplicationProvider.getApplicationContext();
        for (String p : SUGGESTED) install(p);
        CommLockInfoManager db = new CommLockInfoManager(c);
        // The lock table is filled beforehand from the launcher query, so the apps are already
        // known to it.
        db.instanceCommLockInfoTable(c.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0));
        TopApplicationListActivity top = start(TopApplicationListActivity.class, null);
        RecyclerView apps = top.findViewById(R.id.rvTopApplication);
        waitFor(() -> apps.getAdapter() != null);
        View row = laidOut(apps).findViewHolderForAdapterPosition(1).itemView;
        String off = ((TextView) row.findViewById(R.id.tvAppName)).getText().toString();
        row.findViewById(R.id.llMain).performClick();
        top.findViewById(R.id.tvLock).performClick();
        // The permission step is answered directly with RESULT_OK and no data.
        shadowOf(top).receiveResult(shadowOf(top).getNextStartedActivity(), Activity.RESULT_OK, null);
        for (String p : SUGGESTED) assertEquals(p, !p.equals(off), db.isLockedPackageName(p));
    }
}

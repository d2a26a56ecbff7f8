/*
 * Robolectric tests that drive the app-lock flows from end to end: listing and locking apps,
 * showing the unlock screen for a locked foreground app, checking PIN, pattern and fingerprint,
 * and resetting a forgotten secret. setUp installs two launcher packages and one home package into
 * the shadow package manager, stores the PIN "1 2 3 4" and a security answer in shared
 * preferences, and resets static flags. Each test either runs LockService's onHandleIntent loop on
 * a worker thread against a synthetic usage event (runLoop) or opens an unlock activity directly
 * through lockIntent, then works it with the pin and draw helpers. The package manager,
 * preferences and the lock table behind db are shared by a test's steps, so install must come
 * before lockChat.
 */
package com.cydevia.applock;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cydevia.applock.activity.AppLockActivity;
import com.cydevia.applock.activity.ForgotPasswordActivity;
import com.cydevia.applock.activity.HomeActivity;
import com.cydevia.applock.activity.ResetPinByEmail;
import com.cydevia.applock.activity.SetPatternActivity;
import com.cydevia.applock.activity.SettingActivity;
import com.cydevia.applock.activity.UnlockPasswordActivity;
import com.cydevia.applock.activity.UnlockPatternActivity;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.db.CommLockInfoManager;
import com.cydevia.applock.services.CamerSelfiService;
import com.cydevia.applock.services.LockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lock apps from Home's list; LockService shows the PIN/pattern screen for a locked foreground app; wrong PIN; forgot-password resets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LockTest {
    /**
     * CHAT and MAIL are installed as launcher apps and HOME as a home-category app. Bringing HOME
     * to the front is what the relock test relies on.
     */
    static final String CHAT = "com.chat.one", MAIL = "com.mail.two", HOME = "com.phone.home";
    Application app;
    CommLockInfoManager db;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // These statics outlive a single test in the same JVM, so they are reset here. The cleared
        // list is the kept app list that appRows' test refers to, and a copy kept from an earlier
        // test would hide packages installed below.
        Constant.listFirstTimeGet.clear();
        Constant.active = false;
        AppLockApplication.isForegorund = false;
        install(CHAT, Intent.CATEGORY_LAUNCHER);
        install(MAIL, Intent.CATEGORY_LAUNCHER);
        install(HOME, Intent.CATEGORY_HOME);
        db = new CommLockInfoManager(app);
        // The PIN is stored as digits joined by single spaces, the same form that
        // forgotPinPanelSetsNewPinThatUnlocks later reads back as "5 6 7 8".
        SharedPrefrencesData.SetPassword(Constant.SETPASSWORD, "1 2 3 4");
        SharedPrefrencesData.SetPasswordDone(Constant.SETPASSWORD_DONE, "Done");
        // The forgot-password tests answer "rex" to pass this question and "cat" to fail it.
        SharedPrefrencesData.SetStringName(Constant.SEQURITY_QUESTION, "Pet?");
        SharedPrefrencesData.SetStringName(Constant.SEQURITY_ANSWER, "rex");
    }

    /**
     * Registers the package and an activity pkg.Main whose MAIN filter carries the given category
     * plus DEFAULT. A launcher query then finds CHAT and MAIL, while HOME only matches a
     * home-category query.
     */
    void install(String pkg, String category) {
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
        spm.installPackage(pi);
        spm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(category);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        spm.addIntentFilterForActivity(c, f);
    }

    /**
     * Builds the lock table from every launcher activity, then marks only CHAT locked, so MAIL is
     * in the table but stays unlocked.
     */
    void lockChat() throws Exception {
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        db.instanceCommLockInfoTable(app.getPackageManager().queryIntentActivities(i, 0));
        db.lockCommApplication(CHAT);
    }

    /**
     * Polls up to 300 times. Each pass advances the main looper by 100 ms of virtual time and
     * sleeps 10 ms of real time, so posted work and background threads can both progress. The
     * final assert fails the test if the condition never held: about 30 s virtual and at least 3 s
     * real.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * setup() takes the activity through create, start and resume. The extra idle then runs
     * anything those steps posted to the main looper.
     */
    static <T extends Activity> T open(Class<T> cls, Intent i) {
        T a = Robolectric.buildActivity(cls, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Carries CHAT under the same "lock_package_name" extra that the service is shown to set when
     * it starts the unlock screen. Tests can therefore open an unlock screen without running the
     * service.
     */
    static Intent lockIntent(Class<?> cls) {
        return new Intent(ApplicationProvider.getApplicationContext(), cls).putExtra("lock_package_name", CHAT);
    }

    /** Brings pkg to the front (usage stats) and runs the service loop on a thread until done. */
    void foreground(LockService s, String pkg, Callable<Boolean> done) throws Exception {
        // 500 tries of 10 ms give the loop at least 5 s of real time before the assert fails.
        assertTrue(runLoop(s, pkg, done, 500));
    }

    /** Brings pkg to the front and runs the service loop on a thread until done or tries x 10 ms; tells if done. */
    static boolean runLoop(LockService s, String pkg, Callable<Boolean> done, int tries) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        UsageStatsManager usm = (UsageStatsManager) ApplicationProvider.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
        // The event is stamped with the current wall-clock time and typed ACTIVITY_RESUMED, so a
        // query of recent usage events reports pkg as the app resumed last.
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg)
                .setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        // setAccessible lets the reflective call reach onHandleIntent whatever its declared
        // access. The service is never sent an intent, so this is the only way its loop runs here.
        Method m = LockService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        m.setAccessible(true);
        // The loop keeps running while this flag is true. It must be set before start, and setting
        // it false after polling is what lets join() return; without that the test would hang.
        s.threadIsTerminate = true;
        // An exception thrown on the worker cannot reach JUnit, so it is stored in a one-element
        // array, which the lambda can write to, and asserted null after join.
        Exception[] failed = {null};
        Thread t = new Thread(() -> {
            try { m.invoke(s, (Intent) null); } catch (Exception e) { failed[0] = e; }
        });
        t.start();
        // Stops early as soon as done holds. It never fails on its own; the caller decides through
        // the returned value.
        for (int i = 0; i < tries && !done.call(); i++) Thread.sleep(10);
        s.threadIsTerminate = false;
        t.join();
        assertNull(failed[0]);
        // done is checked again after join, so a result that landed while the loop was winding
        // down still counts.
        return done.call();
    }

    /** Creates LockService as Home's alarm starts it; app lock is on from the start. */
    LockService startService() {
        // Only create() runs, which is how Home's alarm would bring the service up. The polling
        // loop itself starts only when runLoop invokes onHandleIntent.
        return Robolectric.buildService(LockService.class, new Intent(app, LockService.class)).create().get();
    }

    /**
     * Keypad children 0 to 8 hold digits 1 to 9 and child 9 holds 0. For example, "1234" clicks
     * children 0, 1, 2 and 3, and "5678" clicks 4, 5, 6 and 7.
     */
    static void pin(RecyclerView keypad, String digits) {
        shadowOf(Looper.getMainLooper()).idle();
        for (char d : digits.toCharArray()) {
            keypad.getChildAt(d == '0' ? 9 : d - '1').findViewById(R.id.rlButtonView).performClick();
        }
        // The 300 ms idle lets delayed keypad reactions, such as checking the entered code, run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Treats the view as a centred 3×3 grid whose side is the shorter view edge. Node n sits at
     * column n%3 and row n/3, so in a 360×300 view the cell is 100 and node 4 lands at x = 30 +
     * 150 = 180, y = 0 + 150 = 150.
     */
    static void draw(View v, int... nodes) {
        float cell = Math.min(v.getWidth(), v.getHeight()) / 3f;
        for (int k = 0; k < nodes.length; k++) {
            float x = (v.getWidth() - cell * 3) / 2 + cell * (nodes[k] % 3 + 0.5f), y = (v.getHeight() - cell * 3) / 2 + cell * (nodes[k] / 3 + 0.5f);
            // The first node gets ACTION_DOWN and the rest get ACTION_MOVE, tracing one continuous
            // stroke. The ACTION_UP that follows ends the gesture.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void lockAppFromHomeList() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        home.findViewById(R.id.llAppLock).performClick();
        // llAppLock opens the list with startActivityForResult, so the recorded intent is read
        // from the for-result queue and used to open that list.
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        AppLockActivity list = open(AppLockActivity.class, next);
        RecyclerView rv = list.findViewById(R.id.rvAppLock);
        // The list fills asynchronously, so the test waits until both launcher apps have rows.
        // HOME and the test app itself are not among them.
        waitFor(() -> rv.getChildCount() == 2);
        View row = rv.getChildAt(0);
        String pkg = ((TextView) row.findViewById(R.id.tvAppName)).getText().toString();
        // Clicking a row locks that app, whichever one the list shows first, and the row's info
        // text then reads "Locked".
        row.findViewById(R.id.llMain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.isLockedPackageName(pkg));
        assertEquals("Locked", ((TextView) rv.getChildAt(0).findViewById(R.id.tvAppinfo)).getText().toString());
        list.findViewById(R.id.ivSearchApp).performClick();
        ((EditText) list.findViewById(R.id.edtSearch)).setText("mail");
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals(MAIL, ((TextView) rv.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());
    }

    @Test
    public void serviceShowsPinScreenRightPinLetsThroughAndLauncherRelocks() throws Exception {
        lockChat();
        LockService s = startService();
        // Waits for the service to start any activity, then checks that it is the PIN screen for
        // CHAT.
        foreground(s, CHAT, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(UnlockPasswordActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(CHAT, lock.getStringExtra("lock_package_name"));
        UnlockPasswordActivity a = open(UnlockPasswordActivity.class, lock);
        pin(a.findViewById(R.id.rvSetPassword), "1234");
        assertTrue(a.isFinishing());
        assertFalse(db.isLockedPackageName(CHAT));
        // With HOME in front, the loop has to lock CHAT again. The wait ends once the table shows
        // CHAT locked.
        foreground(s, HOME, () -> db.isLockedPackageName(CHAT));
    }

    @Test
    public void wrongPinRefusedAndTakesSelfie() throws Exception {
        lockChat();
        UnlockPasswordActivity a = open(UnlockPasswordActivity.class, lockIntent(UnlockPasswordActivity.class));
        // "1111" does not match the stored "1 2 3 4". The screen stays open, CHAT stays locked,
        // and the selfie service is started.
        pin(a.findViewById(R.id.rvSetPassword), "1111");
        assertFalse(a.isFinishing());
        assertTrue(db.isLockedPackageName(CHAT));
        assertEquals(CamerSelfiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void serviceShowsPatternScreenAndPatternUnlocks() throws Exception {
        lockChat();
        SharedPrefrencesData.SetPasswordType(Constant.LOCK_TYPE, "Pattern Lock");
        // A pattern is stored as comma-separated node indices, so "0,1,2" is the top row, the same
        // nodes that draw traces.
        SharedPrefrencesData.SetPasswordPattern(Constant.SETPASSWORD_PATTERN, "0,1,2");
        foreground(startService(), CHAT, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(UnlockPatternActivity.class.getName(), lock.getComponent().getClassName());
        UnlockPatternActivity a = open(UnlockPatternActivity.class, lock);
        draw(a.findViewById(R.id.PatternLock), 0, 1, 2);
        assertTrue(a.isFinishing());
        assertFalse(db.isLockedPackageName(CHAT));
    }

    @Test
    public void fingerprintSettingOwnKeyAndFingerUnlocks() throws Exception {
        lockChat();
        SharedPrefrencesData.SetPasswordType(Constant.LOCK_TYPE, "Pattern Lock");
        SettingActivity set = open(SettingActivity.class, null);
        // Turns fingerprint unlock on. Vibrate is toggled as well, and reopening Settings shows
        // the fingerprint switch still checked, so the choice was saved.
        set.findViewById(R.id.swFingerPrint).performClick();
        set.findViewById(R.id.swVibrate).performClick();
        assertTrue(((CompoundButton) open(SettingActivity.class, null).findViewById(R.id.swFingerPrint)).isChecked());
        // Permission, detected hardware and one enrolled fingerprint are what let the unlock
        // screen start listening. A successful match then finishes the pattern screen and unlocks
        // CHAT.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fm = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(FingerprintManager.class));
        fm.setIsHardwareDetected(true);
        fm.setDefaultFingerprints(1);
        UnlockPatternActivity a = open(UnlockPatternActivity.class, lockIntent(UnlockPatternActivity.class));
        fm.authenticationSucceeds();
        assertTrue(a.isFinishing());
        assertFalse(db.isLockedPackageName(CHAT));
        db.lockCommApplication(CHAT);
        // The PIN screen's fingerprint path is exercised with a secure keyguard and a provider
        // named AndroidKeyStore registered. The finally block removes the provider so later tests
        // never see it.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        Security.addProvider(KEYSTORE);
        try {
            UnlockPasswordActivity p = open(UnlockPasswordActivity.class, lockIntent(UnlockPasswordActivity.class));
            fm.authenticationSucceeds();
            assertTrue(p.isFinishing());
        } finally {
            Security.removeProvider(KEYSTORE.getName());
        }
        assertFalse(db.isLockedPackageName(CHAT));
    }

    /** Test-only stand-in for Android's "AndroidKeyStore" provider (absent under Robolectric): in-memory keys, JDK AES. */
    static final Map<String, Key> KEYS = new HashMap<>();
    /**
     * Keys live only in the static KEYS map, keyed by alias. Certificate lookups return null, and
     * load and store do nothing.
     */
    static final Provider KEYSTORE = new Provider("AndroidKeyStore", "1", "test") {{
        putService(new Service(this, "KeyStore", "AndroidKeyStore", "", null, null) {
            @Override public Object newInstance(Object o) { return new KeyStoreSpi() {
                public Key engineGetKey(String a, char[] p) { return KEYS.get(a); }
                public Certificate[] engineGetCertificateChain(String a) { return null; }
                public Certificate engineGetCertificate(String a) { return null; }
                public Date engineGetCreationDate(String a) { return null; }
                public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { KEYS.put(a, k); }
                public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { }
                public void engineSetCertificateEntry(String a, Certificate c) { }
                public void engineDeleteEntry(String a) { KEYS.remove(a); }
                public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
                public boolean engineContainsAlias(String a) { return KEYS.containsKey(a); }
                public int engineSize() { return KEYS.size(); }
                public boolean engineIsKeyEntry(String a) { return KEYS.containsKey(a); }
                public boolean engineIsCertificateEntry(String a) { return false; }
                public String engineGetCertificateAlias(Certificate c) { return null; }
                public void engineStore(OutputStream s, char[] p) { }
                public void engineLoad(InputStream s, char[] p) { }
            }; }
        });
        // Registered under AES in the same provider. Initialising it with a KeyGenParameterSpec
        // records the spec's keystore alias, and generating a key makes a JDK AES key and files it
        // in KEYS under that alias, so the KeyStore service above can return it.
        putService(new Service(this, "KeyGenerator", "AES", "", null, null) {
            @Override public Object newInstance(Object o) { return new KeyGeneratorSpi() {
                String alias;
                public void engineInit(SecureRandom r) { }
                public void engineInit(int n, SecureRandom r) { }
                public void engineInit(AlgorithmParameterSpec s, SecureRandom r) { alias = ((KeyGenParameterSpec) s).getKeystoreAlias(); }
                public SecretKey engineGenerateKey() {
                    try { SecretKey k = KeyGenerator.getInstance("AES").generateKey(); KEYS.put(alias, k); return k; }
                    catch (Exception e) { throw new RuntimeException(e); }
                }
            }; }
        });
    }};

    @Test
    public void forgotPatternWrongAnswerOffersEmailRightAnswerSetsNewPattern() throws Exception {
        lockChat();
        SharedPrefrencesData.SetPasswordType(Constant.LOCK_TYPE, "Pattern Lock");
        SharedPrefrencesData.SetPasswordPattern(Constant.SETPASSWORD_PATTERN, "0,1,2");
        UnlockPatternActivity lock = open(UnlockPatternActivity.class, lockIntent(UnlockPatternActivity.class));
        lock.findViewById(R.id.tvForgotPassword).performClick();
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, shadowOf(lock).getNextStartedActivity());
        EditText answer = forgot.findViewById(R.id.edtAnswer);
        // "cat" is the wrong answer. After it, the reset-by-email link must open ResetPinByEmail.
        answer.setText("cat");
        forgot.findViewById(R.id.tvSubmit).performClick();
        forgot.findViewById(R.id.txt_resetEmail).performClick();
        assertEquals(ResetPinByEmail.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
        answer.setText("rex");
        forgot.findViewById(R.id.tvSubmit).performClick();
        // The right answer starts SetPatternActivity for a result. The pattern is drawn twice,
        // once to enter it and once to confirm, after which that screen finishes.
        org.robolectric.shadows.ShadowActivity.IntentForResult set = shadowOf(forgot).getNextStartedActivityForResult();
        SetPatternActivity sp = open(SetPatternActivity.class, set.intent);
        draw(sp.findViewById(R.id.PatternLock), 3, 4, 5);
        draw(sp.findViewById(R.id.PatternLock), 3, 4, 5);
        assertTrue(sp.isFinishing());
        // The result is handed back by hand because Robolectric does not route it between separate
        // activities. Receiving it is what makes the forgot screen finish.
        shadowOf(forgot).receiveResult(set.intent, shadowOf(sp).getResultCode(), shadowOf(sp).getResultIntent());
        assertTrue(forgot.isFinishing());
        // The new pattern 3,4,5 is the middle row, and it now unlocks CHAT.
        UnlockPatternActivity again = open(UnlockPatternActivity.class, lockIntent(UnlockPatternActivity.class));
        draw(again.findViewById(R.id.PatternLock), 3, 4, 5);
        assertTrue(again.isFinishing());
        assertFalse(db.isLockedPackageName(CHAT));
    }

    @Test
    public void forgotPinPanelSetsNewPinThatUnlocks() throws Exception {
        lockChat();
        UnlockPasswordActivity a = open(UnlockPasswordActivity.class, lockIntent(UnlockPasswordActivity.class));
        // The forgot-PIN flow stays inside the unlock activity. The right answer reveals the
        // new-PIN panel, and four digits reveal the confirm panel.
        a.findViewById(R.id.tvForgotPassword).performClick();
        ((EditText) a.findViewById(R.id.edtAnswer)).setText("rex");
        a.findViewById(R.id.tvSubmit).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llSetPin).getVisibility());
        pin(a.findViewById(R.id.rvSetPasswordForgot), "5678");
        assertEquals(View.VISIBLE, a.findViewById(R.id.llSetPinConfirm).getVisibility());
        RecyclerView confirm = a.findViewById(R.id.rvSetPasswordForgotConfirm);
        // After two confirm digits, the second confirm dot shows the filled drawable. After all
        // four, the PIN is saved as "5 6 7 8" and the forgot panel is hidden.
        pin(confirm, "56");
        assertEquals(R.drawable.ic_password_fill_theme_zero, shadowOf(((ImageView) a.findViewById(R.id.ivSecondForgotConfirm)).getDrawable()).getCreatedFromResId());
        pin(confirm, "78");
        assertEquals("5 6 7 8", SharedPrefrencesData.getPassword(Constant.SETPASSWORD));
        assertEquals(View.GONE, a.findViewById(R.id.rlForgotPassword).getVisibility());
        // The main keypad now accepts the new PIN, finishing the screen and unlocking CHAT.
        pin(a.findViewById(R.id.rvSetPassword), "5678");
        assertTrue(a.isFinishing());
        assertFalse(db.isLockedPackageName(CHAT));
    }

    @Test
    public void appListLeavesOutSystemAppsAndFollowsInstalls() throws Exception {
        String clock = "com.vendor.clock", news = "com.news.three";
        install(clock, Intent.CATEGORY_LAUNCHER);
        // Setting FLAG_SYSTEM on the installed clock package keeps it out of the list, even though
        // it has a launcher activity.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(clock).applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        assertEquals("[com.chat.one, com.mail.two]", appRows().toString());
        // reopened in the same run: the kept list still leaves the system app out
        assertEquals("[com.chat.one, com.mail.two]", appRows().toString());
        // a later start of the app, after one app was installed and another removed
        Constant.listFirstTimeGet.clear();
        // The activity and the package are both removed, so a launcher query no longer returns
        // MAIL.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(MAIL, MAIL + ".Main"));
        shadowOf(app.getPackageManager()).removePackage(MAIL);
        install(news, Intent.CATEGORY_LAUNCHER);
        assertEquals("[com.chat.one, com.news.three]", appRows().toString());
    }

    /** Opens the app list and returns the package names of its rows, sorted. */
    java.util.List<String> appRows() throws Exception {
        // Rows are read as soon as an adapter is attached. Sorting makes the result independent of
        // the list's order.
        RecyclerView rv = open(AppLockActivity.class, null).findViewById(R.id.rvAppLock);
        waitFor(() -> rv.getAdapter() != null);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvAppName)).getText().toString());
        Collections.sort(names);
        return names;
    }

    @Test
    public void lockForAnAppKeepsTheOpenUnlockScreen() throws Exception {
        lockChat();
        HomeActivity home = open(HomeActivity.class, null);
        UnlockPasswordActivity shown = open(UnlockPasswordActivity.class, lockIntent(UnlockPasswordActivity.class));
        // The run ends once HomeActivity is finishing while CHAT is in front. The unlock screen
        // that was already open for CHAT must stay open.
        foreground(startService(), CHAT, home::isFinishing);
        assertFalse(shown.isFinishing());
    }
}

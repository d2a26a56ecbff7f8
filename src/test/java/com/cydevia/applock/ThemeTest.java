package com.cydevia.applock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.activity.HomeActivity;
import com.cydevia.applock.activity.SetPatternActivity;
import com.cydevia.applock.activity.ThemeActivity;
import com.cydevia.applock.activity.UnlockPasswordActivity;
import com.cydevia.applock.activity.UnlockPatternActivity;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.view.PatternLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Themes (Home menu 3) and changing the PIN or lock type (Home menu 4). */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    static final int[] KEYS = {R.id.iv_0, R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7, R.id.iv_8, R.id.iv_9};

    @Test
    public void pinThemeChangesKeypad() {
        Activity theme = menu(3);
        pick(theme, 1);
        assertEquals("theme1", SharedPrefrencesData.getThemeName(Constant.THEME_NAME));
        assertEquals(str(R.string.password_type_pin_lock_2), SharedPrefrencesData.getPasswordType(Constant.LOCK_TYPE));
        Activity unlock = unlockWithPin("1");
        assertEquals(R.drawable.theme1, resId(unlock, R.id.ivPinBg));
        assertEquals(R.drawable.ic_password_fill_theme_one, resId(unlock, R.id.ivFirst));
    }

    @Test
    public void patternThemeWithDrawnPattern() {
        Activity theme = menu(3);
        Activity set = patternScreen(theme);
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 5);
        result(set, theme);
        assertEquals("theme4", SharedPrefrencesData.getThemeName(Constant.THEME_NAME));
        assertEquals(str(R.string.password_type_pattern_lock), SharedPrefrencesData.getPasswordType(Constant.LOCK_TYPE));
        Activity unlock = unlockScreen(UnlockPatternActivity.class);
        draw(unlock, 0, 1, 2, 5);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void cancelledPatternThemeChangesNothing() {
        Activity theme = menu(3);
        Activity set = patternScreen(theme);
        draw(set, 0, 4, 8);
        set.findViewById(R.id.tvCancel).performClick();
        result(set, theme);
        assertEquals("theme0", SharedPrefrencesData.getThemeName(Constant.THEME_NAME));
        assertEquals(str(R.string.password_type_pin_lock_2), SharedPrefrencesData.getPasswordType(Constant.LOCK_TYPE));
    }

    @Test
    public void changePin() {
        SharedPrefrencesData.SetPassword(Constant.SETPASSWORD, "1 2 3 4");
        changeToPin("2580");
        assertEquals("2 5 8 0", SharedPrefrencesData.getPassword(Constant.SETPASSWORD));
        assertTrue(unlockWithPin("2580").isFinishing());
    }

    @Test
    public void patternBackToPin() {
        SharedPrefrencesData.SetThemName(Constant.THEME_NAME, "theme2");
        SharedPrefrencesData.SetPasswordPattern(Constant.SETPASSWORD_PATTERN, "0,4,8");
        SharedPrefrencesData.SetPasswordType(Constant.LOCK_TYPE, str(R.string.password_type_pattern_lock));
        changeToPin("1397");
        assertEquals(str(R.string.password_type_pin_lock_2), SharedPrefrencesData.getPasswordType(Constant.LOCK_TYPE));
        assertEquals("theme2", SharedPrefrencesData.getThemeName(Constant.THEME_NAME));
        assertEquals("", SharedPrefrencesData.getTempThemeName(Constant.TEMP_THEME_NAME));
        assertTrue(unlockWithPin("1397").isFinishing());
    }

    /** Home menu 4, PIN, the new PIN twice; each screen's answer goes back to the one below. */
    private void changeToPin(String digits) {
        Activity type = menu(4);
        item(type.findViewById(R.id.rvPasswordType), 0).performClick();
        Activity set = forResult(type);
        pin(set, digits);
        Activity confirm = forResult(set);
        pin(confirm, digits);
        result(confirm, set);
        result(set, type);
        assertTrue(type.isFinishing());
    }

    private Activity patternScreen(Activity theme) {
        pick(theme, 4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return forResult(theme);
    }

    private static Activity menu(int pos) {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        item(home.findViewById(R.id.recycler_menu), pos).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return build(next);
    }

    private static void pick(Activity theme, int pos) {
        item(theme.findViewById(R.id.rvTheme), pos).performClick();
        theme.findViewById(R.id.tvThemeAppliedOrApply).performClick();
    }

    private static Activity unlockScreen(Class<? extends Activity> cls) {
        return Robolectric.buildActivity(cls, new Intent().putExtra("lock_package_name", "com.cydevia.applock")).setup().get();
    }

    static Activity unlockWithPin(String digits) {
        Activity unlock = unlockScreen(UnlockPasswordActivity.class);
        RecyclerView rv = unlock.findViewById(R.id.rvSetPassword);
        for (char c : digits.toCharArray()) item(rv, c == '0' ? 9 : c - '1').findViewById(R.id.rlButtonView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        return unlock;
    }

    static View item(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void pin(Activity a, String digits) {
        for (char c : digits.toCharArray()) a.findViewById(KEYS[c - '0']).performClick();
    }

    private static void draw(Activity a, int... nodes) {
        PatternLockView v = a.findViewById(R.id.PatternLock);
        v.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= nodes.length; i++) {
            int n = nodes[Math.min(i, nodes.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50 + 100 * (n % 3), 50 + 100 * (n / 3), 0));
        }
    }

    private static Activity forResult(Activity parent) {
        return build(shadowOf(parent).getNextStartedActivityForResult().intent);
    }

    private static void result(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static Activity build(Intent i) {
        try {
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static int resId(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String str(int id) {
        return androidx.test.core.app.ApplicationProvider.getApplicationContext().getString(id);
    }

    @Test
    public void newModeAppliedThemeGivesItsLockType() {
        Activity theme = Robolectric.buildActivity(ThemeActivity.class, new Intent().putExtra("key", "new")).setup().get();
        pick(theme, 0);
        assertEquals(str(R.string.password_type_pin_lock_2), shadowOf(theme).getNextStartedActivity().getStringExtra("new"));
    }

    @Test
    public void drawnPatternIsNotLogged() {
        Activity set = Robolectric.buildActivity(SetPatternActivity.class).setup().get();
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 5);
        assertEquals("0,1,2,5", SharedPrefrencesData.getPasswordPattern(Constant.SETPASSWORD_PATTERN));
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) assertFalse(l.tag + ": " + l.msg, l.msg.matches("[0125]"));
    }
}

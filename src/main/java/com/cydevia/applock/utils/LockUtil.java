/*
 * Sends the user to the home screen by starting the launcher's home activity.
 */
package com.cydevia.applock.utils;

import android.app.Activity;
import android.content.Intent;

public class LockUtil {

    /**
     * Shows the home screen (launcher).
     */
    public static void goHome(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Starts the launcher in its own task instead of on top of the caller's.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}

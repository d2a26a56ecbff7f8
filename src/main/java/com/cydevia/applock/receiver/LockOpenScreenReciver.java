/*
 * Broadcast receiver whose onReceive reads the intent's "type" string extra.
 */
package com.cydevia.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockOpenScreenReciver extends BroadcastReceiver {

    private boolean isfirst = true;

    @Override
    public void onReceive(Context context, Intent intent) {

        // getStringExtra yields null when the intent has no "type" extra.
        String type = intent.getStringExtra("type");

    }
}

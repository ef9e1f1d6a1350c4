/*
 * Turns a broadcast into a start of MainActivity. FLAG_ACTIVITY_NEW_TASK is added because a
 * receiver's Context is not an Activity, and Android needs that flag to start an activity from
 * such a context.
 */
package com.evvalio.clockor.icon.FloatWindow.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvalio.clockor.icon.MainActivity;

/**
 * Tap on the floating clock's notification: opens the app at its first page, the clock page.
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainIntent);
    }
}

/*
 * Handles the vision-board alarm broadcast. It shows a notification leading to Dashboard and then
 * calls NotificationAlarms for the next vision-board alarm, but only while a user is logged in.
 * Otherwise it logs and returns. The other two receivers differ only in icon, text, request code
 * and notification id.
 */
package com.evlalor.sticker.broadcastReceiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.utils.NotificationAlarms;

import preferences.AimPreferences;

public class BroadcastReceiverForVisionBoardAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A logged-out user gets no notification and no further alarm from this receiver, because
        // the rescheduling call is inside this branch.
        if (AimPreferences.getInstance(context).userIsLoggedInSuccessfully()) {
            Log.e("alarm", "LWAlarm Expiry: user logged in showing notification.");
            NotificationCompat.Builder mBuilder =
                    new android.support.v7.app.NotificationCompat.Builder(context)
                            .setSmallIcon(R.mipmap.vision_board_icon)
                            .setContentTitle("Aim Alert.")
                            .setContentText("Please set Vision Board Activities...");

            // Creates an explicit intent for an Activity in your app
            Intent notificationIntent = new Intent(context, Dashboard.class);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 14537657, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 1322 keeps this notification apart from the other two kinds, while a repeat
            // vision-board alarm replaces its own earlier one.
            mNotificationManager.notify(1322, mBuilder.build());
            NotificationAlarms.setAlarmForFutureVisionBoardNotification(context);
        } else {
            Log.e("alarm", "LWAlarm Expiry: user not logged in.");
        }
    }
}

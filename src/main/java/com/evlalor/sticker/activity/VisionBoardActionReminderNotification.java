/*
 * Activity with no layout that posts a reminder notification opening Dashboard, then finishes at
 * once.
 */
package com.evlalor.sticker.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.appscoopaimrealfocus.sticker.R;

public class VisionBoardActionReminderNotification extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addNotification();
        // Finishes right after posting, so nothing stays on screen.
        finish();
    }

    private void addNotification() {
        NotificationCompat.Builder builder =
                new android.support.v7.app.NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Aim Alert.")
                        .setContentText("Please set Vision Board Activities...");


        Intent notificationIntent = new Intent(this, Dashboard.class);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for this fixed request code and updates it
        // instead of making a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 14537657, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);

        // Posted under a fixed id, so a repeat launch replaces the shown reminder instead of
        // adding another.
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Builds the notification and issues it.
        mNotificationManager.notify(1322, builder.build());
    }
}

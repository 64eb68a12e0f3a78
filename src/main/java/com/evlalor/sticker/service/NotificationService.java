package com.evlalor.sticker.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.Dashboard;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import preferences.AimPreferences;

/**
 * Polls the clock every 30 seconds while running and posts a reminder when the current time
 * matches a fixed day and 06:30.
 */
public class NotificationService extends Service
{
    private int delay = 30*1000; //milliseconds
    private Handler handler;
    private Context context;

    @Override
    public void onCreate()
    {
        super.onCreate();

        context = this;
        handler = new Handler();
        // The first check runs 30 s after creation. The same Runnable re-posts itself after each
        // check, which keeps the poll going for as long as the handler lives.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                checkAndHit();
                handler.postDelayed(this, delay);
            }
        }, delay);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then starts the poll again.
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // This is a started service only, so binding returns no binder.
        return null;
    }

    private void checkAndHit() {


        AimPreferences aimPreferences = AimPreferences.getInstance(context);

        aimPreferences.getPaymentDate();

        Calendar Today = Calendar.getInstance();

        Calendar realDateSet = Calendar.getInstance();
        realDateSet.setTimeInMillis(aimPreferences.getPaymentDate());

        // Time since the payment date, in years
        double timeDiff = Today.getTimeInMillis() - realDateSet.getTimeInMillis();
        // Converts milliseconds to 365-day years. For example, 182.5 days gives 0.5.
        timeDiff = timeDiff / (1000L * 3600 * 24 * 365);
        Log.e("timeDiff", timeDiff+"");



        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int curDate = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH);

        calendar.get(Calendar.HOUR);
        int MINUTE = calendar.get(Calendar.MINUTE);

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String date24Hours = dateFormat.format(calendar.getTime());
        // "HH" yields 0–23, so 6 means morning. At 18:30 this gives 18, which never matches.
        int hour24 = Integer.parseInt(date24Hours.split(":")[0]);


            Log.e("Service","day : "+day+", curDate : "+curDate+", month : "+month);

            // The three checks are independent. A Monday that falls on the 1st posts two
            // reminders, and 1 January posts both LifeWheel and VisionBoard. The stored "From"
            // ends up as the last match.
            if(day == Calendar.MONDAY && hour24 == 6 && MINUTE == 30) // If it is Monday and Time is 06:30
            {
                aimPreferences.setFrom("TimeQuadrants");
                showNotification(this, "TimeQuadrants", "Set your Time Quadrants events.", 0);
            }
            if(curDate == 1 && hour24 == 6 && MINUTE == 30) //If Its day 1 and time is 06:30
            {
                aimPreferences.setFrom("LifeWheel");
                showNotification(this, "LifeWheel", "Set your life wheel objectives.", 1);
            }
            if(curDate == 1 && month == Calendar.JANUARY && hour24 == 6 && MINUTE == 30) // it is 1st January year 06:30
            {
                aimPreferences.setFrom("VisionBoard");
                showNotification(this, "VisionBoard", "Set your VisionBoard for year.", 2);
            }
    }




    public void showNotification(Context context, String from, String msg, int reqCode) {
        /** Create an intent that will be fired when the user clicks the notification.
         * The intent needs to be packaged into a {@link android.app.PendingIntent} so that the
         * notification service can fire it on our behalf.
         */
        Intent intent = new Intent(context, Dashboard.class);
        intent.putExtra("From",""+from);
        // Request codes 0, 1 and 2 keep the three PendingIntents separate. With flags 0, an
        // existing PendingIntent for the same code keeps its original extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, reqCode, intent, 0);
        /** Use NotificationCompat.Builder to set up our notification.*/
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        /** Set the icon that will appear in the notification bar. */
        builder.setSmallIcon(R.mipmap.app_icon);
        // Set the content for Notification
        builder.setContentTitle("Aim Alert");
        builder.setContentText(""+msg);
        /** Set the intent that will fire when the user taps the notification */
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        // Set autocancel
        builder.setAutoCancel(true);
        // Post a notification
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every reminder uses notification id 1, so a later one replaces one still showing. A
        // matching minute is usually seen by two polls, and the second post replaces the first.
        mNotificationManager.notify(1,  builder.build());

    }


    /**
     * Schedules a restart of this service shortly after its task is removed.
     * @param rootIntent
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Restarts this service about 100 ms after its task is removed. FLAG_ONE_SHOT lets the
        // PendingIntent be used only once.
        Intent restartService = new Intent(getApplicationContext(),
                this.getClass());
        restartService.setPackage(getPackageName());
        PendingIntent restartServicePI = PendingIntent.getService(
                getApplicationContext(), 1, restartService,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so while it sleeps the restart waits.
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 100,
                restartServicePI);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

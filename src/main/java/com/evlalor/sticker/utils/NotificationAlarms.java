package com.evlalor.sticker.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evlalor.sticker.broadcastReceiver.BroadcastReceiverFor4QuadrantAlarm;
import com.evlalor.sticker.broadcastReceiver.BroadcastReceiverForLifeWheelAlarm;
import com.evlalor.sticker.broadcastReceiver.BroadcastReceiverForVisionBoardAlarm;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Schedules three single-delivery alarms at 07:00: weekly on Monday, monthly on the 1st and yearly
 * on 1 January.
 */
public class NotificationAlarms {


    /**
     * AlarmManager.set delivers once, so each kind must be scheduled again after it fires.
     */
    public static void setAlarmsForFutureNotifications(Context context)
    {

        setAlarmForFutureLifeWheelNotification(context);
        setAlarmForFuture4QuadrantsNotification(context);
        setAlarmForFutureVisionBoardNotification(context);
    }


    /**
     * This method will set a one-time alarm for the LifeWheel on the next Monday 07:00am
     * 1) If it is before Monday 07:00am - set alarm for Monday 07:00am
     * 2) If it is MONDAY 07:00am or later - set alarm for the following Monday 07:00am
     */
    public static void setAlarmForFutureLifeWheelNotification(Context context){

        Intent intent = new Intent(context, BroadcastReceiverForLifeWheelAlarm.class);
        // Each kind has its own request code, so calling again replaces only that kind's pending
        // alarm. Changing a code would leave the old alarm scheduled alongside the new one.
        final int requestCode = 739175825;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        int curDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        String date = dateFormat.format(calendar.getTime());
        Log.e("alarm" ,"current time = "+date );

        if(Calendar.MONDAY == curDayOfWeek)
        {
            calendar.get(Calendar.AM_PM);
            int HOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);
            Log.e("alarm" ,"Today is monday and currentHour="+HOUR_OF_DAY );

            // On a Monday from 07:00 onward, the alarm moves a week ahead. Before 07:00 it stays
            // today.
            if(7 <= HOUR_OF_DAY) // means if current time is 07:00am or greater  then set the calendar for next Monday 07:00am
            {

                Log.e("alarm" ,"Hour is 7 or greater: value is="+HOUR_OF_DAY);
                calendar.add(Calendar.DATE,7);
            }else{
                Log.e("alarm" ,"Hour is < 7");
            }


        }else if(Calendar.MONDAY > curDayOfWeek) { // if today is < monday than add the difference of days to create next MONDAY

            // Only Sunday (1) is below MONDAY (2), so this always adds 1 day.
            int daysToAdd = Calendar.MONDAY - curDayOfWeek;

            calendar.add(Calendar.DATE,daysToAdd );


            Log.e("alarm" ,"Day is less than Monday");

        }else{ // if today is any day after monday


            Log.e("alarm" ,"Day is greater than Monday");
            // For example, Wednesday (4) gives 2 + 7 - 4 = 5 days ahead.
            int daysToAdd = ( Calendar.MONDAY + 7 ) - curDayOfWeek;
            calendar.add(Calendar.DATE,daysToAdd );
        }


        // since now the DAY is CORRECT ... ! its time to adjust HOURS and MINUTES

        calendar.set(Calendar.HOUR,7);
        // HOUR 7 with AM means 07 in 24-hour terms. Seconds and milliseconds keep their
        // current values.
        calendar.set(Calendar.AM_PM,Calendar.AM);
        calendar.set(Calendar.MINUTE,0);

        date = dateFormat.format(calendar.getTime());
        Log.e("alarm" ,"alarm date is = "+date );

        // RTC_WAKEUP fires at wall-clock time and wakes the device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }


    public static void setAlarmForFuture4QuadrantsNotification(Context context){

        Intent intent = new Intent(context, BroadcastReceiverFor4QuadrantAlarm.class);
        final int requestCode = 739175826;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode,
                intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        int curDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        String date = dateFormat.format(calendar.getTime());
        Log.e("alarm" ,"current time = "+date );

        if(1 == curDayOfMonth)  // if it is the first of the month
        {

            int HOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);
            Log.e("alarm" ,"Today is First of Month and currentHour="+HOUR_OF_DAY );
            if(7 <= HOUR_OF_DAY) // means if current time is 07:00am or greater  then set the calendar for next Month
            {

                Log.e("alarm" ,"Quadrant, Hour is 7 or greater: value is="+HOUR_OF_DAY);

                // Adding a month to the 1st keeps the day at 1.
                calendar.add(Calendar.MONTH,1);
            }else{

                Log.e("alarm" ,"Quadrant Hour is < 7");
            }

        }else if(1 < curDayOfMonth) // if today is not 1
        {
            // The day is set before the month is added. 31 January goes to 1 January, then 1
            // February. Adding first would give the end of February instead.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH,1);
            Log.e("alarm" ,"Day is Not 1st of month.");

        }




        // since now the DAY is CORRECT ... ! its time to adjust HOURS AND MINUTES


        calendar.set(Calendar.HOUR,7);
        calendar.set(Calendar.AM_PM,Calendar.AM);
        calendar.set(Calendar.MINUTE,0);

        date = dateFormat.format(calendar.getTime());
        Log.e("alarm" ,"next Quadrant alarm date is = "+date );

        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    public static void setAlarmForFutureVisionBoardNotification(Context context){

        Intent intent = new Intent(context, BroadcastReceiverForVisionBoardAlarm.class);
        final int requestCode = 739175827;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode,
                intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        int curDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        String date = dateFormat.format(calendar.getTime());
        Log.e("alarm" ,"current time = "+date );

        if(1 == curDayOfMonth && month == Calendar.JANUARY)  // if it is the first of January
        {

            int HOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);
            Log.e("alarm" ,"Today is First of new Year and currentHour="+HOUR_OF_DAY );
            if(7 <= HOUR_OF_DAY) // means if current time is 07:00am or greater  then set the calendar for next Year january 1st 07:00am
            {

                Log.e("alarm" ,"VisionB, Hour is 7 or greater: value is="+HOUR_OF_DAY);

                calendar.add(Calendar.YEAR,1);
            }else{

                Log.e("alarm" ,"VisionB Hour is < 7");
            }

        }else if(1 < curDayOfMonth || month > Calendar.JANUARY ) // if today is not 1st January
        {
            // The month is forced to January afterward. For example, 15 March 2024 becomes 1 March
            // 2025, then 1 January 2025.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.YEAR,1);
            Log.e("alarm" ,"Day is Not 1st January");

        }

        // since now the DAY is CORRECT ... ! its time to adjust MONTH, HOURS AND MINUTES


        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.HOUR,7);
        calendar.set(Calendar.AM_PM,Calendar.AM);
        calendar.set(Calendar.MINUTE,0);

        date = dateFormat.format(calendar.getTime());
        Log.e("alarm" ,"next VISION BOARD alarm date is = "+date );

        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
}

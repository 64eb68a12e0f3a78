/*
 * Handles the daily alarm broadcast. It clears three stored "notification shown" flags in
 * AimPreferences, for the life wheel, the four quadrants and the vision board. It then starts
 * DailyAlarmSchedulerActivity in a new task.
 */
package com.evlalor.sticker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evlalor.sticker.utils.DailyAlarmSchedulerActivity;

import java.util.Calendar;

import preferences.AimPreferences;

public class DailyAlarmBroadcastReceiver extends BroadcastReceiver {
 
	/**
	 * Set at the start of onReceive; the three reset methods read it, so they must run after that
	 * assignment.
	 */
	private AimPreferences aimPreferences;
	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, "DailyAlarmBroadcastReceiver onReceive is called", Toast.LENGTH_LONG);
		aimPreferences = AimPreferences.getInstance(context);

		// The Calendar is handed to each reset method, but none of them reads it, so all three
		// flags are cleared on every broadcast whatever the date.
		Calendar cal = Calendar.getInstance();
		resetLifeWheelNotificationShownFlag(cal, context);
		reset4QuadrantsNotificationShownFlag(cal, context);
		resetVisionBoardNotificationShownFlag(cal, context);

		// Scheduling is handed to DailyAlarmSchedulerActivity, which finishes at once without
		// setting an alarm, so no next day's alarm is set.
		rescheduleAlarmOnNextDay(context);
	}

	private void rescheduleAlarmOnNextDay(Context context) {
		// Program the next day's alarm
		Intent newIntent = new Intent(context, DailyAlarmSchedulerActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an Activity, and
		// starting an activity from it without this flag throws.
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(newIntent);
	}
	
	
	private void resetLifeWheelNotificationShownFlag(Calendar cal, Context context) {
		Toast.makeText(context, "Today is Not Monday", Toast.LENGTH_LONG);
		aimPreferences.setNotificationShownFlagForLifeWheel(false);
	}

	private void reset4QuadrantsNotificationShownFlag(Calendar cal, Context context) {
		Toast.makeText(context, "Today is Not 1st of Month", Toast.LENGTH_LONG);
		aimPreferences.setNotificationShownFlagFor4Quadrants(false);
	}

	private void resetVisionBoardNotificationShownFlag(Calendar cal, Context context) {
		Toast.makeText(context, "Today is Not 1st January", Toast.LENGTH_LONG);
		aimPreferences.setNotificationShownFlagForVisionBoard(false);
	}
}

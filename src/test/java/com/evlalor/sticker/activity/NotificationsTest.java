/*
 * Checks the reminder paths: the NotificationService that Dashboard starts, the three alarm
 * receivers booked by NotificationAlarms, DailyAlarmBroadcastReceiver and the
 * VisionBoardActionReminderNotification activity. Each test posts through the notification and
 * alarm managers and reads them back through their Robolectric shadows via alarms() and
 * notifications(). Most tests then open Dashboard from a notification's content intent to see
 * which screen it lands on. The service test shifts the default time zone so the service's wall
 * clock reads a Monday morning, and restores the zone in a finally block so later tests keep the
 * real one.
 */
package com.evlalor.sticker.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evlalor.sticker.TestSupport;
import com.evlalor.sticker.broadcastReceiver.BroadcastReceiverFor4QuadrantAlarm;
import com.evlalor.sticker.broadcastReceiver.BroadcastReceiverForLifeWheelAlarm;
import com.evlalor.sticker.broadcastReceiver.BroadcastReceiverForVisionBoardAlarm;
import com.evlalor.sticker.fragment.Fourquadrant;
import com.evlalor.sticker.fragment.HomeFragment;
import com.evlalor.sticker.fragment.LifeWheel;
import com.evlalor.sticker.service.NotificationService;
import com.evlalor.sticker.utils.DailyAlarmSchedulerActivity;
import com.evlalor.sticker.utils.NotificationAlarms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import preferences.AimPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The polling service, the three alarms, the daily alarm and the vision-board reminder. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends TestSupport {

    private Application app;
    private AimPreferences prefs;

    @Before
    public void setUp() {
        // freshApp returns the preferences that the tests change below, such as the login status
        // that decides whether a fired alarm posts anything.
        prefs = freshApp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void serviceStartedByDashboardRemindsOnMondayAt0630AndItsTapOpensTheScreen() {
        openDashboard("agent@example.com");
        // Opening Dashboard must start the polling service. Its intent is kept so the same service
        // can be built and run below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());

        // The service reads the wall clock through Calendar.getInstance(): a fixed-offset default zone
        // makes "now" a Monday (not the 1st) at 06:30:05 local time.
        long now = System.currentTimeMillis();
        // Worked in UTC: the clock is set to 06:30:05, then moved forward one day at a time until
        // it reads a Monday that is not the 1st, which also rules out 1 January. For example, from
        // Friday the 30th the loop stops at Monday the 2nd, and a Monday that falls on the 1st is
        // skipped to the following Monday.
        Calendar monday = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        monday.setTimeInMillis(now);
        monday.set(Calendar.HOUR_OF_DAY, 6);
        monday.set(Calendar.MINUTE, 30);
        monday.set(Calendar.SECOND, 5);
        do {
            monday.add(Calendar.DATE, 1);
        } while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY || monday.get(Calendar.DATE) == 1);
        TimeZone zone = TimeZone.getDefault();
        Notification notification;
        try {
            // The raw offset is the gap between that Monday and now, so "now" in the default zone
            // reads Monday 06:30:05 while the real clock is unchanged. The gap is always positive
            // and under fifteen days, at most about 1.3 billion ms, so the int cast cannot
            // overflow.
            TimeZone.setDefault(new SimpleTimeZone((int) (monday.getTimeInMillis() - now), "Monday0630"));
            ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, started).create();
            assertEquals(Service.START_STICKY, service.get().onStartCommand(started, 0, 1));
            // Advancing the main looper by thirty seconds lets work posted or delayed by the
            // service run before notification 1 is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            notification = notifications().getNotification(1);
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("Aim Alert", shadowOf(notification).getContentTitle());
        assertEquals("Set your Time Quadrants events.", shadowOf(notification).getContentText());
        // The saved intent behind the content PendingIntent is handed to a new Dashboard, which
        // must open on the four quadrants.
        Dashboard fromTap = openDashboard(shadowOf(notification.contentIntent).getSavedIntent(), "agent@example.com",
                new ArrayList<>());
        assertEquals(Fourquadrant.class, screen(fromTap).getClass());
        assertEquals("4 Quadrant- Focus -30-20-10", title(fromTap));

        // The 1st and 1 January reminders name LifeWheel and VisionBoard.
        NotificationService running = Robolectric.buildService(NotificationService.class).create().get();
        // showNotification is called directly, and its second argument names the target. A
        // LifeWheel tap must show the LifeWheel fragment, while a VisionBoard tap must start the
        // VisionBoard activity, found in the list passed to openDashboard.
        running.showNotification(running, "LifeWheel", "Set your life wheel objectives.", 1);
        fromTap = openDashboard(shadowOf(notifications().getNotification(1).contentIntent).getSavedIntent(),
                "agent@example.com", new ArrayList<>());
        assertEquals(LifeWheel.class, screen(fromTap).getClass());
        running.showNotification(running, "VisionBoard", "Set your VisionBoard for year.", 2);
        List<String> opened = new ArrayList<>();
        openDashboard(shadowOf(notifications().getNotification(1).contentIntent).getSavedIntent(),
                "agent@example.com", opened);
        assertTrue(opened.contains(VisionBoard.class.getName()));

        // Taken out of its task, it asks the alarm manager to start it again.
        running.onTaskRemoved(null);
        ScheduledAlarm restart = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, restart.type);
        assertEquals(NotificationService.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void eachAlarmRemindsWhileLoggedInAndBooksItsNextOne() {
        // Each row holds the receiver, the notification id, the text, then a Calendar field and
        // the value the trigger date must have in it: Monday for Life Wheel, day 1 of the month
        // for the quadrants, and day 1 of the year for the vision board.
        Object[][] kinds = {
                {BroadcastReceiverForLifeWheelAlarm.class, 1320, "Please set Life Wheel Activities...", Calendar.DAY_OF_WEEK, Calendar.MONDAY},
                {BroadcastReceiverFor4QuadrantAlarm.class, 1321, "Please set Quadrant Activities...", Calendar.DATE, 1},
                {BroadcastReceiverForVisionBoardAlarm.class, 1322, "Please set Vision Board Activities...", Calendar.DAY_OF_YEAR, 1},
        };
        prefs.setLoginStatus(true);
        NotificationAlarms.setAlarmsForFutureNotifications(app);
        // One alarm per receiver, each read below through the default zone at 07:00 with
        // RTC_WAKEUP.
        assertEquals(3, alarms().getScheduledAlarms().size());
        Intent tap = null;
        for (Object[] kind : kinds) {
            ScheduledAlarm alarm = alarmFor((Class<?>) kind[0]);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
            assertEquals(kind[4], at.get((Integer) kind[3]));

            alarms().fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
            Notification notification = notifications().getNotification((Integer) kind[1]);
            assertEquals(kind[2], shadowOf(notification).getContentText());
            // Once fired, each receiver must book its next alarm. alarmFor returns null when
            // nothing is scheduled for that receiver.
            assertTrue(alarmFor((Class<?>) kind[0]) != null);
            tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(Dashboard.class.getName(), tap.getComponent().getClassName());
            // The tap carries no From extra, and the checks below show that such an intent lands
            // on Home.
            assertNull(tap.getStringExtra("From"));
        }

        // The tap opens Dashboard on Home, which clears the three reminders.
        Dashboard fromTap = openDashboard(tap, "agent@example.com", new ArrayList<>());
        assertEquals(HomeFragment.class, screen(fromTap).getClass());
        // Only the last tap is opened, yet no notification remains, so Dashboard cancels all three
        // reminders.
        assertEquals(0, notifications().size());

        // Logged out: no reminder and no next alarm.
        prefs.setLoginStatus(false);
        // The Life Wheel alarm rebooked in the loop is fired again, now with login status false.
        ScheduledAlarm alarm = alarmFor(BroadcastReceiverForLifeWheelAlarm.class);
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications().size());
        assertNull(alarmFor(BroadcastReceiverForLifeWheelAlarm.class));
    }

    @Test
    public void dailyAlarmResetsTheShownFlagsAndStartsTheScheduler() {
        prefs.setNotificationShownFlagForLifeWheel(true);
        prefs.setNotificationShownFlagFor4Quadrants(true);
        prefs.setNotificationShownFlagForVisionBoard(true);
        // Nothing in the app schedules it; this is the broadcast its alarm would send.
        app.sendBroadcast(new Intent(app, DailyAlarmBroadcastReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.notificationShownForLifeWheel());
        assertFalse(prefs.notificationShownFor4Quadrants());
        assertFalse(prefs.notificationShownForVisionBoard());
        // The receiver shows no toast. It must reset all three flags and start the scheduler
        // activity.
        assertEquals(0, ShadowToast.shownToastCount());
        Intent scheduler = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyAlarmSchedulerActivity.class.getName(), scheduler.getComponent().getClassName());
        // A broadcast receiver has no activity task of its own, so starting an activity from it
        // requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((scheduler.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The scheduler activity must finish itself during setup.
        assertTrue(Robolectric.buildActivity(DailyAlarmSchedulerActivity.class, scheduler).setup().get().isFinishing());
    }

    @Test
    public void visionBoardReminderPostsItsNotificationAndCloses() {
        // Nothing in the app starts it; this is how it would be started.
        VisionBoardActionReminderNotification reminder = Robolectric.buildActivity(VisionBoardActionReminderNotification.class).setup().get();
        // The activity finishes during setup, after posting under id 1322 with the same text as
        // the vision-board alarm.
        assertTrue(reminder.isFinishing());
        Notification notification = notifications().getNotification(1322);
        assertEquals("Please set Vision Board Activities...", shadowOf(notification).getContentText());
        Dashboard fromTap = openDashboard(shadowOf(notification.contentIntent).getSavedIntent(), "agent@example.com",
                new ArrayList<>());
        assertEquals(HomeFragment.class, screen(fromTap).getClass());
        // Opening Dashboard from this tap must clear notification 1322.
        assertNull(notifications().getNotification(1322));
    }

    /**
     * Matches on the class name of the component in each alarm's saved PendingIntent, and returns
     * the first match, or null if none matches.
     */
    private ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}

/*
 * Exercises the calendar screens end to end in a Robolectric run. Before each test the local
 * Backend is started, a DeviceCalendar provider is registered under the calendar authority, and a
 * fresh agent opens the dashboard. Most tests publish a 4 Quadrant item or a Life Wheel objective
 * so an event lands on today. They then open it in the year, month or day view and edit, delete,
 * sync or swipe it. Assertions compare against today as captured when the test instance is built,
 * against rows read back from QuadrantDatabase or LifeWheelDatabase, and against rows the Backend
 * holds.
 */
package com.evlalor.sticker.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.TestSupport;
import com.evlalor.sticker.activity.CalendarDayViewActivity;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.database.CalendarSyncStatus;
import com.evlalor.sticker.database.FourQuadrantDatabase;
import com.evlalor.sticker.database.LifeWheelDatabase;
import com.evlalor.sticker.database.QuadrantDatabase;
import com.evlalor.sticker.model.ModelLifeWheel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import Database.Detailsdata;
import stubs.Backend;
import stubs.DeviceCalendar;

import static com.evlalor.sticker.fragment.FocusSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar: year, month and day views and the device-calendar sync, from the drawer, the Home tile
 * and 4 Quadrant's and Life Wheel's publishing on.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest extends TestSupport {
    /**
     * Captured once per test; day, month and hour expectations are taken from it, since published
     * items land on today.
     */
    private final Calendar today = Calendar.getInstance();
    private Dashboard dashboard;
    private String agent;

    @Before
    public void open() {
        Backend.start(); // the test of a save without network stops it
        // Registers DeviceCalendar as the provider for the calendar authority, so CalendarContract
        // queries in the sync test reach it.
        Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        freshApp();
        agent = newAgent();
        dashboard = openDashboard(agent);
    }

    @Test
    public void theYearViewReloadsTheServerEvents() {
        publishMoneyMaker(dashboard, "Call two past clients");
        // Empties the local quadrant table, so the only way back to one row is the calendar
        // reloading it from the server.
        QuadrantDatabase.getInstance(RuntimeEnvironment.getApplication()).deleteTable();
        drawer(dashboard, R.id.show_tracker);
        assertEquals("Calendar- Focus -30-20-10", title(dashboard));
        assertTrue(shown(dashboard) instanceof CalendarFragrament);
        waitUntil(() -> QuadrantDatabase.getInstance(RuntimeEnvironment.getApplication()).getAllRows().size() == 1);
        ModelLifeWheel event = QuadrantDatabase.getInstance(RuntimeEnvironment.getApplication()).getAllRows().get(0);
        assertEquals("Call two past clients", event.getActionRemark());
        // The reloaded row keeps the id the server stored.
        assertEquals(stored("quadrants", "ActionRemark", "Call two past clients").get("id"), event.getId());
    }

    @Test
    public void recurrenceCopiesKeepToMonthLengthsAndYears() {
        // Each row recurs 3 times, and its ActionRemark is its recurrence name. Weekly from
        // 24/12/2030 gives 24/12, 31/12 and 7/1/2031. Daily from 27/2/2030 gives 27/2, 28/2 and
        // 1/3, as 2030 has no 29 February. Daily from 31/12/2030 runs into 2031. Monthly from
        // 15/12/2030 gives 15/12, 15/1 and 15/2/2031.
        storedElsewhere("add_quadrant", "24/12/2030", "Weekly");
        storedElsewhere("add_quadrant", "27/2/2030", "Daily");
        storedElsewhere("add_quadrant", "31/12/2030", "Daily");
        storedElsewhere("add_quadrant", "15/12/2030", "Monthly");
        storedElsewhere("add_life_wheel_data", "24/12/2030", "Weekly"); // a life-wheel row with no Rate
        drawer(dashboard, R.id.show_tracker);
        for (ModelLifeWheel row : QuadrantDatabase.getInstance(RuntimeEnvironment.getApplication()).getAllRows()) {
            assertEquals("" + row.getMonth(), row.getUpdatedDate()); // the day view finds a row by it
        }
        // Twelve quadrant rows, three per series, sorted as strings by dates(), which is why
        // 1/1/2031 comes before 1/3/2030.
        assertEquals(Arrays.asList("1/1/2031", "1/3/2030", "15/1/2031", "15/12/2030", "15/2/2031", "2/1/2031", "24/12/2030",
                "27/2/2030", "28/2/2030", "31/12/2030", "31/12/2030", "7/1/2031"),
                dates(QuadrantDatabase.getInstance(RuntimeEnvironment.getApplication()).getAllRows()));
        // The life-wheel row expands only into the life-wheel store, weekly into 24/12, 31/12 and
        // 7/1/2031.
        assertEquals(Arrays.asList("24/12/2030", "31/12/2030", "7/1/2031"),
                dates(LifeWheelDatabase.getInstance(RuntimeEnvironment.getApplication()).getDetails(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void aTappedDateOpensItsMonth() {
        click(dashboard, R.id.iv_calendar);
        assertTrue(shown(dashboard) instanceof CalendarFragrament);
        // Taps day 20 of month 4 in the year grid; the toast echoes day, month and year, and the
        // month fragment opens with both kept in prefs.
        tapYearDay(dashboard.findViewById(R.id.calendar_year_view), 4, 20);
        assertEquals("20,4," + today.get(Calendar.YEAR), toast());
        assertTrue(shown(dashboard) instanceof CalendarMonthFragment);
        assertEquals(4, prefs().getMonth());
        assertEquals(20, prefs().getDay());
    }

    @Test
    public void aTappedDayListsItsEvents() {
        publishMoneyMaker(dashboard, "Call two past clients");
        waitUntil(() -> quadrants().getCount() == 1);
        View row = row(quadrants(), 0);
        assertEquals("Call two past clients", text(row, R.id.txtItem));
        // A quadrant row shows its quadrant's bullet (Money Makers: green).
        assertEquals(R.drawable.radio_button_green, shadowOf(row.findViewById(R.id.rl_life).getBackground()).getCreatedFromResId());

        View grid = dashboard.findViewById(R.id.calendar_month_view);
        // Picks a day other than today, 2 when today is the 1st and otherwise 1, so the published
        // event must vanish from the list.
        int other = today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        waitUntil(() -> findText(grid, "" + other) != null);
        findText(grid, "" + other).performClick();
        idle();
        assertEquals(other, prefs().getDay());
        assertEquals(0, quadrants().getCount());
        // Back on today's cell, the event returns.
        findText(grid, "" + today.get(Calendar.DAY_OF_MONTH)).performClick();
        idle();
        assertEquals(1, quadrants().getCount());
    }

    @Test
    public void editAndDeleteAQuadrantEvent() {
        publishMoneyMaker(dashboard, "Call two past clients");
        waitUntil(() -> quadrants().getCount() == 1);
        tapRow(quadrants(), 0);
        Dialog dialog = latestDialog();
        assertEquals("Update Event :", dialogText(dialog, R.id.txtHeader));
        // An empty name is refused before the dates are checked.
        setText(dialog, R.id.et_eventname, "");
        dialog.findViewById(R.id.btn_popcal_save).performClick();
        assertEquals("Event can't be empty!", toast());
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        setText(dialog, R.id.et_eventname, "Call three past clients");
        String start = dialogText(dialog, R.id.date_picker_start_time);
        // An end date one day before the start is refused; the end is then set back to the start
        // date read from the dialog.
        setText(dialog, R.id.date_picker_end_time, new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(yesterday.getTime()));
        dialog.findViewById(R.id.btn_popcal_save).performClick();
        assertEquals("Start Date can't be less than end Date!", toast());
        setText(dialog, R.id.date_picker_end_time, start);
        dialog.findViewById(R.id.btn_popcal_save).performClick();
        waitUntil(() -> stored("quadrants", "ActionRemark", "Call three past clients") != null);
        // The edit keeps the event's category on the server.
        assertEquals("MoneyMakers", stored("quadrants", "ActionRemark", "Call three past clients").get("Category"));
        waitUntil(() -> "Call three past clients".equals(text(row(quadrants(), 0), R.id.txtItem)));

        tapRow(quadrants(), 0);
        // Delete empties today's list at once; the server row goes afterwards, so the test waits
        // for that.
        latestDialog().findViewById(R.id.btn_popcal_delete).performClick();
        idle();
        assertEquals(0, quadrants().getCount());
        waitUntil(() -> stored("quadrants", "ActionRemark", "Call three past clients") == null);
    }

    @Test
    public void aRecurringEventCanOnlyBeViewed() {
        publishMoneyMaker(dashboard, "Open house");
        waitUntil(() -> quadrants().getCount() == 1);
        tapRow(quadrants(), 0);
        Dialog dialog = latestDialog();
        ((Spinner) dialog.findViewById(R.id.sp_recurrence)).setSelection(1);
        idle();
        setText(dialog, R.id.recurrence_count, "3");
        dialog.findViewById(R.id.btn_popcal_save).performClick();
        waitUntil(() -> "3".equals(stored("quadrants", "ActionRemark", "Open house").get("Recurrence_Count")));
        assertEquals("Daily", stored("quadrants", "ActionRemark", "Open house").get("RECURRENCE"));

        // Once the event recurs, the dialog opens for viewing only and saving is refused.
        tapRow(quadrants(), 0);
        assertEquals("View Event :", dialogText(latestDialog(), R.id.txtHeader));
        latestDialog().findViewById(R.id.btn_popcal_save).performClick();
        assertEquals("Recurring Event can be modified at device calendar only!", toast());
    }

    @Test
    public void aSavedSeriesKeepsToMonthLengthsAndYears() {
        // Publishes two Money Makers so today's list holds two rows; each saveSeries call moves
        // row 0 off today.
        click(dashboard, R.id.iv_four_quardent);
        click(dashboard, R.id.iv_money_maker);
        for (String item : new String[]{"Open house", "Call the lender"}) {
            type(dashboard.findViewById(R.id.fragment_replace_), R.id.txtItem, item);
            click(dashboard, R.id.business_add);
        }
        click(dashboard, R.id.txtBack);
        click(dashboard, R.id.iv_publish_icon);
        answer("Yes");
        answer("Yes");
        waitUntil(() -> shown(dashboard) instanceof CalendarMonthFragment && quadrants().getAdapter() != null && quadrants().getCount() == 2);
        // With the Backend stopped, saving the first row fails with a toast; the Backend is
        // started again before the series.
        Backend.stop(); // no network
        tapRow(quadrants(), 0);
        latestDialog().findViewById(R.id.btn_popcal_save).performClick();
        waitUntil(() -> "Event could not be saved on the server!".equals(toast()));
        Backend.start();

        // over the new year, ending next day at an earlier hour; then weekly to February's last day and on
        saveSeries("31/12/2030", "1/1/2031", "9:00", 3, "2");
        // Recurrence index 3 gives monthly copies, 31/12/2030 and 31/1/2031, so only the second
        // published item is left on today.
        waitUntil(() -> quadrants().getCount() == 1);
        saveSeries("21/2/2030", "21/2/2030", "10:00", 2, "3");
        // Index 2 gives weekly copies, 21/2, 28/2 and 7/3/2030, so the table holds the five rows
        // of both series.
        waitUntil(() -> QuadrantDatabase.getInstance(RuntimeEnvironment.getApplication()).getAllRows().size() == 5);
        assertEquals(Arrays.asList("21/2/2030", "28/2/2030", "31/1/2031", "31/12/2030", "7/3/2030"),
                dates(QuadrantDatabase.getInstance(RuntimeEnvironment.getApplication()).getAllRows()));
    }

    @Test
    public void editAndDeleteALifeWheelEvent() {
        click(dashboard, R.id.iv_my_life_wheel);
        // Adds a Life Wheel objective and publishes it from the calendar icon, so one life-wheel
        // row shows for today.
        addObjective(dashboard, 3, 2, "Finish the listing photos", 7);
        click(dashboard, R.id.iv_calender_icon_life_wheel);
        answer("Yes");
        waitUntil(() -> shown(dashboard) instanceof CalendarMonthFragment);
        waitUntil(() -> life().getAdapter() != null && life().getCount() == 1);

        tapRow(life(), 0);
        setText(latestDialog(), R.id.et_eventname, "Finish the photos and the video");
        latestDialog().findViewById(R.id.btn_popcal_save).performClick();
        waitUntil(() -> stored("life_wheel", "ActionRemark", "Finish the photos and the video") != null);
        // After the rename, the server row still has SpinnerValue Work.
        assertEquals("Work", stored("life_wheel", "ActionRemark", "Finish the photos and the video").get("SpinnerValue"));

        tapRow(life(), 0);
        latestDialog().findViewById(R.id.btn_popcal_delete).performClick();
        idle();
        assertEquals(0, life().getCount());
        // Deleting removes every life-wheel row stored for the agent on the Backend.
        waitUntil(() -> Backend.rows("life_wheel").stream().noneMatch(r -> agent.equals(r.get("email"))));
    }

    @Test
    public void longPressOpensTheDayView() {
        publishMoneyMaker(dashboard, "Call two past clients");
        waitUntil(() -> quadrants().getCount() == 1);
        longPressRow(quadrants(), 0);
        Intent dayView = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CalendarDayViewActivity.class.getName(), dayView.getComponent().getClassName());
        // NumericMonth is one-based, hence Calendar.MONTH plus 1, and From names the quadrant list
        // as the source.
        assertEquals("" + (today.get(Calendar.MONTH) + 1), dayView.getStringExtra("NumericMonth"));
        assertEquals("" + today.get(Calendar.DAY_OF_MONTH), dayView.getStringExtra("Date"));
        assertEquals("Quadrant", dayView.getStringExtra("From"));
    }

    @Test
    public void syncPutsEachNewEventInTheDeviceCalendarOnce() {
        publishMoneyMaker(dashboard, "Call two past clients");
        // The sync button offers groups of events; Quadrant_events syncs the quadrant ones.
        click(dashboard, R.id.fabCalSync);
        latestDialog().findViewById(R.id.Quadrant_events).performClick();
        waitUntil(() -> "New Calendar events data sync successfully!".equals(toast()));
        Intent insert = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Call two past clients", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertNull(insert.getStringExtra(CalendarContract.Events.RRULE)); // a single event
        // One row in CalendarSyncStatus records the synced event.
        assertEquals(1, CalendarSyncStatus.getInstance(RuntimeEnvironment.getApplication()).getAllTs().size());
        // The device's calendar app saves what it was handed.
        DeviceCalendar.saveEvent(RuntimeEnvironment.getApplication(), insert);
        Cursor events = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE}, null, null, null);
        assertTrue(events.moveToFirst());
        assertEquals("Call two past clients", events.getString(0));
        events.close();

        // A second sync finds nothing new: the dialog closes and no insert is started.
        click(dashboard, R.id.fabCalSync);
        latestDialog().findViewById(R.id.Quadrant_events).performClick();
        waitUntil(() -> !latestDialog().isShowing());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void backGoesToTheYear() {
        click(dashboard, R.id.iv_calendar);
        tapYearDay(dashboard.findViewById(R.id.calendar_year_view), 4, 20);
        // Back from a month opened by a year tap returns to the year view.
        dashboard.onBackPressed();
        idle();
        assertTrue(shown(dashboard) instanceof CalendarFragrament);
    }

    @Test
    public void theDayViewShowsTheDayHourByHour() {
        CalendarDayViewActivity day = openDayView();
        ListView hours = (ListView) day.findViewById(R.id.lstHours);
        // One row per hour, 12 am to 11 pm; the published event sits in the row of the current
        // hour.
        assertEquals(24, hours.getCount());
        assertEquals("12 am", text(row(hours, 0), R.id.txtHour));
        assertEquals("11 pm", text(row(hours, 23), R.id.txtHour));
        int hour = today.get(Calendar.HOUR_OF_DAY);
        assertEquals("Call two past clients", text(row(hours, hour), R.id.txtEvent));
        String month = new SimpleDateFormat("MMMM", Locale.US).format(today.getTime());
        int date = today.get(Calendar.DAY_OF_MONTH);
        assertEquals(date + " " + month + " " + today.get(Calendar.YEAR), text(day.findViewById(R.id.txtMonth).getRootView(), R.id.txtMonth));

        // A right-to-left swipe goes to the next day of the month, another swipe back.
        swipe(hours, 300, 20);
        // On the month's last day the swipe stays on the same day, so the empty-row check is made
        // only when the day moved.
        int next = date < today.getActualMaximum(Calendar.DAY_OF_MONTH) ? date + 1 : date;
        assertEquals(next + " " + month + " " + today.get(Calendar.YEAR), text(hours.getRootView(), R.id.txtMonth));
        if (next != date) {
            assertEquals("", text(row(hours, hour), R.id.txtEvent));
        }
        // A left-to-right swipe returns to the original day and its event.
        swipe(hours, 20, 300);
        assertEquals(date + " " + month + " " + today.get(Calendar.YEAR), text(hours.getRootView(), R.id.txtMonth));
        assertEquals("Call two past clients", text(row(hours, hour), R.id.txtEvent));
    }

    @Test
    public void editAndDeleteAnHoursEvent() {
        CalendarDayViewActivity day = openDayView();
        ListView hours = (ListView) day.findViewById(R.id.lstHours);
        int hour = today.get(Calendar.HOUR_OF_DAY);
        // A long press on the event's hour opens the editor; an empty name is refused before the
        // rename is saved.
        longPressRow(hours, hour);
        Dialog dialog = latestDialog();
        assertEquals("Update Event :", dialogText(dialog, R.id.txtHeader));
        setText(dialog, R.id.et_eventname, "");
        dialog.findViewById(R.id.btn_popcal_save).performClick();
        assertEquals("Event can't be empty!", toast());
        setText(dialog, R.id.et_eventname, "Call three past clients");
        dialog.findViewById(R.id.btn_popcal_save).performClick();
        idle();
        assertEquals("Call three past clients", text(row(hours, hour), R.id.txtEvent));

        longPressRow(hours, hour);
        latestDialog().findViewById(R.id.btn_popcal_delete).performClick();
        idle();
        assertEquals("", text(row(hours, hour), R.id.txtEvent));
        // Deleting clears the hour and leaves no quadrant rows locally.
        assertEquals(0, QuadrantDatabase.getInstance(RuntimeEnvironment.getApplication()).getAllRows().size());
    }

    @Test
    public void aBlankCellBeforeDayOneSelectsNoDay() {
        click(dashboard, R.id.iv_calendar);
        // Uses March unless its 1st is a Sunday, and then April, whose 1st is a Wednesday since
        // March has 31 days; either way some cells before day 1 are blank.
        int month = new GregorianCalendar(today.get(Calendar.YEAR), Calendar.MARCH, 1).get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? Calendar.APRIL : Calendar.MARCH;
        tapYearDay(dashboard.findViewById(R.id.calendar_year_view), month, 15);
        View grid = dashboard.findViewById(R.id.calendar_month_view);
        waitUntil(() -> findText(grid, "15") != null);
        // Position 7 is the first cell after the weekday names, blank as the 1st is no Sunday.
        ((ViewGroup) ((ViewGroup) grid).getChildAt(1)).getChildAt(7).findViewById(R.id.row_cm_tv_day).performClick();
        idle();
        // The blank cell changes nothing: day 15, picked in the year view, stays selected.
        assertEquals(15, prefs().getDay());
    }

    @Test
    public void theDayStoresKeepToTheYearAndToTheirColumns() {
        Context app = RuntimeEnvironment.getApplication();
        int year = today.get(Calendar.YEAR);
        FourQuadrantDatabase four = new FourQuadrantDatabase(app);
        // The same entry goes into each store for this year and the previous one, and each search
        // for this year must find one row only.
        for (int y : new int[]{year, year - 1}) {
            QuadrantDatabase.getInstance(app).insertDetails(app, entry(y, "Open house", "q" + y));
            LifeWheelDatabase.getInstance(app).insertDetails(app, entry(y, "Open house", "l" + y));
            four.insertDetails(app, entry(y, "Open house", "f" + y));
        }
        assertEquals(1, QuadrantDatabase.getInstance(app).searchByDaynMonthYear(year, 5, 10).size());
        assertEquals(1, LifeWheelDatabase.getInstance(app).searchByDAyMonthYearLifeWheel(year, 5, 10).size());
        assertEquals(1, four.searchByDaynMonthYear(year, 5, 10).size());

        // An edited event keeps its time and its details each in its own column.
        Detailsdata details = new Detailsdata(app);
        // Inserts a detail at 9:30, then updates its time to 10:00 and its text; the select checks
        // that each landed in its own column.
        details.insert(app, "10/06", "9:30", "Call", "Bring the file", "7");
        details.update("Call", "Bring the keys", "10:00", "7");
        Cursor row = details.getReadableDatabase().rawQuery("select time, detail from details", null);
        assertTrue(row.moveToFirst());
        assertEquals("10:00", row.getString(0));
        assertEquals("Bring the keys", row.getString(1));
        row.close();
    }

    @Test
    public void aCrowdedLifeWheelHourEditsTheChosenEntry() {
        Context app = RuntimeEnvironment.getApplication();
        int year = today.get(Calendar.YEAR);
        LifeWheelDatabase life = LifeWheelDatabase.getInstance(app);
        // Two life-wheel entries share 9:30 on 10 June and differ only in time stamps 1 and 2; the
        // first name holds a comma.
        life.insertDetails(app, entry(year, "Call, then email", "1"));
        life.insertDetails(app, entry(year, "Gym", "2"));
        // Without "From" the day view shows the life wheel.
        Intent intent = new Intent(app, CalendarDayViewActivity.class).putExtra("Year", "" + year)
                .putExtra("NumericMonth", "6").putExtra("Date", "10");
        ListView hours = (ListView) Robolectric.buildActivity(CalendarDayViewActivity.class, intent).setup().get().findViewById(R.id.lstHours);
        // A long press on hour 9 lists both entries in a chooser; row 1 is the entry with time
        // stamp 2.
        longPressRow(hours, 9);
        ListView chooser = (ListView) latestDialog().findViewById(R.id.lstBody);
        assertEquals(2, chooser.getCount());
        tapRow(chooser, 1);
        Dialog editor = latestDialog();
        // The editor shows the entry's stored start date in dd/MM/yy.
        assertEquals("01/06/25", dialogText(editor, R.id.date_picker_start_time));
        // December to January of the next year is a valid range.
        setText(editor, R.id.date_picker_start_time, "20/12/25");
        setText(editor, R.id.date_picker_end_time, "05/01/26");
        setText(editor, R.id.et_eventname, "Swim");
        editor.findViewById(R.id.btn_popcal_save).performClick();
        // Only the chosen entry is renamed; the other keeps its name, comma included.
        assertEquals("Swim", life.searchByTimeS("2").getActionRemark());
        assertEquals("Call, then email", life.searchByTimeS("1").getActionRemark());
    }

    /** An entry at 9:30 on 10 June of that year. */
    private static ModelLifeWheel entry(int year, String name, String timeStamp) {
        ModelLifeWheel entry = new ModelLifeWheel();
        entry.setActionRemark(name);
        entry.setTimeStamp(timeStamp);
        entry.setUpdatedDate("6");
        entry.setYear(year);
        entry.setMonth(6);
        entry.setDay(10);
        entry.setHour(9);
        // Start and end dates stay 01/06/25 whatever the year argument; only the year field
        // follows it.
        entry.setStartDate("01/06/25");
        entry.setEndDate("01/06/25");
        entry.setCompleteStartTime("9:30");
        entry.setCompleteEndTime("9:45");
        return entry;
    }

    /**
     * The month view's list of quadrant events for the selected day.
     */
    private ListView quadrants() {
        return (ListView) dashboard.findViewById(R.id.listviewQuadrant);
    }

    /**
     * The month view's list of life-wheel events for the selected day.
     */
    private ListView life() {
        return (ListView) dashboard.findViewById(R.id.listviewLife);
    }

    /** Today's month from a published item, then the day view of that item's day, as its long press opens it. */
    private CalendarDayViewActivity openDayView() {
        publishMoneyMaker(dashboard, "Call two past clients");
        waitUntil(() -> quadrants().getCount() == 1);
        longPressRow(quadrants(), 0);
        Intent dayView = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(CalendarDayViewActivity.class, dayView).setup().get();
    }

    /** A horizontal swipe across the list, then the row click the list delivers at the end of it. */
    private static void swipe(ListView list, float fromX, float toX) {
        // The touch listener set on the list detects the swipe. It gets ACTION_DOWN at fromX and
        // ACTION_UP at toX 30 ms later, both at y 50, so 300 to 20 is a right-to-left swipe.
        View.OnTouchListener detector = shadowOf(list).getOnTouchListener();
        detector.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        detector.onTouch(list, MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, toX, 50, 0));
        list.performItemClick(row(list, 0), 0, 0);
        idle();
    }

    /** The first row of today's list saved as a series from start at 10:00 to end at endTime. */
    private void saveSeries(String start, String end, String endTime, int recurrence, String count) {
        tapRow(quadrants(), 0);
        Dialog dialog = latestDialog();
        ((Spinner) dialog.findViewById(R.id.sp_recurrence)).setSelection(recurrence);
        // idle() runs the main looper, so the spinner selection is handled before the count and
        // dates are typed.
        idle();
        setText(dialog, R.id.recurrence_count, count);
        setText(dialog, R.id.date_picker_start_time, start);
        setText(dialog, R.id.date_picker_end_time, end);
        setText(dialog, R.id.time_picker_start_time, "10:00");
        setText(dialog, R.id.time_picker_end_time, endTime);
        dialog.findViewById(R.id.btn_popcal_save).performClick();
        idle();
    }

    /** A calendar row that the agent stored from another device, recurring 3 times. */
    private void storedElsewhere(String rule, String start, String recurrence) {
        // The start date splits into day, month and year; 24/12/2030 gives DAY 24, MONTH and
        // UpdatedDate 12, and YEAR 2030.
        String[] d = start.split("/");
        Map<String, String> row = new HashMap<>();
        String[] fields = {"rule", rule, "email", agent, "ActionRemark", recurrence, "TimeStamp", start, "StartDate", start,
                "EndDate", start, "StartTime", "9:30", "EndTime", "9:30", "RECURRENCE", recurrence, "Recurrence_Count", "3",
                "UpdatedDate", d[1], "DAY", d[0], "MONTH", d[1], "YEAR", d[2], "HOUR", "9"};
        for (int i = 0; i < fields.length; i += 2) {
            row.put(fields[i], fields[i + 1]);
        }
        // Posts the fields as form parameters through the app's request queue and ignores the
        // response, as a save from another device would.
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST,
                "https://api.example/aim_api/aim_functionapi.php?", response -> { }, error -> { }) {
            @Override
            protected Map<String, String> getParams() {
                return row;
            }
        });
        // Waits until the queued request has been served, so the row exists before the calendar
        // opens.
        waitForCalls();
    }

    /** The start dates of the rows, sorted, each checked against the row's day, month and year. */
    private static List<String> dates(List<ModelLifeWheel> rows) {
        List<String> dates = new ArrayList<>();
        for (ModelLifeWheel row : rows) {
            // Start dates carry no zero padding, so 1/3/2030 must match day 1, month 3 and year
            // 2030.
            assertEquals(row.getStartDate(), row.getDay() + "/" + row.getMonth() + "/" + row.getYear());
            dates.add(row.getStartDate());
        }
        // Sorted as strings, not as dates.
        Collections.sort(dates);
        return dates;
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void setText(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }
}

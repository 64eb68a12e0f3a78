/*
 * Drives the Goal Sheet through the running Dashboard as a user would. Each test starts from a
 * fresh app and a new agent, opens the sheet from the drawer and waits for its loading dialog to
 * close. It then types goals, taps the year and month calendars, and checks toasts, field values,
 * stored rows and the local goal and event tables. The yearly goal is saved under month 13 and
 * serves as the cap on monthly sales. Event days are created, copied and pasted by long presses on
 * the month grid.
 */
package com.evlalor.sticker.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.TestSupport;
import com.evlalor.sticker.activity.CalendarDayViewActivity;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.adapter.GoalSheetMonthGridAdapter;
import com.evlalor.sticker.database.GoalSheetDatabase;
import com.evlalor.sticker.database.QuadrantDatabase;
import com.evlalor.sticker.model.ModelLifeWheel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import stubs.DeviceCalendar;

import static com.evlalor.sticker.fragment.FocusSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goal Sheet, year and month, from the drawer on. */
@RunWith(RobolectricTestRunner.class)
public class GoalSheetTest extends TestSupport {
    /**
     * This is Calendar's zero-based March. The app's one-based month strings for it read "3", as
     * in monthGoal("3") and the day view's NumericMonth extra.
     */
    private static final int MARCH = 2;
    /**
     * The year is read from the clock once per test instance, so checks such as "March <year>"
     * follow the current year. Tests that leave it use year + 1.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);
    private Dashboard dashboard;
    private String agent;

    @Before
    public void openGoalSheet() {
        // Registers the stub calendar provider under the "com.android.calendar" authority before
        // the app starts, so the app's queries to that authority reach the stub.
        Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        freshApp();
        // Each test gets its own agent, and stored goal rows are looked up by this agent's
        // user_id.
        agent = newAgent();
        dashboard = openDashboard(agent);
        drawer(dashboard, R.id.goal_sheet);
        assertEquals("Goal Sheet", title(dashboard));
        // The waits on the fragment and then on the dialog come before any typing.
        waitUntil(() -> shown(dashboard) instanceof GoalSheet);
        // The goals are loaded behind a "Loading..." dialog before anything can be typed.
        waitUntil(() -> !latestDialog().isShowing());
    }

    @Test
    public void theStoredYearlyGoalIsLoaded() {
        // Going Home and back replaces the Goal Sheet, so the values checked below come from
        // storage and not from the fields just typed.
        setYearlyGoal("40", "5000");
        drawer(dashboard, R.id.home);
        drawer(dashboard, R.id.goal_sheet);
        waitUntil(() -> text(dashboard, R.id.et_total_sales).equals("40"));
        assertEquals("5000", text(dashboard, R.id.et_avg_commision));
        // Projected income is recomputed on load as sales times commission: 40 × 5000 = 200000.
        assertEquals("200000", text(dashboard, R.id.tv_projected_income));
    }

    @Test
    public void setTheYearlyGoal() {
        // Touching the field, not typing in it, is what brings the save button fab2 into view, as
        // the next assertion checks.
        touch(R.id.et_avg_commision);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.fab2).getVisibility());
        type(screen(), R.id.et_avg_commision, "5000");
        // An empty field, or a number too large for an int: nothing is saved or sent, and the button stays.
        click(dashboard, R.id.fab2);
        assertEquals("Please fill all the fields carefully.", toast());
        // 99999999999 exceeds Integer.MAX_VALUE (2147483647), so the projected income stays empty
        // instead of showing a product.
        type(screen(), R.id.et_total_sales, "99999999999");
        assertEquals("", text(dashboard, R.id.tv_projected_income));
        click(dashboard, R.id.fab2);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.fab2).getVisibility());
        // Neither refused save wrote a goals row for this agent.
        assertNull(stored("goals", "user_id", agent));

        setYearlyGoal("40", "5000");
        assertEquals("200000", text(dashboard, R.id.tv_projected_income));
        // A valid save hides fab2 again.
        assertEquals(View.GONE, dashboard.findViewById(R.id.fab2).getVisibility());
        Map<String, String> goal = stored("goals", "user_id", agent);
        // The yearly goal is stored with month "13", outside the 1 to 12 used by month rows such
        // as "3" for March.
        assertEquals("13", goal.get("month"));
        assertEquals("40", goal.get("totalsales"));
        assertEquals("200000", goal.get("projectedincome"));
        // The local table is read with the same month 13 and the current year.
        assertEquals(40, GoalSheetDatabase.getInstance(RuntimeEnvironment.getApplication())
                .getDetails(null, 13, year).get(0).getTotalSales());
    }

    @Test
    public void aTappedDateOpensItsMonth() {
        // tapYearDay takes the zero-based month. The month fragment opens on March of the current
        // year and records month 2 in the preferences.
        tapYearDay(dashboard.findViewById(R.id.calendar_year_view), MARCH, 15);
        assertTrue(shown(dashboard) instanceof GoalSheetMonthFragment);
        assertEquals("GoalSheet", title(dashboard));
        assertEquals(MARCH, prefs().getMonth());
        // The heading is found by its text anywhere under the month view.
        assertTrue(hasLabel(dashboard.findViewById(R.id.calendar_month_view), "March " + year));
    }

    @Test
    public void monthlySalesCannotExceedTheYearlyGoal() {
        setYearlyGoal("40", "5000");
        tapYearDay(dashboard.findViewById(R.id.calendar_year_view), MARCH, 15);
        // The month view shows the commission of the saved yearly goal, 5000.
        assertEquals("5000", text(dashboard, R.id.et_avg_commision));
        type(screen(), R.id.et_month_sales, "50");
        click(dashboard, R.id.fab);
        // 50 monthly sales exceed the yearly 40, so the save is refused and no row for month "3"
        // is written.
        assertEquals("It can not exceed yearly goals entered.", toast());
        assertNull(monthGoal("3"));

        type(screen(), R.id.et_month_sales, "4");
        // Monthly income is monthly sales times the yearly commission: 4 × 5000 = 20000.
        assertEquals("20000", text(dashboard, R.id.tv__monthly_income));
        click(dashboard, R.id.fab);
        waitUntil(() -> "Successfully Saved.".equals(toast()));
        // The stored row uses the one-based month "3" for March.
        assertEquals("4", monthGoal("3").get("monthsales"));

        // Dashboard reloads the goals into the same table, in the Goal Sheet's month convention.
        Dashboard again = openDashboard(agent);
        // The local table is queried with zero-based MARCH (2), while the stored row says "3". The
        // wait covers the reload that the new Dashboard starts.
        waitUntil(() -> GoalSheetDatabase.getInstance(RuntimeEnvironment.getApplication()).getDetails(null, MARCH, year).size() == 1);
        assertEquals(4, GoalSheetDatabase.getInstance(RuntimeEnvironment.getApplication())
                .getDetails(null, MARCH, year).get(0).getMonthTotalSales());
        drawer(again, R.id.goal_sheet);
        waitUntil(() -> text(again, R.id.et_total_sales).equals("40"));
        // Reopening March from the new Dashboard's year view fills the month field from the
        // reloaded table.
        tapYearDay(again.findViewById(R.id.calendar_year_view), MARCH, 1);
        assertEquals("4", text(again, R.id.et_month_sales));
    }

    @Test
    public void aMonthOfAnotherYearKeepsToThatYear() {
        setYearlyGoal("40", "5000");
        ((GoalSheet) shown(dashboard)).dateClicked(year + 1, MARCH, 15);
        // dateClicked is called directly with next year, which the year view on screen does not
        // show. idle() then lets the month view open.
        idle();
        // No yearly goal exists for year + 1, so the commission reads "Value not set.". Even 4
        // sales, below this year's 40, are then refused.
        assertEquals("Value not set.", text(dashboard, R.id.et_avg_commision));
        type(screen(), R.id.et_month_sales, "4");
        click(dashboard, R.id.fab);
        assertEquals("It can not exceed yearly goals entered.", toast());
        assertNull(monthGoal("3"));
    }

    @Test
    public void aDayOfTheGridOpensItsDayAndTakesEvents() {
        tapYearDay(dashboard.findViewById(R.id.calendar_year_view), MARCH, 15);
        View grid = dashboard.findViewById(R.id.calendar_month_view);
        // The grid fills its day cells after it opens, so the test waits for the cell reading
        // "15".
        waitUntil(() -> findText(grid, "15") != null);

        findText(grid, "15").performClick();
        // A click on a day only records the started intent, with the one-based month "3" and
        // "Quadrant" as its origin, so the day activity is built from that intent by hand.
        Intent dayView = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CalendarDayViewActivity.class.getName(), dayView.getComponent().getClassName());
        assertEquals("3", dayView.getStringExtra("NumericMonth"));
        assertEquals("Quadrant", dayView.getStringExtra("From"));
        CalendarDayViewActivity day = Robolectric.buildActivity(CalendarDayViewActivity.class, dayView).setup().get();
        assertEquals("15 March " + year, ((TextView) day.findViewById(R.id.txtMonth)).getText().toString());

        // A long press on a day without events opens the new-event form.
        findText(grid, "15").performLongClick();
        idle();
        // The latest dialog is the new-event form that the long press just showed.
        Dialog form = latestDialog();
        ((EditText) form.findViewById(R.id.et_eventname)).setText("Open house");
        form.findViewById(R.id.btn_popcal_save).performClick();
        idle();
        // Events are read back with zero-based MARCH. The stored remark is the event name typed in
        // the form.
        ArrayList<ModelLifeWheel> events = QuadrantDatabase.getInstance(RuntimeEnvironment.getApplication())
                .searchByDaynMonthYear(year, MARCH, 15);
        assertEquals(1, events.size());
        assertEquals("Open house", events.get(0).getActionRemark());
        // Once the day holds an event, its cell's background is drawn from the
        // time_quadrant_bullets image.
        assertEquals(R.mipmap.time_quadrant_bullets, shadowOf(findText(grid, "15").getBackground()).getCreatedFromResId());

        // A day with events offers to copy one, an empty day then to paste it.
        findText(grid, "15").performLongClick();
        // The dialog that offers the copy reads "Create the Data".
        assertEquals("Create the Data", answer("Copy Data"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy puts the event on the clipboard as text that starts with its remark followed by
        // '#'.
        assertTrue(clipboard.getText().toString().startsWith("Open house#"));
        // Day 16 holds no events, so its long press offers to paste.
        findText(grid, "16").performLongClick();
        answer("Paste Data");
        assertEquals("Open house", QuadrantDatabase.getInstance(RuntimeEnvironment.getApplication())
                .searchByDaynMonthYear(year, MARCH, 16).get(0).getActionRemark());
    }

    @Test
    public void aBlankCellOpensNothingAndPlainTextPastes() {
        // The test needs a blank cell in the grid, and it avoids a month that begins on a Sunday.
        // When 1 March is a Sunday, 1 April falls 31 days later, a Wednesday.
        int month = new GregorianCalendar(year, MARCH, 1).get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? MARCH + 1 : MARCH;
        tapYearDay(dashboard.findViewById(R.id.calendar_year_view), month, 15);
        View grid = dashboard.findViewById(R.id.calendar_month_view);
        waitUntil(() -> findText(grid, "15") != null);
        // The month view's second child is the day GridView, whose adapter item list holds "" for
        // each blank cell. indexOf then gives the first one.
        GridView days = (GridView) ((ViewGroup) grid).getChildAt(1);
        int blank = ((GoalSheetMonthGridAdapter) days.getAdapter()).getItemList().indexOf("");
        // A blank cell, here recycled from the first (green) cell, shows no background and opens no day.
        View cell = days.getAdapter().getView(blank, days.getChildAt(0), days).findViewById(R.id.row_cm_tv_day);
        assertNull(cell.getBackground());
        cell.performClick();
        // No activity was recorded as started by the click on the blank cell.
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // The long press is consumed, so no click (the day view) follows it.
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).setText("Open house");
        assertTrue(findText(grid, "16").performLongClick());
        answer("Paste Data");
        // Plain text put straight on the clipboard, without the '#' that a copy adds, still pastes
        // as the remark of day 16.
        assertEquals("Open house", QuadrantDatabase.getInstance(RuntimeEnvironment.getApplication())
                .searchByDaynMonthYear(year, month, 16).get(0).getActionRemark());
    }

    @Test
    public void eventsKeepThePickedOrShownYear() {
        tapYearDay(dashboard.findViewById(R.id.calendar_year_view), MARCH, 15);
        View grid = dashboard.findViewById(R.id.calendar_month_view);
        waitUntil(() -> findText(grid, "15") != null);
        QuadrantDatabase db = QuadrantDatabase.getInstance(RuntimeEnvironment.getApplication());
        findText(grid, "15").performLongClick();
        // The form's date_picker opens a DatePickerDialog, which becomes the latest dialog.
        Dialog form = latestDialog();
        ((EditText) form.findViewById(R.id.et_eventname)).setText("Open house");
        form.findViewById(R.id.date_picker).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // MARCH + 1 is zero-based April, so the picked date is 20 April of next year. Because it
        // differs from the tapped day, the event must be stored under the picked date.
        picker.updateDate(year + 1, MARCH + 1, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        form.findViewById(R.id.btn_popcal_save).performClick();
        // No idle() runs between the save click and this check, so the test expects the row to
        // exist at once.
        assertEquals(1, db.searchByDaynMonthYear(year + 1, MARCH + 1, 20).size());

        // Shown in that year, the day offers its event to copy, and a paste keeps the year.
        GridView days = (GridView) ((ViewGroup) grid).getChildAt(1);
        GoalSheetMonthGridAdapter adapter = (GoalSheetMonthGridAdapter) days.getAdapter();
        // updateCalendar switches the adapter to April of next year without using the screen.
        // getView then builds fresh cells, with no convertView, for days 20 and 21.
        adapter.updateCalendar(year + 1, MARCH + 1);
        adapter.getView(adapter.getItemList().indexOf("20"), null, days).findViewById(R.id.row_cm_tv_day).performLongClick();
        answer("Copy Data");
        adapter.getView(adapter.getItemList().indexOf("21"), null, days).findViewById(R.id.row_cm_tv_day).performLongClick();
        answer("Paste Data");
        // The pasted copy lands on the 21st in year + 1, the year shown, not the current one.
        assertEquals(1, db.searchByDaynMonthYear(year + 1, MARCH + 1, 21).size());
    }

    private View screen() {
        // This is the fragment container inside the Dashboard, which the type helper is given as
        // the root to search for field ids.
        return dashboard.findViewById(R.id.fragment_replace_);
    }

    /** Types the yearly goal after touching its fields (which shows the save button), then saves it. */
    private void setYearlyGoal(String sales, String commission) {
        touch(R.id.et_total_sales);
        type(screen(), R.id.et_total_sales, sales);
        touch(R.id.et_avg_commision);
        type(screen(), R.id.et_avg_commision, commission);
        click(dashboard, R.id.fab2);
        // Waiting for the success toast means callers go on only once the goal has saved.
        waitUntil(() -> "Successfully Saved.".equals(toast()));
    }

    private void touch(int id) {
        View field = dashboard.findViewById(id);
        long now = SystemClock.uptimeMillis();
        // Sends a touch down and a touch up 20 ms apart at (1, 1) in the field's own coordinates,
        // then calls idle(). A touch, unlike setText, is what reveals fab2.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private Map<String, String> monthGoal(String month) {
        // Stored goal rows are matched by the one-based month string.
        return stored("goals", "month", month);
    }

    private static boolean hasLabel(View root, String text) {
        // Searches depth-first for a TextView whose text equals the given text. contentEquals
        // compares against any CharSequence, styled text included.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        // A view that is neither a matching TextView nor a ViewGroup ends with false. The
        // instanceof test in the loop condition keeps such views from being cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (hasLabel(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}

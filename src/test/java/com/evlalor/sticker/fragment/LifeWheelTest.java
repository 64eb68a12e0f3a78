/*
 * Exercises the Life Wheel and its objective form, PieChartList, through the Dashboard. Each test
 * starts from a fresh app and a new agent and opens the wheel from Home's tile. Objectives are
 * added per slice, then listed, edited, deleted, published or refused. The checks read the list
 * view, the slice positions saved in the preferences, the LifeWheelOnlyDB and DBLifePosition
 * tables, and the rows the backend stored.
 */
package com.evlalor.sticker.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.TestSupport;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.database.DBLifePosition;
import com.evlalor.sticker.database.LifeWheelOnlyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Backend;

import java.util.Map;

import static com.evlalor.sticker.fragment.FocusSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Life Wheel and its objective form, from Home's tile on. LifeWheelSpinFragment is reached by nothing. */
@RunWith(RobolectricTestRunner.class)
public class LifeWheelTest extends TestSupport {
    private Dashboard dashboard;
    private String agent;

    @Before
    public void openLifeWheel() {
        freshApp();
        agent = newAgent();
        dashboard = openDashboard(agent);
        click(dashboard, R.id.iv_my_life_wheel);
        assertEquals("Life Wheel- Focus -30-20-10", title(dashboard));
    }

    @Test
    public void theWheelListsItsObjectivesWithTheirSliceColour() {
        assertTrue(shown(dashboard) instanceof LifeWheel);
        // A new agent starts with no objectives.
        assertEquals(0, list().getCount());
        addObjective(dashboard, 2, 2, "Lunch with the team", 7);
        ListView list = list();
        assertEquals(1, list.getCount());
        View row = row(list, 0);
        assertEquals("Lunch with the team", text(row, R.id.tv_list_cont));
        // Slice 2 is green: its objectives get the light-green dot.
        assertEquals(R.drawable.radio_button_light_green,
                shadowOf(((ImageView) row.findViewById(R.id.imgColorIndicator)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFreeSliceOpensTheFormAndATakenOneIsRefused() {
        tapSlice(dashboard, 5);
        PieChartList form = (PieChartList) shown(dashboard);
        // Slice 5's form gets its position and its colour as string arguments. The colour is
        // Color.YELLOW's int written in decimal.
        assertEquals("5", form.getArguments().getString("Pos"));
        assertEquals("" + Color.YELLOW, form.getArguments().getString("Color"));
        // Cancelling returns to the wheel before the same slice is filled.
        form.getView().findViewById(R.id.btn_cancel).performClick();
        idle();
        addObjective(dashboard, 5, 3, "Call Mum on Sunday", 8);
        tapSlice(dashboard, 5);
        // Once slice 5 holds an objective, tapping it again gives a refusal toast and stays on the
        // wheel.
        assertEquals("Already selected ! Please choose other option!", toast());
        assertTrue(shown(dashboard) instanceof LifeWheel);
    }

    @Test
    public void tappingARowEditsThatObjective() {
        addObjective(dashboard, 1, 2, "Gym twice a week", 6);
        tapRow(list(), 0);
        PieChartList form = (PieChartList) shown(dashboard);
        View v = form.getView();
        // A tapped row opens the form filled with that objective's remark and category.
        assertEquals("Gym twice a week", text(v, R.id.et_remarks));
        assertEquals("Work", text(v, R.id.spinner_value_text));
        type(v, R.id.et_remarks, "Gym three times a week");
        v.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals(1, list().getCount());
        assertEquals("Gym three times a week", text(row(list(), 0), R.id.tv_list_cont));
        // Saving an edit replaces the objective, leaving one row in the list and one in
        // LifeWheelOnlyDB.
        assertEquals(1, LifeWheelOnlyDB.getInstance(RuntimeEnvironment.getApplication()).getRowSize());
    }

    @Test
    public void longPressDeletesAnObjectiveAndFreesItsSlice() {
        addObjective(dashboard, 4, 5, "Walk every morning", 9);
        longPressRow(list(), 0);
        // No keeps the objective.
        assertEquals("Do you want to delete data?", answer("No"));
        assertEquals(1, list().getCount());
        // its category changed in an edit, the objective still goes: row, slice and slot
        tapRow(list(), 0);
        View v = shown(dashboard).getView();
        Spinner spinner = (Spinner) v.findViewById(R.id.spinner_search);
        spinner.setSelection(1);
        // After item 1 is selected, the form shows "Family" and the spinner returns to position 0,
        // and the wait covers both.
        waitUntil(() -> spinner.getSelectedItemPosition() == 0 && "Family".equals(text(v, R.id.spinner_value_text)));
        v.findViewById(R.id.btn_save).performClick();
        idle();
        longPressRow(list(), 0);
        answer("Yes");
        assertEquals(0, list().getCount());
        assertFalse(prefs().getLifeWheelPos().contains("4"));
        // Yes removes the row, drops "4" from the saved positions and empties DBLifePosition, even
        // though the category had changed.
        assertTrue(DBLifePosition.getInstance(RuntimeEnvironment.getApplication()).getDetails().isEmpty());
    }

    @Test
    public void publishSendsTheObjectivesAndOpensTheirMonth() {
        addObjective(dashboard, 3, 2, "Finish the listing photos", 7);
        click(dashboard, R.id.iv_calender_icon_life_wheel);
        // The calendar icon asks before it publishes.
        assertEquals("Do you want to publish data?", answer("Yes"));
        waitUntil(() -> shown(dashboard) instanceof CalendarMonthFragment);
        Map<String, String> sent = stored("life_wheel", "ActionRemark", "Finish the listing photos");
        assertNotNull(sent);
        assertEquals(agent, sent.get("email"));
        assertEquals("Work", sent.get("SpinnerValue"));
        // The backend's life_wheel row carries the agent's email, the category and the rating, all
        // as strings.
        assertEquals("7", sent.get("Rate"));
        assertEquals(0, LifeWheelOnlyDB.getInstance(RuntimeEnvironment.getApplication()).getRowSize());
        // After a publish, the local objectives and saved positions are cleared, which frees every
        // slice.
        assertEquals("", prefs().getLifeWheelPos());
        // The month opens on today, where the published objective now is.
        ListView life = (ListView) dashboard.findViewById(R.id.listviewLife);
        // The month view's list fills later, so the test waits for its one row.
        waitUntil(() -> life.getAdapter() != null && life.getAdapter().getCount() == 1);
        assertEquals("Finish the listing photos", text(row(life, 0), R.id.txtItem));
    }

    @Test
    public void aFailedPublishKeepsTheObjectivesAndTheirSlices() {
        addObjective(dashboard, 3, 2, "Finish the listing photos", 7);
        Backend.stop();
        try {
            click(dashboard, R.id.iv_calender_icon_life_wheel);
            answer("Yes");
            waitUntil(() -> "Oops, Something wrong happened, please try again.".equals(toast()));
        } finally {
            // The backend is restarted in finally so later tests find it running even if the wait
            // fails.
            Backend.start();
        }
        assertTrue(shown(dashboard) instanceof LifeWheel);
        assertEquals(1, list().getCount());
        // Positions are stored as slice numbers, each followed by a comma, so slice 3 alone reads
        // "3,".
        assertEquals("3,", prefs().getLifeWheelPos());
        assertEquals(1, DBLifePosition.getInstance(RuntimeEnvironment.getApplication()).getDetails().size());
    }

    @Test
    public void backAsksBeforeClosing() {
        dashboard.onBackPressed();
        idle();
        // Back asks before closing, and No keeps the wheel.
        assertEquals("Do you want to close this page?", answer("No"));
        assertTrue(shown(dashboard) instanceof LifeWheel);
        dashboard.onBackPressed();
        idle();
        answer("Yes");
        assertTrue(shown(dashboard) instanceof HomeFragment);
    }

    @Test
    public void saveNeedsRemarksAndARating() {
        tapSlice(dashboard, 0);
        View v = shown(dashboard).getView();
        // A new slice's form starts with the slice's own label as the category.
        assertEquals("Family", text(v, R.id.spinner_value_text));
        v.findViewById(R.id.btn_save).performClick();
        assertEquals("Fill mandatory fields.", toast());
        type(v, R.id.et_remarks, "Dinner together on Fridays");
        v.findViewById(R.id.btn_save).performClick();
        // Save is refused first with nothing filled, then with remarks but no rating.
        assertEquals("Fill mandatory fields.", toast());
        v.findViewById(RATINGS[7]).performClick();
        v.findViewById(R.id.btn_save).performClick();
        idle();
        assertTrue(shown(dashboard) instanceof LifeWheel);
        assertEquals("Dinner together on Fridays", text(row(list(), 0), R.id.tv_list_cont));
        // The new objective's slice 0 is recorded as "0,".
        assertEquals("0,", prefs().getLifeWheelPos());
    }

    @Test
    public void cancelSavesNothing() {
        tapSlice(dashboard, 6);
        View v = shown(dashboard).getView();
        type(v, R.id.et_remarks, "Not kept");
        v.findViewById(RATINGS[2]).performClick();
        v.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertTrue(shown(dashboard) instanceof LifeWheel);
        assertEquals(0, list().getCount());
        // Slice 6 was filled and rated but cancelled, so no row and no position are saved.
        assertEquals("", prefs().getLifeWheelPos());
    }

    private ListView list() {
        // The wheel's list of objectives.
        return (ListView) dashboard.findViewById(R.id.lstLifeWheelIncidents);
    }
}

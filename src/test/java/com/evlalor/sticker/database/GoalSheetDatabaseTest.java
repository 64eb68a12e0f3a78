/*
 * Checks that the goal-sheet store filters a month's rows by year as well as by month. It also
 * checks that the sales left for a year subtract only that year's monthly sales from the yearly
 * total.
 */
package com.evlalor.sticker.database;

import com.evlalor.sticker.TestSupport;
import com.evlalor.sticker.model.ModelGoalSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GoalSheetDatabaseTest {

    @Before
    public void freshApp() {
        TestSupport.freshApp();
    }

    @Test
    public void getDetailsKeepsOnlyTheMonthOfThisYear() {
        // Every row carries the yearly total of 1000; two rows fall in this year and one March row
        // falls in the previous year.
        GoalSheetDatabase db = GoalSheetDatabase.getInstance(RuntimeEnvironment.getApplication());
        int year = Calendar.getInstance().get(Calendar.YEAR);
        db.insertDetails(null, goal(3, year, 40));
        db.insertDetails(null, goal(4, year, 50));
        db.insertDetails(null, goal(3, year - 1, 60));

        // The previous year's March row, with 60, must be left out, so only the row with 40 comes
        // back.
        ArrayList<ModelGoalSheet> march = db.getDetails(null, 3, year);

        assertEquals(1, march.size());
        assertEquals(40, march.get(0).getMonthTotalSales());
        // 1000 minus this year's 40 and 50 gives 910; last year's 60 is not subtracted.
        assertEquals(1000 - 40 - 50, db.getSalesLeft(year));
    }

    /**
     * Builds a goal row with the yearly total of 1000 and the given month, year and monthly sales.
     */
    private static ModelGoalSheet goal(int month, int year, int monthSales) {
        ModelGoalSheet goal = new ModelGoalSheet();
        goal.setTotalSales(1000);
        goal.setMonth(month);
        goal.setYear(year);
        goal.setMonthTotalSales(monthSales);
        return goal;
    }
}

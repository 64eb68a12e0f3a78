/*
 * Drives Dashboard's navigation under Robolectric. Each row of SCREENS pairs a drawer item and a
 * Home tile with the fragment and toolbar title they must show, and the tests walk that table
 * through the drawer, through the tiles and through back presses. The back test also covers nested
 * screens: the quadrant lists, the calendar and goal-sheet months, the checklist and the lead
 * form. These must return to their parent without a dialog, and the test ends with the app-close
 * prompt on Home. Before each test a fresh app and a fake calendar provider are installed, and
 * backTo and closesWithDialog hold the two back-press checks shared by the cases.
 */
package com.evlalor.sticker.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.TestSupport;
import com.evlalor.sticker.fragment.Businessbuilders;
import com.evlalor.sticker.fragment.Buyers;
import com.evlalor.sticker.fragment.CEO;
import com.evlalor.sticker.fragment.CalendarFragrament;
import com.evlalor.sticker.fragment.CalendarMonthFragment;
import com.evlalor.sticker.fragment.DocUpload;
import com.evlalor.sticker.fragment.Fourquadrant;
import com.evlalor.sticker.fragment.GoalSheet;
import com.evlalor.sticker.fragment.GoalSheetMonthFragment;
import com.evlalor.sticker.fragment.Help;
import com.evlalor.sticker.fragment.HomeFragment;
import com.evlalor.sticker.fragment.LeadPage;
import com.evlalor.sticker.fragment.LifeWheel;
import com.evlalor.sticker.fragment.ListingPage;
import com.evlalor.sticker.fragment.Moneymakers;
import com.evlalor.sticker.fragment.SalesClosing;
import com.evlalor.sticker.fragment.Task;
import com.evlalor.sticker.fragment.ViewChecklistFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import preferences.AimPreferences;
import stubs.DeviceCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer, the Home tiles and back from each screen. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends TestSupport {

    /**
     * All three tests read the rows by index. The title at index 3 also serves as the assertion
     * message, so a failure names the screen.
     */
    private static final Object[][] SCREENS = {
            // drawer item, Home tile, screen, title
            {R.id.life_wheel, R.id.iv_my_life_wheel, LifeWheel.class, "Life Wheel- Focus -30-20-10"},
            {R.id.time_quadrent, R.id.iv_four_quardent, Fourquadrant.class, "4 Quadrant- Focus -30-20-10"},
            {R.id.business_at_glance, R.id.iv_business_at_glance, CEO.class, "CEO's Report"},
            {R.id.goal_sheet, R.id.iv_goal_sheet, GoalSheet.class, "Goal Sheet"},
            {R.id.lead_page, R.id.iv_lead_page, LeadPage.class, "Lead Page"},
            {R.id.listing_page, R.id.iv_listing_page, ListingPage.class, "Listings Page"},
            {R.id.sales_closing, R.id.iv_sales_closing, SalesClosing.class, "Sales Closing"},
            {R.id.buyers_info_checklist, R.id.iv_buyer, Buyers.class, "Buyers"},
            {R.id.show_tracker, R.id.iv_calendar, CalendarFragrament.class, "Calendar- Focus -30-20-10"},
            {R.id.mantras_doc_upload, R.id.iv_doc_upload, DocUpload.class, "Doc Upload"},
            {R.id.help, R.id.iv_help, Help.class, "Help"},
    };

    /** The screens whose back asks "Do you want to close this page?". */
    private static final List<Class<?>> ASKS = Arrays.asList(LifeWheel.class, Fourquadrant.class, LeadPage.class,
            ListingPage.class, SalesClosing.class, Buyers.class);

    private Application app;
    private Dashboard dashboard;

    @Before
    public void open() {
        freshApp();
        app = RuntimeEnvironment.getApplication();
        // Registered before Dashboard opens, so any query the screens make to the
        // com.android.calendar authority reaches the DeviceCalendar stub.
        Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        dashboard = openDashboard("agent@example.com");
    }

    @Test
    public void eachDrawerItemOpensItsScreenWithItsTitle() {
        for (Object[] s : SCREENS) {
            drawer(dashboard, (Integer) s[0]);
            assertEquals((String) s[3], s[2], screen(dashboard).getClass());
            assertEquals(s[3], title(dashboard));
        }
        drawer(dashboard, R.id.home);
        assertEquals(HomeFragment.class, screen(dashboard).getClass());
        assertEquals("HOME", title(dashboard));
        drawer(dashboard, R.id.vision_board);
        // Vision Board is not a fragment. Its drawer item starts the VisionBoard activity, which
        // appears as the next started activity on the application shadow.
        assertEquals(VisionBoard.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Logout is checked last because it finishes Dashboard. It must start Login and leave the
        // stored email empty.
        drawer(dashboard, R.id.logout);
        assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AimPreferences.getInstance(app).getEmail());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void eachHomeTileOpensItsScreenWithItsTitle() {
        for (Object[] s : SCREENS) {
            tile(dashboard, (Integer) s[1]);
            assertEquals((String) s[3], s[2], screen(dashboard).getClass());
            assertEquals(s[3], title(dashboard));
        }
        tile(dashboard, R.id.make_vision);
        assertEquals(VisionBoard.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromEachScreen() {
        // The top screens: a "close this page?" dialog where the screen has one, then Home.
        for (Object[] s : SCREENS) {
            drawer(dashboard, (Integer) s[0]);
            // Resetting the shadow first means a null latest dialog really shows that this back
            // press opened none, and not that a dialog was left over from an earlier screen.
            ShadowAlertDialog.reset();
            dashboard.onBackPressed();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (ASKS.contains(s[2])) {
                assertEquals((String) s[3], "Do you want to close this page?", shadowOf(dialog).getMessage());
                // For the screens in ASKS, the positive button is what reaches Home. The other
                // screens reach Home on the back press alone.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else {
                assertNull((String) s[3], dialog);
            }
            assertEquals((String) s[3], HomeFragment.class, screen(dashboard).getClass());
        }

        // The quadrant lists go back to the four quadrants.
        Object[][] lists = {{R.id.iv_money_maker, Moneymakers.class}, {R.id.iv_business_builder, Businessbuilders.class},
                {R.id.iv_task, Task.class}};
        // Each list is opened fresh from the four quadrants, so every back press is checked
        // against the same parent.
        for (Object[] list : lists) {
            drawer(dashboard, R.id.time_quadrent);
            tap(dashboard, (Integer) list[0]);
            assertEquals(list[1], screen(dashboard).getClass());
            backTo(Fourquadrant.class, "4 Quadrant- Focus -30-20-10");
        }

        // A calendar month goes back to the year; a goal-sheet month to the goal sheet.
        drawer(dashboard, R.id.show_tracker);
        ((CalendarFragrament) screen(dashboard)).dateClicked(2025, 5, 10);
        // dateClicked is given a year, month and day, and must swap the year view for the month
        // fragment.
        assertEquals(CalendarMonthFragment.class, screen(dashboard).getClass());
        backTo(CalendarFragrament.class, "Calendar- Focus -30-20-10");
        drawer(dashboard, R.id.goal_sheet);
        ((GoalSheet) screen(dashboard)).dateClicked(2025, 5, 10);
        assertEquals(GoalSheetMonthFragment.class, screen(dashboard).getClass());
        backTo(GoalSheet.class, "Goal Sheet");

        // The checklist goes back to Sales Closing, which then asks before closing.
        drawer(dashboard, R.id.sales_closing);
        tap(dashboard, R.id.btn_view_checklist);
        assertEquals(ViewChecklistFragment.class, screen(dashboard).getClass());
        // After the checklist returns, Sales Closing must still act as a top screen, so
        // closesWithDialog checks its prompt again.
        backTo(SalesClosing.class, "Sales Closing");
        closesWithDialog();

        // Lead Page opened again by CANCEL on its form still asks before closing.
        drawer(dashboard, R.id.lead_page);
        tap(dashboard, R.id.btn_new_leads);
        tap(dashboard, R.id.btn_edit);
        // The title shows that the form's cancel restored Lead Page, and closesWithDialog then
        // proves the restored screen kept its close prompt.
        assertEquals("Lead Page", title(dashboard));
        closesWithDialog();

        // Home asks to close the app.
        ShadowAlertDialog.reset();
        dashboard.onBackPressed();
        // On Home the prompt asks about closing the whole app. No button is pressed here.
        assertEquals("Do you want to close Aim?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Used for nested screens: one back press, no dialog at all, and the given parent fragment and
     * its title must then be showing.
     */
    private void backTo(Class<? extends Fragment> screen, String title) {
        ShadowAlertDialog.reset();
        dashboard.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(screen, screen(dashboard).getClass());
        assertEquals(title, title(dashboard));
    }

    /**
     * Used for top screens that ask first: the back press must show the close-page prompt, and its
     * positive button must land on Home.
     */
    private void closesWithDialog() {
        ShadowAlertDialog.reset();
        dashboard.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to close this page?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(HomeFragment.class, screen(dashboard).getClass());
    }
}

/*
 * Drives the 4 Quadrant screen and its Money Makers, Business Builders and Task lists through the
 * dashboard, starting each test with a fresh app, a new agent and the 4 Quadrant tile opened from
 * Home. Items added in any list land in the local Business_Builder_Database, read back by items(),
 * and a filled quadrant shows its tick image on its button. Publishing sends the items to the
 * backend, empties the local store and opens the calendar; declining the second question or a
 * backend failure leaves the items in place.
 */
package com.evlalor.sticker.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.TestSupport;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.database.Business_Builder_Database;
import com.evlalor.sticker.model.QuadrantModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Backend;

import java.util.ArrayList;
import java.util.Map;

import static com.evlalor.sticker.fragment.FocusSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 4 Quadrant and its Money Makers, Business Builders and Task lists, from Home's tile on. */
@RunWith(RobolectricTestRunner.class)
public class QuadrantTest extends TestSupport {
    /**
     * The dashboard opened for the new agent; every test clicks and reads views through it.
     */
    private Dashboard dashboard;
    /**
     * The new agent's identity, expected in the email column of published rows.
     */
    private String agent;

    @Before
    public void openFourQuadrant() {
        // freshApp runs first so no items from an earlier test remain in the database that items()
        // reads.
        freshApp();
        agent = newAgent();
        dashboard = openDashboard(agent);
        click(dashboard, R.id.iv_four_quardent);
        assertEquals("4 Quadrant- Focus -30-20-10", title(dashboard));
        assertTrue(shown(dashboard) instanceof Fourquadrant);
    }

    @Test
    public void filledQuadrantsShowTheirTick() {
        // An empty quadrant shows no tick. tick compares the resource its button's background was
        // created from.
        assertNotEquals(R.mipmap.green_quadrant_tick, tick(R.id.iv_money_maker));
        add(R.id.iv_money_maker, R.id.txtItem, "Call two past clients");
        add(R.id.iv_task, R.id.et_item, "File the paperwork");
        assertEquals(R.mipmap.green_quadrant_tick, tick(R.id.iv_money_maker));
        assertEquals(R.mipmap.blue_quadrant_tick, tick(R.id.iv_task));
        // Ticks are per quadrant: the empty business builder shows none while the other two do.
        assertNotEquals(R.mipmap.red_quadrant_tick, tick(R.id.iv_business_builder));
    }

    @Test
    public void eachButtonOpensItsQuadrant() {
        click(dashboard, R.id.iv_money_maker);
        assertTrue(shown(dashboard) instanceof Moneymakers);
        assertEquals("Money Makers", title(dashboard));
        // txtBack returns to 4 Quadrant between buttons, so each click reaches a button on that
        // screen.
        click(dashboard, R.id.txtBack);
        click(dashboard, R.id.iv_business_builder);
        assertTrue(shown(dashboard) instanceof Businessbuilders);
        assertEquals("Business Builders", title(dashboard));
        click(dashboard, R.id.txtBack);
        click(dashboard, R.id.iv_task);
        assertTrue(shown(dashboard) instanceof Task);
        assertEquals("Task", title(dashboard));
    }

    @Test
    public void publishSendsEveryItemAndOpensTheCalendar() {
        add(R.id.iv_money_maker, R.id.txtItem, "Call two past clients");
        add(R.id.iv_business_builder, R.id.et_business_txt, "Post on the blog");
        add(R.id.iv_task, R.id.et_item, "File the paperwork");
        click(dashboard, R.id.iv_publish_icon);
        // answer presses the named button and returns the dialog's message, so the question is
        // checked at the same time.
        assertEquals("Do you want to publish data?", answer("Yes"));
        waitUntil(() -> shown(dashboard) instanceof CalendarMonthFragment);
        // Each quadrant's rows get their own fixed CategoryColor, stored as a decimal string.
        assertEquals("2130837993", stored("quadrants", "ActionRemark", "Call two past clients").get("CategoryColor"));
        assertEquals("2130837992", stored("quadrants", "ActionRemark", "Post on the blog").get("CategoryColor"));
        Map<String, String> task = stored("quadrants", "ActionRemark", "File the paperwork");
        assertEquals("2130837989", task.get("CategoryColor"));
        assertEquals("Task", task.get("Category"));
        assertEquals(agent, task.get("email"));
        // A successful publish clears the local items.
        assertEquals(0, Business_Builder_Database.getInstance(RuntimeEnvironment.getApplication()).getAllData().size());
        // Today's month lists them, each with its quadrant's bullet.
        ListView quadrants = (ListView) dashboard.findViewById(R.id.listviewQuadrant);
        // The calendar's quadrant list must show all three items. Its adapter appears only after
        // loading, hence the null check.
        waitUntil(() -> quadrants.getAdapter() != null && quadrants.getAdapter().getCount() == 3);
    }

    @Test
    public void notAllFilledAsksAgainAndNoKeepsTheItems() {
        add(R.id.iv_money_maker, R.id.txtItem, "Call two past clients");
        click(dashboard, R.id.iv_publish_icon);
        // With only one quadrant filled, the first Yes leads to a second question. No there stops
        // the publish: the item stays local and no row is stored for the agent.
        answer("Yes");
        assertEquals("Are you Sure As All the Quadrant Values Are Not Filled ?", answer("No"));
        assertEquals(1, Business_Builder_Database.getInstance(RuntimeEnvironment.getApplication()).getAllData().size());
        assertNull(stored("quadrants", "email", agent));

        click(dashboard, R.id.iv_publish_icon);
        // Answering Yes twice publishes even with two quadrants empty.
        answer("Yes");
        answer("Yes");
        waitUntil(() -> shown(dashboard) instanceof CalendarMonthFragment);
        assertEquals("Call two past clients", stored("quadrants", "email", agent).get("ActionRemark"));
        assertEquals(0, Business_Builder_Database.getInstance(RuntimeEnvironment.getApplication()).getAllData().size());
    }

    @Test
    public void aFailedPublishKeepsTheItems() {
        add(R.id.iv_money_maker, R.id.txtItem, "Call two past clients");
        // The backend is stopped for the publish and restarted in finally so later tests have it
        // back.
        Backend.stop();
        try {
            click(dashboard, R.id.iv_publish_icon);
            answer("Yes");
            answer("Yes");
            waitUntil(() -> "Oops, Something wrong happened, please try again.".equals(toast()));
        } finally {
            Backend.start();
        }
        // On failure the screen stays on 4 Quadrant and the item is kept for another try.
        assertTrue(shown(dashboard) instanceof Fourquadrant);
        assertEquals(1, items().size());
    }

    @Test
    public void backAsksBeforeClosing() {
        dashboard.onBackPressed();
        // idle lets the back press be handled before the dialog is read.
        idle();
        assertEquals("Do you want to close this page?", answer("Yes"));
        assertTrue(shown(dashboard) instanceof HomeFragment);
    }

    @Test
    public void addAnItem() {
        click(dashboard, R.id.iv_business_builder);
        click(dashboard, R.id.business_add);
        // Adding with an empty field only toasts and stores nothing.
        assertEquals("Please Enter Value", toast());
        // type is given the fragment container, so the field is looked up inside the quadrant now
        // shown.
        type(dashboard.findViewById(R.id.fragment_replace_), R.id.et_business_txt, "Post on the blog");
        click(dashboard, R.id.business_add);
        ListView list = (ListView) dashboard.findViewById(R.id.business_list);
        assertEquals(1, list.getCount());
        View row = row(list, 0);
        assertEquals("Post on the blog", text(row, R.id.tv_quadrant_item));
        assertEquals(R.drawable.radio_button_dark_pink,
                shadowOf(((ImageView) row.findViewById(R.id.iv_bullet)).getDrawable()).getCreatedFromResId());
        // The field is cleared after each add, and the stored item records BusinessBuilders as the
        // list it came from.
        assertEquals("", text(dashboard, R.id.et_business_txt));
        assertEquals("BusinessBuilders", items().get(0).getFromFragment());
    }

    @Test
    public void longPressDeletesAnItem() {
        click(dashboard, R.id.iv_task);
        addHere(R.id.et_item, "File the paperwork");
        addHere(R.id.et_item, "Order signs");
        ListView list = (ListView) dashboard.findViewById(R.id.list);
        // Long-pressing row 0 and confirming removes that item from both the list and the local
        // store.
        longPressRow(list, 0);
        assertEquals("Do you want to delete this entry?", answer("Yes"));
        assertEquals(1, list.getCount());
        assertEquals("Order signs", text(row(list, 0), R.id.tv_quadrant_item));
        assertEquals(1, items().size());
    }

    @Test
    public void clearRemovesEveryItemShown() {
        click(dashboard, R.id.iv_money_maker);
        addHere(R.id.txtItem, "Call two past clients");
        addHere(R.id.txtItem, "Knock on ten doors");
        // Clear empties both the shown list and the store.
        click(dashboard, R.id.quadrant_clear);
        assertEquals(0, ((ListView) dashboard.findViewById(R.id.list_mm)).getCount());
        assertEquals(0, items().size());
    }

    @Test
    public void editModeWritesTheNewText() {
        click(dashboard, R.id.iv_money_maker);
        addHere(R.id.txtItem, "Call two past clients");
        click(dashboard, R.id.quadrant_edit);
        assertEquals("Save", text(dashboard, R.id.quadrant_edit));
        ListView list = (ListView) dashboard.findViewById(R.id.list_mm);
        EditText field = (EditText) row(list, 0).findViewById(R.id.et_quadrant_item);
        assertEquals(View.VISIBLE, field.getVisibility());
        // Typing in the row's edit field changes the stored text at once, before Save is pressed.
        field.setText("Call three past clients");
        assertEquals("Call three past clients", items().get(0).getText());
        click(dashboard, R.id.quadrant_edit);
        assertEquals("Edit", text(dashboard, R.id.quadrant_edit));
        assertEquals("Call three past clients", text(row(list, 0), R.id.tv_quadrant_item));
        // Deleting goes by the edited text.
        longPressRow(list, 0);
        // The store ending empty shows the delete found the item under its new text.
        answer("Yes");
        assertEquals(0, items().size());
    }

    @Test
    public void backGoesToTheQuadrants() {
        click(dashboard, R.id.iv_task);
        click(dashboard, R.id.txtBack);
        assertTrue(shown(dashboard) instanceof Fourquadrant);
        click(dashboard, R.id.iv_money_maker);
        // The system Back from a quadrant returns to 4 Quadrant without the close question asked
        // on 4 Quadrant itself.
        dashboard.onBackPressed();
        idle();
        assertTrue(shown(dashboard) instanceof Fourquadrant);
    }

    /**
     * Reads the items straight from the database, so checks see what is stored rather than what a
     * list shows.
     */
    private static ArrayList<QuadrantModel> items() {
        return Business_Builder_Database.getInstance(RuntimeEnvironment.getApplication()).getAllData();
    }

    /** Opens a quadrant from 4 Quadrant, adds an item there and comes back. */
    private void add(int button, int field, String text) {
        click(dashboard, button);
        addHere(field, text);
        click(dashboard, R.id.txtBack);
        assertTrue(shown(dashboard) instanceof Fourquadrant);
    }

    /**
     * Types into a field of the quadrant now shown and presses business_add, the add button id the
     * tests use on all three lists.
     */
    private void addHere(int field, String text) {
        type(dashboard.findViewById(R.id.fragment_replace_), field, text);
        click(dashboard, R.id.business_add);
    }

    /**
     * Returns the resource id the button's background was created from, or 0 when it has none, for
     * comparison with the tick images.
     */
    private int tick(int button) {
        View background = dashboard.findViewById(button);
        return background.getBackground() == null ? 0 : shadowOf(background.getBackground()).getCreatedFromResId();
    }
}

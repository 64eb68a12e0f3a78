/*
 * Builds a vertical header and full-height grid from MonthView's static helpers. Year and month
 * are read once in the constructor, so the view keeps showing that month even if the preferences
 * change later. Events are loaded from QuadrantDatabase at construction and again on each change
 * broadcast. The receiver is registered only while the view is attached.
 */
package com.evlalor.sticker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evlalor.sticker.adapter.GoalSheetMonthGridAdapter;
import com.evlalor.sticker.database.QuadrantDatabase;
import com.evlalor.sticker.model.ModelLifeWheel;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import preferences.AimPreferences;

/**
 * Month grid of the goal sheet: the month name over GoalSheetMonthGridAdapter for the year and
 * 0-based month in AimPreferences, with the month's quadrant events marked. When the grid changes
 * the month's events (com.appslive.changeCalDayEvent), it marks them again and tells
 * GoalSheetMonthFragment (com.appslive.GoalCalDayEvent, Goalstatus "changed").
 */
public class GoalsheetMonthView extends LinearLayout {

    private GoalSheetMonthGridAdapter adapter;
    private int year, month;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any status other than "changed" (case ignored), or a missing extra, is ignored.
            if ("changed".equalsIgnoreCase(intent.getStringExtra("status"))) {
                refreshEvents();
                // The relay goes out under a different action than the one this receiver listens
                // for, so the view never receives its own broadcast.
                Intent changed = new Intent("com.appslive.GoalCalDayEvent");
                changed.putExtra("Goalstatus", "changed");
                getContext().sendBroadcast(changed);
            }
        }
    };

    public GoalsheetMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        AimPreferences preference = AimPreferences.getInstance(context);
        year = preference.getYear();
        month = preference.getMonth();
        addView(MonthView.createHeader(context, MonthView.getMonthName(month) + " " + year));
        GridView gridView = MonthView.createGrid(context);
        // The today argument is the current day number only when this is the current month,
        // otherwise 0. No fragment is passed.
        adapter = new GoalSheetMonthGridAdapter(context, year, month, MonthView.today(year, month), null);
        adapter.setDaysOfWeekTextColor(Color.GRAY);
        adapter.setDaysOfMonthTextColor(Color.BLACK);
        adapter.setCurrentDayTextColor(Color.BLUE);
        adapter.setMonthNameTextColor(Color.BLACK);
        adapter.setMonthName(MonthView.getMonthName(month));
        gridView.setAdapter(adapter);
        addView(gridView);
        refreshEvents();
    }

    private void refreshEvents() {
        List<Date> events = new ArrayList<>();
        // Rows are queried by month alone. Each date takes its year from the row, so rows for the
        // same month in another year are added with that other year.
        for (ModelLifeWheel event : QuadrantDatabase.getInstance(getContext()).getDetails(getContext(), month)) {
            // Stored months are 1-based and Calendar's are 0-based, hence the minus one: a row
            // with month 3 and day 15 becomes day 15 of Calendar month 2, which is March.
            events.add(new GregorianCalendar(event.getYear(), event.getMonth() - 1, event.getDay()).getTime());
        }
        adapter.setEventList(events);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and unregistered in onDetachedFromWindow, so each attachment has exactly
        // one registration.
        getContext().registerReceiver(receiver, new IntentFilter("com.appslive.changeCalDayEvent"));
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }
}

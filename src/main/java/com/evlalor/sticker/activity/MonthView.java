/*
 * Lays out a header and a grid made by static helpers that GoalsheetMonthView also uses, with year
 * and month read once at construction. The adapter is created lazily by the first setEventList or
 * selectDate call, so the grid stays empty until one of them runs. Day taps arrive as a broadcast
 * carrying the day as a string. registerClickListener turns them into Dates for the listener, and
 * only unregisterClickListener removes that receiver.
 */
package com.evlalor.sticker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlalor.sticker.adapter.MonthGridAdapter;
import com.evlalor.sticker.fragment.CalendarMonthFragment;
import com.github.ik024.calendar_lib.listeners.MonthViewClickListeners;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import preferences.AimPreferences;

/**
 * Month grid of the calendar screen: the month name over a 7-column grid driven by MonthGridAdapter,
 * for the year and 0-based month in AimPreferences (set by CalendarFragrament.dateClicked).
 */
public class MonthView extends LinearLayout {

    private AimPreferences preference;
    private GridView gridView;
    private MonthGridAdapter adapter;
    private MonthViewClickListeners listener;
    private BroadcastReceiver dayReceiver;
    private int year, month;

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        preference = AimPreferences.getInstance(context);
        year = preference.getYear();
        month = preference.getMonth();
        addView(createHeader(context, getMonthName(month) + " " + year));
        gridView = createGrid(context);
        addView(gridView);
    }

    static TextView createHeader(Context context, String text) {
        TextView header = new TextView(context);
        header.setText(text);
        // Text size 20 is in sp, the TextView default unit, while the padding of 16 is in raw
        // pixels.
        header.setTextSize(20);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setTextColor(Color.BLACK);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 16, 0, 16);
        return header;
    }

    /** A 7-column grid that shows all its rows, as it sits in a scrolling screen. */
    static GridView createGrid(Context context) {
        GridView grid = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // A huge AT_MOST height makes the grid measure all its rows instead of a scrolling
                // window. Shifting right by 2 keeps the value within the size bits of a
                // MeasureSpec.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        grid.setNumColumns(7);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        return grid;
    }

    static String getMonthName(int month0) {
        // month0 is 0-based, so 0 gives January in the default locale's names.
        return new DateFormatSymbols().getMonths()[month0];
    }

    /** Today's day of month when the shown month is the current one, otherwise 0. */
    static int today(int year, int month0) {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) == month0 ? now.get(Calendar.DAY_OF_MONTH) : 0;
    }

    /**
     * Only the first call builds the adapter and keeps its fragment. A fragment passed later is
     * never used, and neither is the null from selectDate when selectDate comes first.
     */
    private MonthGridAdapter getAdapter(CalendarMonthFragment fragment) {
        if (adapter == null) {
            adapter = new MonthGridAdapter(getContext(), year, month, today(year, month), fragment);
            adapter.setDaysOfWeekTextColor(Color.GRAY);
            adapter.setDaysOfMonthTextColor(Color.BLACK);
            adapter.setCurrentDayTextColor(Color.BLUE);
            adapter.setMonthNameTextColor(Color.BLACK);
            adapter.setMonthName(getMonthName(month));
            gridView.setAdapter(adapter);
        }
        return adapter;
    }

    public void setEventList(List<Date> events, CalendarMonthFragment fragment) {
        getAdapter(fragment).setEventList(events);
    }

    /** Selects a day of the shown month; the adapter broadcasts it to the month screen. */
    public void selectDate(int dayOfMonth) {
        getAdapter(null).selectDate(dayOfMonth);
    }

    /** The listener hears each day the grid reports (a tap or a selection). */
    public void registerClickListener(MonthViewClickListeners clickListener) {
        // Unregistering first keeps at most one receiver per view, so a second call does not
        // double the callbacks.
        unregisterClickListener();
        listener = clickListener;
        dayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // parseInt throws on a missing or non-numeric extra. A day of 0 or less is
                // dropped: "0" gives no callback, while "12" gives day 12 of the shown month.
                int day = Integer.parseInt(intent.getStringExtra("particularDate"));
                if (listener != null && day > 0) {
                    listener.dateClicked(new GregorianCalendar(year, month, day).getTime());
                }
            }
        };
        getContext().registerReceiver(dayReceiver, new IntentFilter("com.appslive.changeCalDayEventForDate"));
    }

    /**
     * This does nothing to the receiver when none is registered. Nothing else in this class
     * unregisters it.
     */
    public void unregisterClickListener() {
        listener = null;
        if (dayReceiver != null) {
            getContext().unregisterReceiver(dayReceiver);
            dayReceiver = null;
        }
    }
}

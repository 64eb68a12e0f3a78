// Stands in for the ik024 calendar_lib YearView (the library is served by no registry): the current year
// under a header, as twelve small month grids, three to a row. A tap on a day calls the registered
// YearViewClickListeners with that year, the 0-based month and the day.
package com.github.ik024.calendar_lib.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ik024.calendar_lib.listeners.YearViewClickListeners;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class YearView extends LinearLayout {
    private static final int TODAY_COLOR = 0xFF3F51B5;

    private final int mYear;
    private YearViewClickListeners mListener;

    public YearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);

        TextView header = cell(String.valueOf(mYear), 22);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setPadding(0, dp(8), 0, dp(8));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = null;
        for (int month = 0; month < 12; month++) {
            if (month % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(monthGrid(month, today), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void registerYearViewClickListener(YearViewClickListeners listener) {
        mListener = listener;
    }

    /** The month's name, the weekday initials and its days in weeks of seven cells. */
    private View monthGrid(final int month, Calendar today) {
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(VERTICAL);
        grid.setPadding(dp(4), dp(4), dp(4), dp(4));

        TextView name = cell(new DateFormatSymbols().getMonths()[month], 13);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        grid.addView(name);

        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(mYear, month, 1);
        int firstDayOfWeek = first.getFirstDayOfWeek();
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        LinearLayout week = weekRow(grid);
        for (int i = 0; i < 7; i++) {
            TextView initial = cell(weekdays[(firstDayOfWeek - 1 + i) % 7 + 1].substring(0, 1), 9);
            initial.setTextColor(Color.GRAY);
            week.addView(initial, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }

        int offset = (first.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        int cells = (offset + days + 6) / 7 * 7;
        for (int i = 0; i < cells; i++) {
            if (i % 7 == 0) {
                week = weekRow(grid);
            }
            final int day = i - offset + 1;
            TextView cell = cell(day >= 1 && day <= days ? String.valueOf(day) : "", 10);
            if (day >= 1 && day <= days) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.dateClicked(mYear, month, day);
                        }
                    }
                });
                if (today.get(Calendar.MONTH) == month && today.get(Calendar.DAY_OF_MONTH) == day) {
                    cell.setBackgroundColor(TODAY_COLOR);
                    cell.setTextColor(Color.WHITE);
                }
            }
            week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        return grid;
    }

    private LinearLayout weekRow(LinearLayout grid) {
        LinearLayout week = new LinearLayout(getContext());
        grid.addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return week;
    }

    private TextView cell(String text, int sp) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        cell.setTextColor(Color.BLACK);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, dp(2), 0, dp(2));
        return cell;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}

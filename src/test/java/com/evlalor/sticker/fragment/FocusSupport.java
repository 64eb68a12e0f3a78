package com.evlalor.sticker.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.Dashboard;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static com.evlalor.sticker.TestSupport.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the Focus screens' tests: taps on Dashboard's screens, their dialogs and lists. */
final class FocusSupport {

    private FocusSupport() {
    }

    static void click(Dashboard dashboard, int id) {
        dashboard.findViewById(id).performClick();
        idle();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Dashboard dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    /** The message of the alert on screen, after pressing its button with that label. */
    static String answer(String button) {
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        String message = shadowOf(alert).getMessage().toString();
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (alert.getButton(which) != null && button.contentEquals(alert.getButton(which).getText())) {
                alert.getButton(which).performClick();
                idle();
                return message;
            }
        }
        throw new AssertionError("no button " + button + " on: " + message);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    static void longPressRow(ListView list, int position) {
        AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
        listener.onItemLongClick(list, row(list, position), position, position);
        idle();
    }

    /** The first clickable view under root showing exactly that text. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isClickable()
                && root.getVisibility() == View.VISIBLE) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a day of a month on a YearView (the stand-in's rows: the header, then three months a row). */
    static void tapYearDay(View yearView, int month0, int day) {
        ViewGroup row = (ViewGroup) ((ViewGroup) yearView).getChildAt(1 + month0 / 3);
        findText(row.getChildAt(month0 % 3), String.valueOf(day)).performClick();
        idle();
    }

    /** The current agent's row of a stand-in table whose field has that value. */
    static Map<String, String> stored(String table, String field, String value) {
        return mine(table).stream().filter(row -> value.equals(row.get(field))).findFirst().orElse(null);
    }

    static final int[] RATINGS = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7,
            R.id.img8, R.id.img9, R.id.img10};

    /** On the Life Wheel: a tap on the slice, then its form with a category from the spinner, remarks and a rating, saved. */
    static void addObjective(Dashboard dashboard, int slice, int category, String remark, int rating) {
        tapSlice(dashboard, slice);
        View v = shown(dashboard).getView();
        Spinner spinner = v.findViewById(R.id.spinner_search);
        spinner.setSelection(category);
        waitUntil(() -> spinner.getSelectedItemPosition() == 0
                && spinner.getAdapter().getItem(category).toString().contentEquals(
                ((TextView) v.findViewById(R.id.spinner_value_text)).getText()));
        type(v, R.id.et_remarks, remark);
        v.findViewById(RATINGS[rating - 1]).performClick();
        v.findViewById(R.id.btn_save).performClick();
        idle();
        assertTrue(shown(dashboard) instanceof LifeWheel);
    }

    /** A tap inside slice i of the Life Wheel's pie (eight equal slices clockwise from three o'clock, radius 0.35 of the smaller side). */
    static void tapSlice(Dashboard dashboard, int i) {
        waitUntil(() -> shown(dashboard) instanceof LifeWheel && dashboard.findViewById(R.id.chart_container) != null);
        View chart = ((LinearLayout) dashboard.findViewById(R.id.chart_container)).getChildAt(0);
        waitUntil(() -> chart.getWidth() > 0 && chart.getHeight() > 0);
        float r = 0.35f * Math.min(chart.getWidth(), chart.getHeight());
        double angle = Math.toRadians(45 * i + 22.5);
        float x = chart.getWidth() / 2f + (float) (0.85 * r * Math.cos(angle));
        float y = chart.getHeight() / 2f + (float) (0.85 * r * Math.sin(angle));
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** From Home: one Money Makers item, published from 4 Quadrant (answering both questions Yes), which opens today's month. */
    static void publishMoneyMaker(Dashboard dashboard, String item) {
        click(dashboard, R.id.iv_four_quardent);
        click(dashboard, R.id.iv_money_maker);
        type(dashboard.findViewById(R.id.fragment_replace_), R.id.txtItem, item);
        click(dashboard, R.id.business_add);
        click(dashboard, R.id.txtBack);
        click(dashboard, R.id.iv_publish_icon);
        answer("Yes");
        answer("Yes");
        waitUntil(() -> shown(dashboard) instanceof CalendarMonthFragment);
    }

    /** Runs what is due on the main looper, with the clock a little on (the app stamps rows with the time). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
    }
}

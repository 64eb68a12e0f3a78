package com.evlalor.sticker.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.TestSupport;
import com.evlalor.sticker.activity.Dashboard;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app at Dashboard, signed in behind the licence check, and drives its screens. */
public abstract class ClientsBase extends TestSupport {
    protected Application app;
    protected Dashboard dashboard;
    /** A new agent per test, so tests sharing the stand-in don't see each other's rows. */
    protected String agent;

    @Before
    public void signIn() {
        freshApp();
        app = RuntimeEnvironment.getApplication();
        agent = newAgent();
        dashboard = openDashboard(agent);
    }

    /** Opens a screen from the navigation drawer and waits until its view is up. */
    protected <T extends Fragment> T drawer(int itemId, String tag) {
        TestSupport.drawer(dashboard, itemId);
        return shown(tag);
    }

    /** Opens a screen from its Home tile. */
    protected <T extends Fragment> T tile(int tileId, String tag) {
        TestSupport.tile(dashboard, tileId);
        return shown(tag);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T shown(String tag) {
        waitUntil(() -> {
            Fragment f = dashboard.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.isResumed() && f.getView() != null;
        });
        return (T) dashboard.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected String currentTag() {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_replace_).getTag();
    }

    protected <V extends View> V view(int id) {
        return (V) dashboard.findViewById(id);
    }

    // Like a user, every action waits until no "Loading..." dialog covers the screen.
    protected void click(int id) {
        settled();
        ShadowToast.reset();
        view(id).performClick();
        waitUntil(() -> true);
    }

    protected void type(int id, String text) {
        settled();
        ((TextView) view(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void touch(int id) {
        settled();
        long t = SystemClock.uptimeMillis();
        view(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitUntil(() -> true);
    }

    protected void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected AlertDialog alert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits, letting time pass, until no progress dialog shows: the screen has its answers. */
    protected void settled() {
        waitUntil(() -> {
            if (ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing())) {
                return true;
            }
            later(50); // e.g. the library uploads follow each other 500 ms apart
            return false;
        });
    }

    /** The "View docs" dialog, once the documents have arrived and it shows. */
    protected Dialog docsDialog() {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.lv) != null));
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.lv) != null).findFirst().get();
    }

    /** No question was asked: the latest AlertDialog, if any, is a progress dialog. */
    protected boolean noQuestion() {
        AlertDialog dialog = alert();
        return dialog == null || dialog instanceof ProgressDialog;
    }

    /** Taps a button of the latest AlertDialog, e.g. AlertDialog.BUTTON_POSITIVE. */
    protected void answer(String message, int button) {
        AlertDialog dialog = alert();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        ShadowToast.reset();
        dialog.getButton(button).performClick();
        waitUntil(() -> true);
    }

    protected void select(int spinnerId, int position) {
        settled();
        ((Spinner) view(spinnerId)).setSelection(position);
        waitUntil(() -> true);
    }

    protected int count(int spinnerId) {
        return ((Spinner) view(spinnerId)).getCount();
    }

    protected String selected(int spinnerId) {
        Object item = ((Spinner) view(spinnerId)).getSelectedItem();
        return item == null ? null : item.toString();
    }

    protected Intent nextStarted() {
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** Lets time pass on the main looper (the screens' 900 ms contact guard, the 500 ms upload chain). */
    protected void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A small picture, as the camera or the gallery leaves it. */
    protected static void writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Stores a row as the app would, straight through the stand-in (rule and fields in pairs); returns its id. */
    protected String seed(String rule, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder("rule=" + rule + "&user_id=" + URLEncoder.encode(agent, "UTF-8"));
        for (int i = 0; i < pairs.length; i += 2) {
            body.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/aim_api/aim_functionapi.php?").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).optString("id");
    }
}

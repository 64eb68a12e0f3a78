package com.evlalor.sticker;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.database.Business_Builder_Database;
import com.evlalor.sticker.database.CalendarSyncStatus;
import com.evlalor.sticker.database.CheckListDataBase;
import com.evlalor.sticker.database.DBLifePosition;
import com.evlalor.sticker.database.DeletedImageDb;
import com.evlalor.sticker.database.DocUploadDataBase;
import com.evlalor.sticker.database.GoalSheetDatabase;
import com.evlalor.sticker.database.LifeWheelDatabase;
import com.evlalor.sticker.database.LifeWheelOnlyDB;
import com.evlalor.sticker.database.MyDatabase;
import com.evlalor.sticker.database.QuadrantDatabase;
import com.evlalor.sticker.database.TxtDatabaseDetls;
import com.evlalor.sticker.database.UploadFileDatabase;
import com.evlalor.sticker.database.VisionBoardDatabase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import preferences.AimPreferences;
import stubs.Backend;
import stubs.MediaScanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app from a fresh start to Dashboard, signed in behind the licence check, and the waits of its users. Test
 * classes extend it for the stand-in backend, which runs for each class and forgets its rows after it.
 */
public abstract class TestSupport {
    private static int agents;
    private static String agent;
    private static RequestQueue queue;
    /** The app's server calls queued and not yet answered (and their answers handled). */
    private static Set<Request<?>> open;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** Runs the main looper until a condition holds: Volley delivers its callbacks there. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app as a new process would start it; returns its preferences. Robolectric gives each test a new Application
     * and data directory but keeps static fields: the app's singletons (preferences and databases made on the first
     * context they were given) are dropped, and the last test's calls still open are cancelled so they can't answer
     * into this one.
     */
    public static AimPreferences freshApp() {
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
        }
        for (Class<?> c : new Class<?>[]{AimPreferences.class, Business_Builder_Database.class,
                CalendarSyncStatus.class, CheckListDataBase.class, DBLifePosition.class, DeletedImageDb.class,
                DocUploadDataBase.class, GoalSheetDatabase.class, LifeWheelDatabase.class, LifeWheelOnlyDB.class,
                MyDatabase.class, QuadrantDatabase.class, TxtDatabaseDetls.class, UploadFileDatabase.class,
                VisionBoardDatabase.class}) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == c) {
                    try {
                        field.setAccessible(true);
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        // the host's part: the device's id, which the screens send with every save, and its media store
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "4f3a9c2e1b7d6a50");
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        follow();
        return prefs();
    }

    public static AimPreferences prefs() {
        return AimPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The preferences Login leaves for a signed-in agent (named Ann Poe). */
    public static void signIn(String email) {
        prefs().setEmail(email);
        prefs().setUserName("Ann Poe");
        prefs().setLoginStatus(true);
    }

    /** A new agent's email: the stand-in backend keeps each agent's rows apart. */
    public static String newAgent() {
        agent = "agent" + (++agents) + "@example.com";
        return agent;
    }

    /** The rows of a stand-in table owned (by email or user_id) by the latest new agent. */
    public static List<Map<String, String>> mine(String table) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : Backend.rows(table)) {
            if (agent.equals(row.get("email")) || agent.equals(row.get("user_id"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public static Dashboard openDashboard(String email) {
        return openDashboard(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class), email, new ArrayList<>());
    }

    /**
     * Dashboard as the app opens it by that intent for a signed-in agent. Its licence check refuses on every start,
     * wipes the preferences and opens PaymentActivity: that is let run, and once the other start-up calls have
     * answered the agent is signed in again behind it. started gets the activities started meanwhile.
     */
    public static Dashboard openDashboard(Intent intent, String email, List<String> started) {
        follow();
        signIn(email);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, intent).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                started.add(i.getComponent().getClassName());
            }
            return started.contains(PaymentActivity.class.getName());
        });
        waitForCalls();
        signIn(email);
        return dashboard;
    }

    /** Counts this app's server calls from now on. */
    private static void follow() {
        RequestQueue current = AppController.getInstance().getRequestQueue();
        if (current != queue) {
            Set<Request<?>> calls = ConcurrentHashMap.newKeySet();
            current.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    calls.add(request);
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    calls.remove(request);
                }
            });
            queue = current;
            open = calls;
        }
    }

    /** Runs what is due on the main looper, then waits until every server call has answered, as a user waits. */
    public static void waitForCalls() {
        follow();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(open::isEmpty);
    }

    /** The screen Dashboard shows. */
    public static Fragment shown(Dashboard dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_replace_);
    }

    /** The screen Dashboard shows once its server calls have answered. */
    public static Fragment screen(Dashboard dashboard) {
        waitForCalls();
        return shown(dashboard);
    }

    public static String title(Dashboard dashboard) {
        return ((TextView) dashboard.findViewById(R.id.txtHeader)).getText().toString();
    }

    /** Opens a screen from the navigation drawer. */
    public static void drawer(Dashboard dashboard, int item) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        waitForCalls();
    }

    public static void tap(Dashboard dashboard, int id) {
        dashboard.findViewById(id).performClick();
        waitForCalls();
    }

    /** Opens a screen from its Home tile. */
    public static void tile(Dashboard dashboard, int tile) {
        drawer(dashboard, R.id.home);
        tap(dashboard, tile);
    }
}

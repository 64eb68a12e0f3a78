package com.evlalor.sticker.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.appscoopaimrealfocus.sticker.R;
import com.android.volley.RequestQueue;
import com.evlalor.sticker.PaymentActivity;
import com.evlalor.sticker.apicall.AppController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import preferences.AimPreferences;

import static com.evlalor.sticker.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dashboard behind the licence check: the signed-in preferences are in place, Dashboard's check_validity
 * (stand-in backend) refuses, wipes them and opens PaymentActivity, and they are put back.
 */
final class SignedIn {

    /** Server calls queued and not yet answered (and their answers delivered). */
    private static final AtomicInteger PENDING = new AtomicInteger();
    private static RequestQueue counted;

    private SignedIn() {
    }

    /** AimPreferences keeps the first Context in a static: give it this test's application. */
    static AimPreferences freshPrefs() throws Exception {
        Field f = AimPreferences.class.getDeclaredField("aimPrefrence");
        f.setAccessible(true);
        f.set(null, null);
        return AimPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    static void signIn() {
        AimPreferences prefs = AimPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setEmail("agent@example.com");
        prefs.setUserName("Agent Smith");
        prefs.setLoginStatus(true);
    }

    /** Opens Dashboard with the intent; started collects the activities it starts (PaymentActivity last). */
    static Dashboard dashboard(Intent intent, List<String> started) {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        if (queue != counted) {
            counted = queue;
            PENDING.set(0);
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) PENDING.incrementAndGet();
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) PENDING.decrementAndGet();
            });
        }
        signIn();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, intent).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                started.add(i.getComponent().getClassName());
            }
            return started.contains(PaymentActivity.class.getName());
        });
        signIn();
        return dashboard;
    }

    /** The screen shown once its server calls are answered, as a user waits for it to load. */
    static Fragment screen(Dashboard dashboard) {
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> PENDING.get() == 0);
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_replace_);
    }

    static String title(Dashboard dashboard) {
        return ((TextView) dashboard.findViewById(R.id.txtHeader)).getText().toString();
    }
}

/*
 * Runs the app under Robolectric from its launcher activity, follows the activities it starts and
 * saves a PNG of each screen reached. Each pass builds an activity and runs the main looper until
 * another start is pending or the time is used up. It then draws the decor view to a file and
 * takes the next start aimed at this app. The backend is started first and stopped in finally,
 * even when a step fails.
 */
package com.evlalor.sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import stubs.Backend;
import stubs.DeviceCalendar;
import stubs.MediaScanner;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: `mvn -q test -Dtest=RunApp [-Drun.seconds=3] [-Drun.hops=2]`.
 * Only the host's part is set up here (the stand-in backend, the device calendar, its media store and
 * id); the app starts from the manifest's launcher activity. Each screen reached is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        int seconds = Integer.getInteger("run.seconds", 3);
        int hops = Integer.getInteger("run.hops", 2);
        File dir = new File(System.getProperty("run.out", "target/screens"));
        dir.mkdirs();
        Backend.start();
        try {
            // The calendar and media providers are registered under their system authorities, so
            // the app's queries under those authorities are answered by these classes.
            Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
            Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
            // A fixed ANDROID_ID, so the app reads the same device id on every run.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                    "4f3a9c2e1b7d6a50");
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // resolveActivity returns null when no activity in this package answers the launcher
            // intent; asserting here gives a clear message instead of a null dereference on the
            // next line.
            assertNotNull("no launcher activity", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
            intent.setClassName(RuntimeEnvironment.getApplication(),
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
            // n runs from 0 to hops inclusive, so the default of 2 allows up to three screens.
            for (int n = 0; n <= hops && intent != null; n++) {
                // asSubclass throws ClassCastException if the named component is not an Activity.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                // Each second is ten looper ticks of 100 ms, so the default 3 gives at most 30
                // ticks per screen, fewer once a start is pending.
                for (int t = 0; t < seconds * 10 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; t++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    // The real sleep gives work on other threads time to post back to the main
                    // looper.
                    Thread.sleep(50);
                }
                File png = new File(dir, "run-" + n + "-" + cls.getSimpleName() + ".png");
                screenshot(activity, png);
                System.out.println("RunApp: " + cls.getName() + " -> " + png);
                // Null when no start for this app is pending, which ends the loop before hops is
                // reached.
                intent = nextAppActivity();
            }
        } finally {
            Backend.stop();
        }
    }

    /** The next started activity of this app, skipping intents for other apps (browser, mail...). */
    private static Intent nextAppActivity() {
        Intent next;
        // getNextStartedActivity removes each intent it returns, so skipped implicit intents are
        // consumed rather than seen again.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next;
            }
            System.out.println("RunApp: not followed: " + next);
        }
        return null;
    }

    private static void screenshot(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the screen qualifiers in
        // @Config.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

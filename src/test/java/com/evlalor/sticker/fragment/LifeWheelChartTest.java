/*
 * Draws the Life Wheel chart into a bitmap and checks one pixel inside each of its eight slices
 * against the expected colour. It then taps the chart's corner and checks that the hint toast
 * appears and the Life Wheel stays shown.
 */
package com.evlalor.sticker.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.TestSupport;
import com.evlalor.sticker.activity.Dashboard;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Life Wheel: the wheel is drawn in its eight colours, and a tap off the pie opens no form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LifeWheelChartTest extends TestSupport {
    /**
     * Expected colour of slice i, for slices 0 to 7 in order.
     */
    private static final int[] COLORS = {Color.BLUE, Color.MAGENTA, Color.GREEN, Color.CYAN, Color.RED, Color.YELLOW,
            Color.DKGRAY, Color.LTGRAY};

    @Test
    public void wheelIsDrawnAndATapOffThePieOpensNoForm() {
        freshApp();
        Dashboard dashboard = openDashboard("agent@example.com");
        drawer(dashboard, R.id.life_wheel);
        waitUntil(() -> dashboard.findViewById(R.id.chart_container) != null);
        LinearLayout container = (LinearLayout) dashboard.findViewById(R.id.chart_container);
        GraphicalView chart = (GraphicalView) container.getChildAt(0);
        waitUntil(() -> chart.getWidth() > 0 && chart.getHeight() > 0);

        // Eight equal slices clockwise from three o'clock, radius 0.35 of the smaller side.
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        // Under NATIVE graphics mode, draw paints real pixels for getPixel to read.
        chart.draw(new Canvas(bitmap));
        for (int i = 0; i < 8; i++) {
            float[] p = inSlice(chart, i);
            assertEquals("slice " + i, COLORS[i], bitmap.getPixel((int) p[0], (int) p[1]));
        }

        // (2, 2) is near the top-left corner, outside the pie drawn at the centre with a radius of
        // 0.35 of the smaller side.
        tap(chart, 2, 2);
        assertEquals("You can fill Data.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(dashboard) instanceof LifeWheel);
    }

    /** A point inside slice i near its rim, away from its value label. */
    private static float[] inSlice(View chart, int i) {
        float r = 0.35f * Math.min(chart.getWidth(), chart.getHeight());
        // Takes the slice's middle angle, 45 × i + 22.5 degrees, at 0.97 of the radius. With y
        // growing downward, larger angles turn clockwise. For i = 2 the angle is 112.5°, with cos
        // ≈ −0.38 and sin ≈ 0.92, so the point lies below the centre and slightly left.
        double angle = Math.toRadians(45 * i + 22.5);
        return new float[]{chart.getWidth() / 2f + (float) (0.97 * r * Math.cos(angle)),
                chart.getHeight() / 2f + (float) (0.97 * r * Math.sin(angle))};
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil(() -> true);
    }
}

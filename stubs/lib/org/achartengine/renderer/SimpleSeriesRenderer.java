// Stands in for achartengine's org.achartengine.renderer.SimpleSeriesRenderer: how one pie slice is drawn.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
    private int mColor = Color.BLUE;
    private boolean mDisplayChartValues;
    private float mChartValuesTextSize = 10;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public boolean isDisplayChartValues() {
        return mDisplayChartValues;
    }

    /** Draws the slice's value inside the slice. */
    public void setDisplayChartValues(boolean display) {
        mDisplayChartValues = display;
    }

    public float getChartValuesTextSize() {
        return mChartValuesTextSize;
    }

    /** In pixels. */
    public void setChartValuesTextSize(float textSize) {
        mChartValuesTextSize = textSize;
    }
}

// Stands in for achartengine's org.achartengine.renderer.DefaultRenderer: the settings of a pie chart,
// with one SimpleSeriesRenderer per slice. GraphicalView reads them when it draws and when it is touched.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<>();
    private boolean mZoomEnabled = true;
    private int mLabelsColor = Color.LTGRAY;
    private float mLabelsTextSize = 10;
    private float mLegendTextSize = 12;
    private boolean mShowLegend = true;
    private boolean mClickEnabled;
    private int mSelectableBuffer = 15;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }

    public boolean isZoomEnabled() {
        return mZoomEnabled;
    }

    public void setZoomEnabled(boolean enabled) {
        mZoomEnabled = enabled;
    }

    public int getLabelsColor() {
        return mLabelsColor;
    }

    public void setLabelsColor(int color) {
        mLabelsColor = color;
    }

    public float getLabelsTextSize() {
        return mLabelsTextSize;
    }

    /** In pixels. */
    public void setLabelsTextSize(float textSize) {
        mLabelsTextSize = textSize;
    }

    public float getLegendTextSize() {
        return mLegendTextSize;
    }

    /** In pixels. */
    public void setLegendTextSize(float textSize) {
        mLegendTextSize = textSize;
    }

    public boolean isShowLegend() {
        return mShowLegend;
    }

    public void setShowLegend(boolean showLegend) {
        mShowLegend = showLegend;
    }

    public boolean isClickEnabled() {
        return mClickEnabled;
    }

    /** Without it the chart takes touches but gives no clicks. */
    public void setClickEnabled(boolean enabled) {
        mClickEnabled = enabled;
    }

    public int getSelectableBuffer() {
        return mSelectableBuffer;
    }

    /** How far outside the pie, in pixels, a touch still selects the slice. */
    public void setSelectableBuffer(int buffer) {
        mSelectableBuffer = buffer;
    }
}

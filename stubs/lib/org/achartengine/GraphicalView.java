// Stands in for achartengine's org.achartengine.GraphicalView (the library is served by no registry):
// the pie chart view. It draws one slice per value of the series, clockwise from three o'clock, in the
// slice renderers' colours, with the category labels outside and the values inside, and tells which
// slice the last touch fell on. When the renderer allows zooming, two fingers pinch the pie larger or smaller.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class GraphicalView extends View {
    /** The pie's radius as a share of the drawing area's smaller side, as in achartengine. */
    private static final float RADIUS_SHARE = 0.35f;
    private static final float ZOOM_RATE = 1.5f;

    private final CategorySeries mDataset;
    private final DefaultRenderer mRenderer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1;
    private boolean mScaling;
    private boolean mTouched;
    private float mTouchX, mTouchY;

    public GraphicalView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        super(context);
        mDataset = dataset;
        mRenderer = renderer;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mScale *= detector.getScaleFactor();
                invalidate();
                return true;
            }
        });
    }

    /** The slice under the last touch, or null when it fell off the pie (the selectable buffer around it included). */
    public SeriesSelection getCurrentSeriesAndPoint() {
        double total = total();
        if (!mTouched || total <= 0) {
            return null;
        }
        float dx = mTouchX - centerX(), dy = mTouchY - centerY();
        if (Math.hypot(dx, dy) > radius() + mRenderer.getSelectableBuffer()) {
            return null;
        }
        // Screen y grows downwards, so this angle runs clockwise from three o'clock, as the slices do.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        double end = 0;
        for (int i = 0; i < mDataset.getItemCount(); i++) {
            end += mDataset.getValue(i) * 360 / total;
            if (angle < end) {
                return new SeriesSelection(i);
            }
        }
        return new SeriesSelection(mDataset.getItemCount() - 1);
    }

    /** Zooms out one step of the zoom rate, no further than the pie's own size. */
    public void zoomOut() {
        if (mRenderer.isZoomEnabled() && mScale > 1) {
            mScale = Math.max(1, mScale / ZOOM_RATE);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouched = true;
            mTouchX = event.getX();
            mTouchY = event.getY();
            mScaling = false;
        }
        if (mRenderer.isZoomEnabled()) {
            mScaleDetector.onTouchEvent(event);
            if (mScaleDetector.isInProgress() && !mScaling) {
                // A pinch is no click: the press ends here and the scroll view above leaves the gesture to the chart.
                mScaling = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        if (mScaling || !mRenderer.isClickEnabled()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double total = total();
        if (total <= 0) {
            return;
        }
        float cx = centerX(), cy = centerY(), r = radius();
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        float angle = 0;
        for (int i = 0; i < mDataset.getItemCount(); i++) {
            SimpleSeriesRenderer seriesRenderer = mRenderer.getSeriesRendererAt(i);
            float sweep = (float) (mDataset.getValue(i) * 360 / total);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(seriesRenderer.getColor());
            canvas.drawArc(mOval, angle, sweep, true, mPaint);

            double middle = Math.toRadians(angle + sweep / 2);
            float cos = (float) Math.cos(middle), sin = (float) Math.sin(middle);
            mPaint.setColor(mRenderer.getLabelsColor());
            String category = mDataset.getCategory(i);
            if (category != null && category.length() > 0) {
                float x1 = cx + r * cos, y1 = cy + r * sin;
                float x2 = cx + r * 1.1f * cos, y2 = cy + r * 1.1f * sin;
                float x3 = x2 + (cos >= 0 ? 10 : -10);
                canvas.drawLine(x1, y1, x2, y2, mPaint);
                canvas.drawLine(x2, y2, x3, y2, mPaint);
                mPaint.setTextSize(mRenderer.getLabelsTextSize());
                mPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(category, x3 + (cos >= 0 ? 5 : -5), y2 + mRenderer.getLabelsTextSize() / 3, mPaint);
            }
            if (seriesRenderer.isDisplayChartValues()) {
                mPaint.setTextSize(seriesRenderer.getChartValuesTextSize());
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(valueLabel(mDataset.getValue(i)), cx + r * 0.6f * cos,
                        cy + r * 0.6f * sin + seriesRenderer.getChartValuesTextSize() / 3, mPaint);
            }
            angle += sweep;
        }
        if (mRenderer.isShowLegend()) {
            drawLegend(canvas);
        }
    }

    /** One line under the pie: a colour square and the category of each slice. */
    private void drawLegend(Canvas canvas) {
        float size = mRenderer.getLegendTextSize();
        float x = getPaddingLeft() + size / 2;
        float y = getHeight() - getPaddingBottom() - size / 2;
        mPaint.setTextSize(size);
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < mDataset.getItemCount(); i++) {
            mPaint.setColor(mRenderer.getSeriesRendererAt(i).getColor());
            canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, mPaint);
            x += size;
            String category = mDataset.getCategory(i) == null ? "" : mDataset.getCategory(i);
            mPaint.setColor(mRenderer.getLabelsColor());
            canvas.drawText(category, x, y, mPaint);
            x += mPaint.measureText(category) + size;
        }
    }

    private static String valueLabel(double value) {
        return value == Math.round(value) ? Math.round(value) + "" : value + "";
    }

    private double total() {
        double total = 0;
        for (int i = 0; i < mDataset.getItemCount(); i++) {
            total += mDataset.getValue(i);
        }
        return total;
    }

    private float legendHeight() {
        return mRenderer.isShowLegend() ? mRenderer.getLegendTextSize() * 2 : 0;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight()) / 2f;
    }

    private float radius() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight();
        return RADIUS_SHARE * Math.max(0, Math.min(width, height)) * mScale;
    }
}

// Stands in for danielnilsson9's colorpickerview ColorPickerView (the library is served by no registry):
// a saturation/value square (saturation left to right, value top to bottom) beside a hue bar (red at the
// top, round the colour wheel). Touching or dragging in either picks the colour and tells the listener.
// The colour's alpha is kept as set.
package com.github.danielnilsson9.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }

    private final float mDensity = getResources().getDisplayMetrics().density;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mSatValRect = new RectF();
    private final RectF mHueRect = new RectF();
    private int mAlpha = 0xFF;
    private float mHue;
    private float mSat;
    private float mVal;
    private boolean mTrackingHue;
    private OnColorChangedListener mListener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    public int getColor() {
        return Color.HSVToColor(mAlpha, new float[]{mHue, mSat, mVal});
    }

    public void setColor(int color) {
        setColor(color, false);
    }

    /** With callback, the listener hears of the new colour too. */
    public void setColor(int color, boolean callback) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        mAlpha = Color.alpha(color);
        mHue = hsv[0];
        mSat = hsv[1];
        mVal = hsv[2];
        if (callback && mListener != null) {
            mListener.onColorChanged(getColor());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float hueWidth = 30 * mDensity, spacing = 10 * mDensity;
        mHueRect.set(w - getPaddingRight() - hueWidth, getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        mSatValRect.set(getPaddingLeft(), getPaddingTop(), mHueRect.left - spacing, h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = mSatValRect;
        if (r.width() <= 0 || r.height() <= 0) {
            return;
        }
        Shader value = new LinearGradient(r.left, r.top, r.left, r.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(r.left, r.top, r.right, r.top, Color.WHITE,
                Color.HSVToColor(new float[]{mHue, 1, 1}), Shader.TileMode.CLAMP);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(r, mPaint);

        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{360 - i * 60, 1, 1});
        }
        mPaint.setShader(new LinearGradient(mHueRect.left, mHueRect.top, mHueRect.left, mHueRect.bottom, hues, null,
                Shader.TileMode.CLAMP));
        canvas.drawRect(mHueRect, mPaint);
        mPaint.setShader(null);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setColor(mVal > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(r.left + mSat * r.width(), r.top + (1 - mVal) * r.height(), 6 * mDensity, mPaint);
        float hueY = mHueRect.top + (1 - mHue / 360) * mHueRect.height();
        mPaint.setColor(Color.BLACK);
        canvas.drawRect(mHueRect.left, hueY - 2 * mDensity, mHueRect.right, hueY + 2 * mDensity, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(event);
        }
        if (mSatValRect.width() <= 0 || mHueRect.height() <= 0) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            mTrackingHue = x > mSatValRect.right;
        }
        if (mTrackingHue) {
            mHue = 360 * (1 - clamp((y - mHueRect.top) / mHueRect.height()));
        } else {
            mSat = clamp((x - mSatValRect.left) / mSatValRect.width());
            mVal = 1 - clamp((y - mSatValRect.top) / mSatValRect.height());
        }
        if (mListener != null) {
            mListener.onColorChanged(getColor());
        }
        invalidate();
        return true;
    }

    private static float clamp(float value) {
        return Math.max(0, Math.min(1, value));
    }
}

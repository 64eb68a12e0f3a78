// Stands in for danielnilsson9's colorpickerview ColorPanelView (the library is served by no registry):
// a swatch that fills itself with its colour inside a thin grey border.
package com.github.danielnilsson9.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorPanelView extends View {
    private static final int BORDER_COLOR = 0xFF6E6E6E;

    private final Paint mPaint = new Paint();
    private int mColor = Color.BLACK;

    public ColorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        mPaint.setColor(BORDER_COLOR);
        canvas.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColor);
        canvas.drawRect(left + 1, top + 1, right - 1, bottom - 1, mPaint);
    }
}

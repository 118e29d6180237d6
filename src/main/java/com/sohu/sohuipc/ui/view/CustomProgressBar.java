/*
 * Draws a rounded track across the whole view and a fill of a second color over it from the left
 * edge. The width of the fill follows the clamped percent.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sohu.sohuipc.R;

/**
 * Flat horizontal bar filled to a share (0 to 1) set through the "percent" property, which the
 * update dialog animates.
 */
public class CustomProgressBar extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(ContextCompat.getColor(context, R.color.c_e8e8e8_div));
        frontPaint.setColor(ContextCompat.getColor(context, R.color.c_ee9861));
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        // Clamped to 0 to 1, so 1.4 is stored as 1 and -0.2 as 0. invalidate then redraws at the
        // new width.
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as corner radius gives fully rounded ends, for example radius 4 at
        // height 8.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backPaint);
        // The same rect is reused with only its right edge cut to the share: a width of 300 at
        // 0.25 fills 0 to 75.
        rect.right = getWidth() * percent;
        canvas.drawRoundRect(rect, radius, radius, frontPaint);
    }
}

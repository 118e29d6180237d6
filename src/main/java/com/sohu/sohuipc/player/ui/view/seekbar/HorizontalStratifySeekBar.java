/*
 * Lays out the layered seek bar along the x axis. Each layer is a band centred vertically that
 * starts one thumb radius in from the left, so the thumb, centred on the progress point, never
 * leaves the view. A touch x is clamped to the same track and turned into a 0–1 fraction, which is
 * stored in the shared currentPercent and reported to the listener. The draw hooks, called in
 * order by the base class's onDraw, read currentPercent and bufferPercent to size the layers.
 * Aspect bounds are computed while drawing and handed back to the base class for hit testing, so
 * hit areas only exist after a draw pass.
 */
package com.sohu.sohuipc.player.ui.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.sohu.sdk.common.toolbox.LogUtils;

/**
 * 水平模式Seekbar
 */
public class HorizontalStratifySeekBar extends StratifySeekBar {
    private static final String TAG = "HorizontalStratifySeekBar";

    public HorizontalStratifySeekBar(Context context) {
        super(context);
    }

    public HorizontalStratifySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalStratifySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the parent leaves the size open, width falls back to the default length and height
        // to the default weight, both converted from dp by the base class; resolveSize honours
        // exact or at-most specs otherwise.
        int width = resolveSize(getValue_base_default_length(), widthMeasureSpec);
        int height = resolveSize(getValue_base_default_weight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onUserPositionChange(float x, float y, int event) {
        // The usable track runs from one thumb radius to width minus one radius, matching where
        // setThumbBounds can put the thumb centre. Example: width 200, radius 10, touch x 100
        // gives (100-10)/(190-10) = 0.5.
        int minX = getValue_thumb_radius();
        int maxX = getWidth() - getValue_thumb_radius();
        if (x < minX) {
            x = minX;
        }
        if (x > maxX) {
            x = maxX;
        }
        float percent = (x - minX) / (maxX - minX);

        LogUtils.d(TAG, String.format("x: %f , all: %d, per: %f, start: %d , end: %d", x, getWidth(), percent, minX, maxX));

        // Listener order is start, progress changed, stop. When the fraction is unchanged, only
        // the start and stop callbacks fire. onStopTrackingTouch is sent only for ACTION_UP, not
        // for ACTION_CANCEL.
        if (percent != currentPercent) {
            currentPercent = percent;
            invalidate();
            if (event == MotionEvent.ACTION_DOWN && mListener != null) {
                mListener.onStartTrackingTouch(this, currentPercent);
            }
            if (mListener != null) {
                mListener.onProgressChanged(this, currentPercent, true);
            }
            if (event == MotionEvent.ACTION_UP && mListener != null) {
                mListener.onStopTrackingTouch(this, currentPercent);
            }
        } else {
            if (event == MotionEvent.ACTION_DOWN && mListener != null) {
                mListener.onStartTrackingTouch(this, currentPercent);
            }
            if (event == MotionEvent.ACTION_UP && mListener != null) {
                mListener.onStopTrackingTouch(this, currentPercent);
            }
        }
    }

    @Override
    protected void onDrawBaseLine(Canvas canvas) {
        // The base line always spans the whole track (fraction 1).
        setLineBounds(mBaseLineDrawable, getValue_base_line_weight(), 1);
        mBaseLineDrawable.draw(canvas);
    }

    @Override
    protected void onDrawBufferLine(Canvas canvas) {
        setLineBounds(mBufferLineDrawable, getValue_buffer_line_weight(), bufferPercent);
        mBufferLineDrawable.draw(canvas);
    }

    @Override
    protected void onDrawActualLine(Canvas canvas) {
        setLineBounds(mActualLineDrawable, getValue_actual_line_weight(), currentPercent);
        mActualLineDrawable.draw(canvas);
    }

    @Override
    protected void onDrawAspects(Canvas canvas) {
        if (mAspectsData != null && mAspectsData.length > 0) {
            // One drawable is reused for every aspect: its bounds are reset just before each draw,
            // and each call also records that aspect's touch rectangle.
            for (int i = 0; i < mAspectsData.length; i++) {
                setAspectsBounds(mAspectsData[i], i);
                mAspectsDrawable.draw(canvas);
            }
        }
    }

    @Override
    protected void onDrawThumb(Canvas canvas) {
        setThumbBounds();
        mThumbDrawable.draw(canvas);
    }

    private int getHalfByWeight(int weight) {
        // Gives the top offset for a box of height 2 × weight centred vertically; the bottom is
        // mirrored as height minus top. Example: height 26, radius 6 gives top 7, so the box spans
        // 7..19.
        return (getHeight() - weight * 2) / 2;
    }

    private int getStartByWeight(int weight) {
        // Gives the top offset for a band weight pixels tall, centred vertically.
        return (getHeight() - weight) / 2;
    }

    private void setThumbBounds() {
        // left = (width − 2r) × percent keeps the thumb inside the view and puts its centre at r +
        // (width − 2r) × percent, exactly where setLineBounds ends the actual line. Example: width
        // 200, r 10, percent 0.5 gives a thumb at 90..110 and a line ending at 100. The rect is
        // kept so touch-down can tell thumb presses from aspect presses.
        float left = (getWidth() - getValue_thumb_radius() * 2) * currentPercent;
        int top = getHalfByWeight(getValue_thumb_radius());
        mThumbRect = new Rect((int) left, top, (int) (left + getValue_thumb_radius() * 2),
                getHeight() - top);
        mThumbDrawable.setBounds(mThumbRect);
    }

    private void setAspectsBounds(float value, int index) {
        int top = getHalfByWeight(getValue_aspects_radius());
        float left = (getWidth() - getValue_thumb_radius() * 2) * value;
        // Shifts the smaller aspect circle right by r minus the aspect radius, so it shares the
        // centre the thumb would have at the same fraction.
        int addWidth = getValue_thumb_radius() - getValue_aspects_radius();
        Rect rect = new Rect((int) (left + addWidth), top, (int) (left + addWidth + getValue_aspects_radius() * 2),
                getHeight() - top);
        setAspectsRect(rect, index);
        mAspectsDrawable.setBounds(rect);
    }

    private void setLineBounds(Drawable drawable, int weight, float offsetPercent) {
        int top = getStartByWeight(weight);
        // Lines start at r and reach r + (width − 2r) × fraction, so 0 gives an empty band and 1
        // ends one radius before the right edge.
        int left = getValue_thumb_radius();
        drawable.setBounds(left, top, (int) (left + (getWidth() - getValue_thumb_radius() - left) * offsetPercent),
                top + weight);
    }

    @Override
    protected LinearGradient getLinearGradient(int[] colors, float[] positions, Rect bounds) {
        // The gradient runs horizontally across the current bounds and clamps outside them;
        // RectDrawable rebuilds it on each draw, so it follows bounds that change with progress.
        return new LinearGradient(bounds.left, 0, bounds.right, 0, colors, positions, Shader.TileMode.CLAMP);
    }

}

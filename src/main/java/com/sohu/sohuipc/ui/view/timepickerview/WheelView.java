/*
 * Draws an adapter's items as a vertical wheel and turns drags and flings into a new selected
 * index. currentItem is the item the wheel rests on, and scrollOffset is how far the rows are
 * moved from it. onDraw derives every row from these two values. Touch moves scrollOffset, and
 * settle animates it to a whole number of rows; moveBy then folds those rows into currentItem and
 * resets the offset to 0. The item height comes from the centre paint's font metrics times the
 * line-spacing multiplier, so text size and spacing set both the measured height and all scroll
 * math.
 */
package com.sohu.sohuipc.ui.view.timepickerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Vertical picker wheel: seven rows with the selected one between two divider lines. It is
 * dragged or flung and always comes to rest on a whole item; a settled change is reported to the
 * item-selected listener, a change made with setCurrentItem is not.
 */
public class WheelView extends View {

    /**
     * FILL draws the dividers across the whole wheel, WRAP only under the selected text.
     */
    public enum DividerType {
        FILL, WRAP
    }

    /**
     * onMeasure asks for this many item heights.
     */
    private static final int VISIBLE_ITEMS = 7;

    private PickerOption adapter;
    private LinkageListener onItemSelectedListener;

    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private DividerType dividerType = DividerType.FILL;
    private float lineSpacingMultiplier = 1.6F;
    private String label;
    private boolean centerLabel = true;
    private boolean cyclic;
    private boolean isOptions;

    /**
     * Kept in 0 to count - 1 by clamp or modulo; it is 0 when the wheel is empty.
     */
    private int currentItem;
    /**
     * Pixels the rows are moved up from resting on currentItem.
     */
    private float scrollOffset;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator settleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setColor(0xFFA8A8A8);
        centerPaint.setColor(0xFF2A2A2A);
        dividerPaint.setColor(0xFFD5D5D5);
        setTextSize(18);
    }

    public void setAdapter(PickerOption adapter) {
        // Cancelling first sets the animator's cancelled flag, so steps from the old list are not
        // applied to the new one.
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        this.adapter = adapter;
        scrollOffset = 0;
        // Keeps the old index while it fits the new list. Example: index 9 with a new 5-item
        // adapter becomes 4.
        currentItem = clamp(currentItem);
        invalidate();
    }

    public PickerOption getAdapter() {
        return adapter;
    }

    /**
     * Out-of-range values, such as -1 from a failed lookup, are pulled to the nearest item.
     */
    public void setCurrentItem(int currentItem) {
        // Cancels a running settle so its end cannot move the wheel away from the item set here.
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        scrollOffset = 0;
        this.currentItem = clamp(currentItem);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(LinkageListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Size in sp.
     */
    public void setTextSize(int size) {
        // Example: 18 sp at a scaled density of 2 gives 36 px.
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        outPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        // Layout is requested because the item height, and so the measured height, follows the
        // text size.
        requestLayout();
        invalidate();
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /**
     * True draws the label once beside the selected row, false appends it to every row.
     */
    public void isCenterLabel(Boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    public void setTypeface(Typeface font) {
        outPaint.setTypeface(font);
        centerPaint.setTypeface(font);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * In an options picker the selected text stays centred even when a centre label is drawn.
     */
    public void setIsOptions(boolean options) {
        isOptions = options;
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, getItemsCount() - 1));
    }

    private float getItemHeight() {
        // Both paints share one text size, so the centre paint's metrics stand for every row.
        // Example: ascent -30 and descent 8 give 38 × 1.6 = 60.8 px.
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        return (fm.descent - fm.ascent) * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Example: 60.8 × 7 = 425.6, truncated to 425 and then fitted to the height spec by
        // resolveSize.
        int height = resolveSize((int) (getItemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private String textOf(int index) {
        // Callers reach this only when the count is above 0, so the adapter is set.
        Object item = adapter.getItem(index);
        String text = item == null ? "" : item.toString();
        if (!centerLabel && label != null) {
            text += label;
        }
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        int count = getItemsCount();
        boolean drawLabel = centerLabel && label != null;
        float labelWidth = drawLabel ? centerPaint.measureText(label) : 0;
        // Moves the text left by half the label width so text and label are centred together,
        // except in options mode.
        float textX = getWidth() / 2f - (drawLabel && !isOptions ? labelWidth / 2 : 0);
        if (count > 0) {
            // floor rather than truncation keeps rest in [0, itemHeight) for negative offsets too.
            // Example: itemHeight 60 and offset -90 give shift -2 and rest 30.
            int shift = (int) Math.floor(scrollOffset / itemHeight);
            float rest = scrollOffset - shift * itemHeight;
            // Draws rows -4 to 4, one more than the seven visible rows on each side, so partly
            // scrolled-in rows at the edges are drawn.
            int half = VISIBLE_ITEMS / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + shift + i;
                if (cyclic) {
                    // The double modulo wraps negative indices too. Example: -1 with 5 items gives
                    // 4.
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                float y = centerY + i * itemHeight - rest;
                // The row within half a row of the centre gets the centre colour.
                Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : outPaint;
                // Subtracting half of descent plus ascent moves the baseline so the text's middle
                // sits on y.
                canvas.drawText(textOf(index), textX, y - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }
        if (drawLabel) {
            String centerText = count > 0 ? textOf(currentItem) : "";
            // The label's centre x sits half the selected text width plus half the label width
            // right of textX, so it starts right after the resting item's text, even while
            // scrolling.
            float x = textX + centerPaint.measureText(centerText) / 2 + labelWidth / 2;
            canvas.drawText(label, x, centerY - (centerPaint.descent() + centerPaint.ascent()) / 2, centerPaint);
        }
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP && count > 0) {
            // WRAP dividers span the selected text plus a quarter row on each side; an empty wheel
            // keeps the full width.
            float half = centerPaint.measureText(textOf(currentItem)) / 2 + itemHeight / 4;
            left = textX - half;
            right = textX + half;
        }
        float top = centerY - itemHeight / 2;
        float bottom = centerY + itemHeight / 2;
        canvas.drawLine(left, top, right, top, dividerPaint);
        canvas.drawLine(left, bottom, right, bottom, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for an empty wheel leaves the gesture to the parent.
        if (getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelSettle();
                lastY = event.getY();
                // Stops the parent from taking the vertical drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta, which raises the offset and brings
                // later items to the centre.
                scrollBy(lastY - event.getY());
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 1000 gives pixels per second. Upward movement has negative velocity, which
                // settle's negated argument turns into a positive offset. Example: -1000 px/s adds
                // 200 px.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A fling carries on for about a fifth of a second of its speed.
                settle(-velocity * 0.2f);
                break;
            default:
                break;
        }
        return true;
    }

    private void scrollBy(float dy) {
        // The limit is applied on every move, so a non-cyclic wheel cannot be dragged past its
        // first or last item.
        scrollOffset = limit(scrollOffset + dy);
        invalidate();
    }

    /**
     * Without cycling the wheel stops at the first and the last item.
     */
    private float limit(float offset) {
        if (cyclic) {
            return offset;
        }
        float itemHeight = getItemHeight();
        // The bounds are relative to currentItem. Example: item 2 of 5 with itemHeight 60 allows
        // -120 to 120.
        float min = -currentItem * itemHeight;
        float max = (getItemsCount() - 1 - currentItem) * itemHeight;
        return Math.max(min, Math.min(max, offset));
    }

    private void settle(float extra) {
        float itemHeight = getItemHeight();
        // Example: offset 70, extra 200, itemHeight 60 and item 2 of 5 limit 270 to 120, which is
        // 2 steps, so the wheel lands on item 4. Duration is 150 + 2 × 40 = 230 ms; it reaches the
        // 600 ms cap from 12 steps on.
        final int steps = Math.round(limit(scrollOffset + extra) / itemHeight);
        settleAnimator = ValueAnimator.ofFloat(scrollOffset, steps * itemHeight);
        settleAnimator.setDuration(Math.min(600, 150 + Math.abs(steps) * 40));
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel, so this flag stops the steps from being
            // applied after setAdapter, setCurrentItem or cancelSettle has already placed the
            // wheel.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // The offset ends at exactly steps × itemHeight, so folding it into
                    // currentItem and resetting it to 0 does not move anything on screen.
                    moveBy(steps);
                }
            }
        });
        settleAnimator.start();
    }

    private void cancelSettle() {
        if (settleAnimator != null && settleAnimator.isRunning()) {
            settleAnimator.cancel();
            // Keeps the rows where the cancelled animation left them, counted from the item now
            // in the middle.
            int steps = Math.round(scrollOffset / getItemHeight());
            // rest lies within half a row of 0. Example: offset 130 with itemHeight 60 gives 2
            // steps and rest 10. moveBy clears the offset, so rest is put back after it.
            float rest = scrollOffset - steps * getItemHeight();
            moveBy(steps);
            scrollOffset = rest;
        }
        settleAnimator = null;
    }

    private void moveBy(int steps) {
        int count = getItemsCount();
        int old = currentItem;
        // Cyclic wheels wrap past either end; others stop at the first or last item.
        currentItem = cyclic ? (((currentItem + steps) % count) + count) % count : clamp(currentItem + steps);
        scrollOffset = 0;
        invalidate();
        // Settling back onto the same item reports nothing.
        if (old != currentItem && onItemSelectedListener != null) {
            onItemSelectedListener.onLinkageChanged(currentItem);
        }
    }
}

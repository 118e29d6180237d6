/*
 * Lets a RecyclerView ignore drags that run mostly across its scroll axis, so those moves are
 * neither scrolled nor intercepted. Both touch hooks keep the position of the last non-move event
 * and, on each move, compare the delta ratio with mTouchSlopRatio, using direction flags taken
 * from the layout manager.
 */
package com.sohu.sohuipc.ui.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RecyclerViewCustom extends RecyclerView {
    private static final String TAG = "RecyclerViewCustom";
    private boolean canScrollHorizontally;
    private boolean canScrollVertically;


    /**
     * Example with the default 1.0 on a horizontal list: dx 10, dy 30 gives 0.33, so the move is
     * skipped; dx 30, dy 10 gives 3 and reaches the superclass.
     */
    private float mTouchSlopRatio = 1.0f;

    public float getTouchSlopRatio() {
        return mTouchSlopRatio;
    }

    public void setTouchSlopRatio(float mTouchSlopRatio) {
        this.mTouchSlopRatio = mTouchSlopRatio;
    }

    public RecyclerViewCustom(Context context) {
        super(context, null);
    }

    public RecyclerViewCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float lastTouchX = 0;
    private float lastTouchY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean flag = true;
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // The flags are fetched lazily and cached once either is true; a manager that scrolls
            // neither way is asked again on every move.
            if (!canScrollHorizontally && !canScrollVertically) {
                canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                canScrollVertically = getLayoutManager().canScrollVertically();
            }
            // 可横向或纵向滑动且滑动比例小于阈值时，直接消费事件
            if ((canScrollHorizontally && Math.abs(e.getX() - lastTouchX) / Math.abs(e.getY() - lastTouchY) < mTouchSlopRatio)
                    || (canScrollVertically && Math.abs(e.getY() - lastTouchY) / Math.abs(e.getX() - lastTouchX) < mTouchSlopRatio)) {
                // Returns true without calling super, so the list does not scroll for this move.
                return flag;
            }
        } else {
            // Only non-move events update the anchor, so deltas are measured from the last down or
            // other non-move event.
            lastTouchX = e.getX();
            lastTouchY = e.getY();
        }
        flag = super.onTouchEvent(e);

        return flag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consume = super.dispatchTouchEvent(ev);
        return consume;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean flag = false;
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            if (!canScrollHorizontally && !canScrollVertically) {
                canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                canScrollVertically = getLayoutManager().canScrollVertically();
            }
            // 滑动比例小于阈值时不拦截
            if ((canScrollHorizontally && Math.abs(e.getX() - lastTouchX) / Math.abs(e.getY() - lastTouchY) < mTouchSlopRatio)
                    || (canScrollVertically && Math.abs(e.getY() - lastTouchY) / Math.abs(e.getX() - lastTouchX) < mTouchSlopRatio)) {
                // Not intercepting leaves the move to the child view. A zero denominator gives
                // Infinity, or NaN when both deltas are zero; either fails the test.
                return flag;
            }
        } else {
            lastTouchX = e.getX();
            lastTouchY = e.getY();
        }
        flag = super.onInterceptTouchEvent(e);

        return flag;
    }
}

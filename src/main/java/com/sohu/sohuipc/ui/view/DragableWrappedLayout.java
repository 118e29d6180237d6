/*
 * A RelativeLayout base that turns a raw touch stream into one-finger drag and two-finger pinch
 * calls. The caller must feed each MotionEvent to consumeTouchEvent, because onTouchEvent here
 * only defers to RelativeLayout. consumeTouchEvent counts pointers in touchModel and records the
 * starting centre and distance of two fingers. On each move it calls scale or onGlMove, which are
 * empty here and protected, so a subclass can override them. spacing and scaleByPoint supply the
 * distance and matrix math for pinching.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;

public class DragableWrappedLayout extends RelativeLayout {
    private final static String TAG = "DragableWrappedLayout";

    protected Context mContext;
    /**
     * The first finger's position at ACTION_DOWN; nothing in this class updates it on later moves.
     */
    protected float last_x;
    protected float last_y;
    protected View dragView;

    protected float lastXPercent = 0;
    protected float lastYPercent = 0;

    // 缩放相关
    protected boolean startMultMode = false;
    /**
     * 0 means no finger is down and ACTION_DOWN sets 1. Each extra pointer adds one and each
     * pointer lift subtracts one, so 2 or more means pinching.
     */
    protected int touchModel = 0;
    protected RectF originRect;
    protected float lastDistance;
    protected float lastScaleFactor = 1;
    protected int lastCenterX;
    protected int lastCenterY;
    protected int orignWidth;
    protected int orignHeight;

    public DragableWrappedLayout(Context context) {
        super(context);
        initView(context);
    }

    public DragableWrappedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DragableWrappedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
    }

    public void consumeTouchEvent(MotionEvent event) {
        // getAction packs the pointer index into its upper bits. Masking with ACTION_MASK makes
        // POINTER_DOWN and POINTER_UP match for any pointer index.
        int touchCount = event.getAction();
        // Truncated to whole pixels, and taken from the first pointer only.
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (touchCount & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                last_x = x;
                last_y = y;
                touchModel = 1;
                LogUtils.d(TAG, " MotionEvent.ACTION_DOWN mode " + touchModel);
                break;
            case MotionEvent.ACTION_UP:
                touchModel = 0;
                startMultMode = false;
                LogUtils.d(TAG, " MotionEvent.ACTION_UP mode " + touchModel);
                break;
            case MotionEvent.ACTION_CANCEL:
                touchModel = 0;
                startMultMode = false;
                LogUtils.d(TAG, " MotionEvent.ACTION_CANCEL mode " + touchModel);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchModel++;
                // Once a second finger lands, this stays true until UP or CANCEL. Lifting back to
                // one finger therefore does not resume dragging within the same gesture.
                startMultMode = true;
                // The cast applies to the sum before dividing: for example, 100.6 + 200.2 gives
                // 300, then 150.
                lastCenterX = (int) (event.getX(0) + event.getX(1)) / 2;
                lastCenterY = (int) (event.getY(0) + event.getY(1)) / 2;
                // The finger distance at the moment the pinch starts, a baseline a subclass's
                // scale can compare against.
                lastDistance = spacing(event);
                LogUtils.d(TAG, " MotionEvent.ACTION_POINTER_DOWN mode " + touchModel);
                break;
            case MotionEvent.ACTION_MOVE:
                // Two or more fingers mean scale. One finger drags only if no second finger has
                // touched since ACTION_DOWN.
                if (touchModel >= 2) {
                    scale(event);
                } else if (touchModel < 2 && !startMultMode) {
                    onGlMove(event);
                }
                LogUtils.d(TAG, " MotionEvent.ACTION_MOVE mode " + touchModel);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                touchModel--;
                LogUtils.d(TAG, " MotionEvent.ACTION_POINTER_UP mode " + touchModel);
                break;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    protected void onGlMove(MotionEvent event) {

    }

    protected void scale(MotionEvent event) {


    }


    private void caculateDesRect(float lastXPercent, float lastYPercent, float lastScaleFactor) {
        int left = getLeft();
        int right = getRight();

        int width = getWidth();
        int height = getWidth() * 9 / 16;


        int top = getTop() + (getBottom() - getTop() - height) / 2;
        int bottom = top + height;
        LogUtils.d(TAG, " move 0" + " left " + left + " right " + right + " top " + top + " bottom " + bottom);


        int exceedW = (int) (width * lastScaleFactor);
        int exceedH = (int) (height * lastScaleFactor);

        left = left - (exceedW - width) / 2;
        right = right + (exceedW - width) / 2;
        top = top - (exceedH - height) / 2;
        bottom = bottom + (exceedH - height) / 2;
        LogUtils.d(TAG, " move 1" + " left " + left + " right " + right + " top " + top + " bottom " + bottom);

        int moveX = (int) (exceedW * lastXPercent);
        int moveY = (int) (exceedH * lastYPercent);
        left = left + moveX;
        right = right + moveX;
        top = top + moveY;
        bottom = bottom + moveY;

        LogUtils.d(TAG, " move 2" + " left " + left + " right " + right + " top " + top + " bottom " + bottom);

        int l = getLeft();
        int r = getRight();
        int t = getTop();
        int b = getBottom();
        LogUtils.d(TAG, " move 3" + " left " + l + " right " + r + " top " + t + " bottom " + b);

        originRect.set(left, top, right, bottom);

    }

    /**
     * The Euclidean distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50. The
     * event must carry at least two pointers.
     */
    protected float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the translation (left, top) after pretranslating and
     * scaling about some point
     *
     * @param translateDx tranlate Pixels delta
     * @param translateDy translate Pixels delta
     * @param pivotX      scale pivot (x)
     * @param pivotY      scale pivot(y)
     * @param lastScale   scale factor
     */
    protected PointF scaleByPoint(float translateDx, float translateDy, float pivotX, float pivotY, float lastScale) {
        // preTranslate followed by postScale about the pivot gives a translation of s*dx +
        // pivot*(1 - s). For dx 10, pivot 100 and scale 2, that is 20 - 100 = -80. Matrix values 2
        // and 5 are the x and y translation.
        Matrix matrix = new Matrix();
        matrix.preTranslate(translateDx, translateDy);
        matrix.postScale(lastScale, lastScale, pivotX, pivotY);
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        return new PointF(matrixValues[2], matrixValues[5]);
    }
}

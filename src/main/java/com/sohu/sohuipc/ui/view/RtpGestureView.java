/*
 * Wraps one child view, sizes it to fill this group, and turns pinch and drag gestures into a
 * Matrix holding uniform scale and translation. Touches reach it through onTouch, since the group
 * registers itself as its own touch listener, or through consumeTouchEvent from outside. Both
 * paths share the pointer bookkeeping. Two-finger events only feed the ScaleGestureDetector, whose
 * onScale clamps the scale, corrects the bounds and then reports to the child. One-finger moves
 * pan the matrix. After each change, the scale and the normalized translation go to the child
 * through GestureView.VideoChangeEvents, so the child must implement that interface before a
 * gesture arrives.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.view.GestureView;

public class RtpGestureView extends ViewGroup implements
        ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    private static final String TAG = RtpGestureView.class.getSimpleName();

    /**
     * Scratch buffer that every matrix getter below overwrites on each call.
     */
    private final float[] matrixValues = new float[9];
    private ScaleGestureDetector mScaleGestureDetector = null;
    private float mLastX;
    private float mLastY;
    private int lastPointerCount;

    private final Matrix mMatrix = new Matrix();
    private final Matrix mScaleTempMatrix = new Matrix();

    private View childView;
    private GestureView.VideoChangeEvents videoChangeEvents;    // VideoView中代理的接口

    /**
     * The detector's cumulative scale factor as of the previous onScale. Resetting it to 1 in
     * onScaleBegin lets each callback apply only the step since the last one.
     */
    private float preSclae = 1;

    public static final float SCALE_MAX = 4.0f;
    private static final float SCALE_MID = 2.0f;
    private static final float SCALE_MIN = 1.0f;

    /**
     * checkMatrixBounds skips clamping on an axis whose flag is false; both start true.
     */
    private boolean isCheckTopAndBottom = true;
    private boolean isCheckLeftAndRight = true;

    private Point videoSize; //视频背景宽高
    private int mTouchSlop;

    public RtpGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mScaleGestureDetector = new ScaleGestureDetector(context, this);

        final ViewConfiguration configuration = ViewConfiguration
                .get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        setOnTouchListener(this);
    }

    public RtpGestureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mScaleGestureDetector = new ScaleGestureDetector(context, this);

        final ViewConfiguration configuration = ViewConfiguration
                .get(context);
        mTouchSlop = configuration.getScaledTouchSlop();

        setOnTouchListener(this);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        childView = child;
        if (childView instanceof GestureView.VideoChangeEvents) {
            videoChangeEvents = (GestureView.VideoChangeEvents) childView;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and Integer.MAX_VALUE for
        // UNSPECIFIED; the child is then measured exactly at that size.
        int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
        int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);

        int childWidthSpec = MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY);
        // childView must already be set by onViewAdded when the first measure pass runs.
        childView.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        childView = this.getChildAt(0);
        // The child always fills this view from the origin. The matrix never moves the child view
        // itself; transforms reach it only through videoChangeEvents.
        childView.layout(0, 0, r - l, b - t);

        if (childView instanceof GestureView.VideoChangeEvents) {
            videoChangeEvents = (GestureView.VideoChangeEvents) childView;
        }
    }


    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // getScaleFactor is cumulative here because onScale returns false. If the previous factor
        // was 1.2 and the current one is 1.5, the step is 1.5 / 1.2 = 1.25.
        float currScale = detector.getScaleFactor() / preSclae;
        float scale = this.getScale();
        float newScale = currScale * scale;
        // Keeps the product within the scale range: at scale 3.5 a step of 1.25 would reach 4.375,
        // so the step becomes 4 / 3.5, about 1.143, landing exactly on 4.
        if (newScale > SCALE_MAX) {
            currScale = SCALE_MAX / scale;
        } else if (newScale < SCALE_MIN) {
            currScale = SCALE_MIN / scale;
        }

        this.mMatrix.postScale(currScale, currScale,
                detector.getFocusX() - childView.getWidth(),
                detector.getFocusY() - childView.getHeight());

        this.getMatrixRectF();
        NBMLogCat.debug(" after post scale : " + this.getScale());

        // The bounds are corrected before anything is reported, so the translation sent next
        // already reflects the clamped position.
        checkMatrixBounds();

        updateVideoViewTranslate();

        updateVideoViewScale();
        preSclae = detector.getScaleFactor();
        // Returning false keeps the detector measuring from the gesture start, which the division
        // by preSclae above depends on.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        preSclae = 1.0f;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    /**
     * Runs the same logic as onTouch for callers that forward events. The two share state, so
     * passing one event through both would apply it twice.
     */
    public void consumeTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        float x = 0, y = 0;
        // 拿到触摸点的个数
        final int pointerCount = event.getPointerCount();
        // 得到多个触摸点的x与y均值
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // Uses the centroid of all pointers; a MotionEvent always has at least one pointer, so the
        // division is defined.
        x = x / pointerCount;
        y = y / pointerCount;

        /**
         * 每当触摸点发生变化时，重置mLasX , mLastY
         */
        if (pointerCount != lastPointerCount) {
            mLastX = x;
            mLastY = y;
        }

        if (pointerCount == 2) {
            // Two-finger events go only to the scale detector. lastPointerCount is updated but
            // no pan is applied.
            lastPointerCount = pointerCount;
            return;
        }
        lastPointerCount = pointerCount;
        NBMLogCat.debug("action : " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = x - mLastX;
                float dy = y - mLastY;

                // Moves shorter than 5 px are dropped rather than added up, because the anchor is
                // updated anyway: dx 3, dy 3 gives about 4.24 and is ignored.
                if (isCanDrag(dx, dy)) {
                    NBMLogCat.debug("move dx : " + dx + " dy : " + dy);
                    mMatrix.postTranslate(dx, dy);
                    updateVideoViewTranslate();
                }
                mLastX = x;
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Zeroing the count forces the next event to re-anchor mLastX and mLastY.
                lastPointerCount = 0;
                break;
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        float x = 0, y = 0;
        // 拿到触摸点的个数
        final int pointerCount = event.getPointerCount();
        // 得到多个触摸点的x与y均值
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;

        /**
         * 每当触摸点发生变化时，重置mLasX , mLastY
         */
        if (pointerCount != lastPointerCount) {
            mLastX = x;
            mLastY = y;
        }

        if (pointerCount == 2) {
            lastPointerCount = pointerCount;
            return true;
        }
        lastPointerCount = pointerCount;
        NBMLogCat.debug("action : " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = x - mLastX;
                float dy = y - mLastY;

                if (isCanDrag(dx, dy)) {
                    NBMLogCat.debug("move dx : " + dx + " dy : " + dy);
                    mMatrix.postTranslate(dx, dy);
                    updateVideoViewTranslate();
                }
                mLastX = x;
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                lastPointerCount = 0;
                break;
            }
        }
        invalidate();
        return true;
    }

    private void updateVideoViewScale() {
        float diffX = this.getScale();
        float diffY = this.getScale();
        // The same value goes to both axes because the matrix is only ever scaled uniformly.
        videoChangeEvents.videoScale(diffX, diffY);
    }

    private void updateVideoViewTranslate() {
        RectF rectF = this.getMatrixRectF();
        float totalWidth = rectF.width();   // 得到缩放后尺寸
        float totalHeight = this.getMatrixRectF().height();

        // Sends the translation as a fraction of the scaled size: a translation of -200 on a
        // scaled width of 2000 sends -0.1.
        float diffX = this.getMatrixTranslateX() / totalWidth;
        float diffY = this.getMatrixTranslateY() / totalHeight;

        videoChangeEvents.videoTranslate(diffX, diffY);
    }

    private void checkBorderAndCenterWhenScale() {
        float deltaX = 0;
        float deltaY = 0;
        RectF rect = getMatrixRectF();

        int width = getWidth();
        int height = getHeight();

        // 如果宽或高大于屏幕，则控制范围
        if (rect.width() >= width) {
            // When the rect is at least as wide as the view, any gap at the left or right edge is
            // closed. If both edges were in, the right-edge value would win because it is assigned
            // last.
            if (rect.left > 0) {
                deltaX = -rect.left;
            }
            if (rect.right < width) {
                deltaX = width - rect.right;
            }
        }
        if (rect.height() >= height) {
            if (rect.top > 0) {
                deltaY = -rect.top;
            }
            if (rect.bottom < height) {
                deltaY = height - rect.bottom;
            }
        }
        // 如果宽或高小于屏幕，则让其居中
        if (rect.width() < width ) {
            // Since right - width/2 is the rect's centre, this is width/2 minus centerX: a
            // 600-wide rect spanning 100 to 700 in a 1000-wide view moves by 500 - 400 = 100.
            deltaX = width * 0.5f - rect.right + 0.5f * rect.width();
        }
        if (rect.height() < height  ) {
            deltaY = height * 0.5f - rect.bottom + 0.5f * rect.height();
        }
        // setTranslate replaces the whole matrix, so any scale it held becomes 1.
        mMatrix.setTranslate(deltaX, deltaY);
    }

    private RectF getMatrixRectF() {
        NBMLogCat.debug("childView left : " + childView.getLeft() + " top: "
                + childView.getTop() + " right : " + childView.getRight()
                + " bottom : " + childView.getBottom());
        Matrix matrix = mMatrix;
        RectF rectF = new RectF();

        // Starts from the child's bounds in this view's coordinates and maps them through the
        // current matrix.
        rectF.set(childView.getLeft(), childView.getTop(),
                childView.getRight(), childView.getBottom());

        matrix.mapRect(rectF);

        NBMLogCat.debug("scroll left : " + rectF.left + " top: " + rectF.top
                + " right : " + rectF.right + " bottom : " + rectF.bottom);
        // When zoomed in, shifts the mapped rect back by getDtX and getDtY, half the size the view
        // gains at the current scale.
        if (this.getScale() > 1.0f) {
            rectF.left = rectF.left - getDtX();
            rectF.top = rectF.top - getDtY();
            rectF.right = rectF.right - getDtX();
            rectF.bottom = rectF.bottom - getDtY();
        }
        return rectF;
    }


    private boolean isCanDrag(float dx, float dy) {
        return Math.sqrt((dx * dx) + (dy * dy)) >= 5;
    }

    public float getDtX() {
        // Half of the extra width at the current scale: scale 2 on a measured width of 1080 gives
        // (2 - 1) * 1080 / 2 = 540.
        return (this.getScale() - 1) * this.getMeasuredWidth() / 2.0f;
    }

    public float getDtY() {
        return (this.getScale() - 1) * this.getMeasuredHeight() / 2.0f;
    }

    public final float getScale() {
        mMatrix.getValues(matrixValues);
        // MSCALE_X stands for the whole scale because only uniform scaling and translation are
        // applied to mMatrix.
        return matrixValues[Matrix.MSCALE_X];
    }

    public final float getMatrixTranslateX() {
        mMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    public final float getMatrixTranslateY() {
        mMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    public final float getCenterTranslateX() {
        float halfMeasuredW = this.getMeasuredWidth() / 2;
        // getMeasuredWidth() / 2 is integer division done before the conversion to float, so an
        // odd width loses half a pixel.
        return getMatrixRectF().centerX() - halfMeasuredW;
    }

    public final float getCenterTranslateY() {
        float halfMeasuredH = this.getMeasuredHeight() / 2;
        return this.getMatrixRectF().centerY() - halfMeasuredH;
    }

    private final float getInternalTranslateX() {
        mMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    private final float getInternalTranslateY() {
        mMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    private void checkMatrixBounds() {
        final RectF rect = getMatrixRectF();
        float deltaX = 0, deltaY = 0;
        final float viewWidth = childView.getMeasuredWidth();
        final float viewHeight = childView.getMeasuredHeight();

        // 判断移动或缩放后，图片显示是否超出屏幕边界
        if (rect.top > getDtY() && isCheckTopAndBottom) {
            deltaY = getDtY() - rect.top;
        }

        if (rect.bottom < viewHeight && isCheckTopAndBottom) {
            deltaY = viewHeight - rect.bottom;
        }

        if (rect.left > getDtX() && isCheckLeftAndRight) {
            deltaX = getDtX() - rect.left;
        }

        if (rect.right < viewWidth && isCheckLeftAndRight) {
            deltaX = viewWidth - rect.right;
        }
        // postTranslate adds the correction to the existing scale and translation instead of
        // replacing them.
        mMatrix.postTranslate(deltaX, deltaY);
    }

}

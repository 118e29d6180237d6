/*
 * Lets the user pan and pinch-zoom a WebRTC video. It keeps a Matrix that maps originRect, the
 * video's unscaled rectangle placed at the view's origin, and forwards that matrix's scale and
 * translation to the first child as GestureView.VideoChangeEvents. Layout captures the child and
 * registers a size callback. Once the child's aspect ratio and the video's are both known,
 * resetRect rebuilds originRect, the clamp area boundRect and the fitted scale originScale. Drags
 * run moveArea and then moveImage; pinches run scaleArea, scaleImage and moveImage, so the
 * renderer's translation is recomputed after its scale.
 */
package com.sohu.sohuipc.rtpplayer.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.jch.rloud.util.view.GestureView;
import com.sohu.sohuipc.player.ui.viewinterface.BaseViewInterface;
import com.sohu.sohuipc.ui.view.DragableWrappedLayout;

import org.webrtc.SurfaceViewRenderer;

public class RtpPlayerMainView extends DragableWrappedLayout implements BaseViewInterface {
    private static final String TAG = "RtpPlayerMainView";
    /**
     * Upper limit on the matrix scale; scaleArea drops any step that would pass it.
     */
    private static final float MAXSCALES = 3.0f;
    /**
     * Scratch buffer shared by every method that reads a matrix; each getValues overwrites it, so
     * a value read from it holds only until the next call.
     */
    private final float[] matrixValues = new float[9];
    private boolean isFullScreen;

    /**
     * Area the video must keep covering: a 16:9 band centred in the drag view, built by resetRect.
     */
    private RectF boundRect;
    /**
     * Scale that makes the video 2 pixels wider than boundRect; isScaled compares the current
     * scale against it.
     */
    private float originScale;

    private GestureView.VideoChangeEvents videoChangeEvents;
    private Matrix mLastMatrix = new Matrix();
    /**
     * Maps originRect to where the video is currently drawn; resetRect replaces it with identity.
     */
    private Matrix mMatrix = new Matrix();

    private int videoWidth;
    private int videoHeight;
    /**
     * Width over height. 0 means not yet known, and resetRect does nothing until both ratios are
     * positive.
     */
    private float videoRatio = 0;
    private float viewRatio = 0;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private float sensorShiftX;
    private boolean stopSensorMove = false;

    /**
     * The renderer calls this when the decoded size changes. Rotation is ignored, and the new
     * ratio triggers a full reset of zoom and pan.
     */
    private GestureView.VideoSizeCallback videoSizeCallback = new GestureView.VideoSizeCallback() {
        @Override
        public void videoSize(int width, int height, int rotation) {
            LogUtils.d(TAG, " VideoSizeCallback width " + width + " height " + height);
            videoRatio = width * 1.0f / height;
            resetRect();
        }
    };

    public RtpPlayerMainView(Context context) {
        super(context);
    }

    public RtpPlayerMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtpPlayerMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtils.d(TAG, "onMeasure");
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        orignWidth = getMeasuredWidth();
        orignHeight = getMeasuredHeight();

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Child 0 is taken as the drag view on each pass. Only a SurfaceViewRenderer gets the size
        // callback and a viewRatio, and it must also implement VideoChangeEvents, or the cast
        // throws.
        dragView = getChildAt(0);
        if (dragView instanceof SurfaceViewRenderer) {
            LogUtils.d(TAG, "onLayout 1");
            videoChangeEvents = (GestureView.VideoChangeEvents) dragView;
            videoChangeEvents.setVideoSizeCallBack(videoSizeCallback);
            viewRatio = dragView.getWidth() * 1.0f / dragView.getHeight();
            ((SurfaceViewRenderer) dragView).refreshRenderer();
        }

        // Runs on every layout, so a layout pass after zooming returns the video to the fitted
        // view once both ratios are known.
        resetRect();
    }

    /**
     * Starts from identity, builds originRect and boundRect for whichever side the video
     * overflows, and applies originScale through scale(). Example: a 1080x1920 view showing 16:9
     * video takes the first branch; originRect is about 3413x1920, boundRect is 1080 wide and
     * 607.5 high from y 656.25, and originScale is 1082/3413, about 0.317.
     */
    public void resetRect() {
        if (videoRatio <= 0 || viewRatio <= 0) {
            return;
        }
        mMatrix = new Matrix();
        // Clears the renderer's own zoom and pan before the new fitted scale is applied.
        if (null != videoChangeEvents) {
            videoChangeEvents.videoScale(1.0f, 1.0f);
            videoChangeEvents.videoTranslate(0, 0);
        }

        float left = dragView.getLeft();
        float top = dragView.getTop();
        float right = dragView.getRight();
        float bottom = dragView.getBottom();
        LogUtils.d(TAG, " reset  dragView left " + left + " top " + top + " right " + right + " bottom " + bottom);

        // Video wider than the view: originRect keeps the view's height and grows sideways, and
        // the band is full width with a 16:9 height.
        if (videoRatio >= viewRatio) {
            right = dragView.getLeft() + ((dragView.getHeight()) * videoRatio);
            originRect = new RectF(left, top, right, bottom);
            float height = dragView.getWidth() * 9 * 1.0f / 16;
            top = (dragView.getHeight() - height) / 2.0f;
            bottom = top + height;
            left = dragView.getLeft();
            right = dragView.getRight();
            boundRect = new RectF(left, top, right, bottom);

            // The extra 2 pixels keep the fitted width above boundRect, so the narrower-than-bound
            // check in scaleArea does not cancel this initial scale.
            originScale = (boundRect.width() + 2) * 1f / originRect.width();
            LogUtils.d(TAG, " reset videoRatio " + videoRatio + " viewRatio " + viewRatio + " scale " + originScale);
            scale(originScale, 0, dragView.getBottom() * 1f / 2);
        } else {
            // Video taller than the view: originRect keeps the view's width, and the band is full
            // height with a 16:9 width. Example: a 1920x1080 view with 4:3 video gives a 1920x1440
            // originRect, a 1920x1080 band and an originScale of 1922/1920.
            bottom = dragView.getTop() + (dragView.getWidth() / videoRatio);
            originRect = new RectF(left, top, right, bottom);
            float width = dragView.getHeight() * 16 * 1.0f / 9;
            left = (dragView.getWidth() - width) / 2.0f;
            right = left + width;
            top = dragView.getTop();
            bottom = dragView.getBottom();
            boundRect = new RectF(left, top, right, bottom);

            originScale = (boundRect.width() + 2) * 1f / originRect.width();
            LogUtils.d(TAG, " reset videoRatio " + videoRatio + " viewRatio " + viewRatio + " scale " + originScale);
            scale(originScale, 0, dragView.getRight() * 1f / 2);
        }

        LogUtils.d(TAG, " reset  boundRect " + boundRect);

        int[] location = new int[2];
        dragView.getLocationOnScreen(location);
        LogUtils.d(TAG, " X " + location[0] + " Y " + location[1]);
    }

    public void updateSensorPosition(float sensorX) {
        // Values within 0.1 of zero are treated as no tilt and stored as 0.
        if (Math.abs(sensorX) < 0.1f) {
            sensorShiftX = 0;
        } else {
            sensorShiftX = sensorX;
        }
    }

    public void onSensorMove(float toX, float toY) {
        // Input is ignored until resetRect has built originRect and layout has found a renderer.
        if (null == originRect || null == videoChangeEvents) {
            return;
        }
        moveArea(toX, toY);
        moveImage();
    }

    public void onMove(float toX, float toY) {
        if (null == originRect || null == videoChangeEvents) {
            return;
        }
        // Same path as onSensorMove: moveArea clamps the offset, then moveImage pushes the new
        // translation to the renderer.
        moveArea(toX, toY);
        moveImage();
    }

    private RectF getMatrixRect() {
        // Current on-screen rectangle of the video: originRect mapped through mMatrix.
        RectF result = new RectF(originRect);
        mMatrix.mapRect(result);
        return result;
    }

    private RectF getLastMatrixRect() {
        RectF result = new RectF(originRect);
        mLastMatrix.mapRect(result);
        return result;
    }

    private void moveImage() {
        mMatrix.getValues(matrixValues);
        RectF rect = getMatrixRect();

        // Translation is sent as a fraction of half the scaled size. Example: a translate of -200
        // on a 2000-pixel-wide rect becomes -0.2.
        float currentXPer = matrixValues[Matrix.MTRANS_X] * 2 / rect.width();
        float currentYPer = matrixValues[Matrix.MTRANS_Y] * 2 / rect.height();

        LogUtils.d(TAG, "moveimage 1 currentXPer " + currentXPer + " currentYPer " + currentYPer
                + " TransX " + matrixValues[Matrix.MTRANS_X] + " TransY " + matrixValues[Matrix.MTRANS_Y]);

        if (null != videoChangeEvents) {
            videoChangeEvents.videoTranslate(currentXPer, currentYPer);
        }
    }

    @Override
    protected void onGlMove(MotionEvent event) {
        // Pans by the finger's movement since the previous event, then stores this position for
        // the next one.
        float tox = event.getX();
        float toy = event.getY();

        onMove(tox - last_x, toy - last_y);

        last_x = tox;
        last_y = toy;
    }

    protected void scale(float scales, float x, float y) {
        // Order matters: moveImage derives the translation from the scaled rectangle, so it must
        // run after the scale is applied.
        scaleArea(scales, x, y);
        scaleImage();
        moveImage();
    }

    @Override
    protected void scale(MotionEvent event) {
        // The factor works out to the new finger spacing over the previous one (220 after 200
        // gives 1.1). The pivot is the previous midpoint, and the midpoint is updated only
        // afterwards.
        float d = spacing(event);//移动距离
        float w = dragView.getWidth();
        float h = dragView.getHeight();
        scale(1 + ((d - lastDistance) / lastDistance), lastCenterX, lastCenterY);//以双手中心为圆心进行缩放
        lastDistance = d;

        lastCenterX = (int) (event.getX(0) + event.getX(1)) / 2;
        lastCenterY = (int) (event.getY(0) + event.getY(1)) / 2;
    }

    // 设置原始区域的偏移量
    private void setArea(float offsetX, float offsetY) {
        // setTranslate replaces the whole matrix with a pure translation, so unlike moveArea this
        // drops any scale in mMatrix. Each axis keeps its offset only if the moved originRect
        // still covers the drag view.
        LogUtils.d(TAG, " x 0" + "offsetX " + offsetX + " offsetY " + offsetY);
        Matrix testMatrix = new Matrix(mMatrix);
        testMatrix.setTranslate(offsetX, offsetY);
        RectF result = new RectF(originRect);
        LogUtils.d(TAG, " " + "setArea 1" + " left " + originRect.left + " right " + originRect.right
                + " top " + originRect.top + " bottom " + originRect.bottom);
        testMatrix.mapRect(result);

        LogUtils.d(TAG, " " + "setArea 2" + " left " + result.left + " right " + result.right
                + " top " + result.top + " bottom " + result.bottom);

        if (result.left > dragView.getLeft() || result.right < dragView.getRight()) {
            offsetX = 0;
        }
        if (result.top > dragView.getTop() || result.bottom < dragView.getBottom()) {
            offsetY = 0;
        }
        LogUtils.d(TAG, " " + "setArea 3" + " offsetX " + offsetX + " offsetY " + offsetY);
        mMatrix.setTranslate(offsetX, offsetY);

        RectF result2 = new RectF(originRect);
        mMatrix.mapRect(result2);
        LogUtils.d(TAG, " " + "setArea 4" + " left " + result2.left + " right " + result2.right
                + " top " + result2.top + " bottom " + result2.bottom);
    }

    // Moves the area only along the axes where the moved area still covers the whole drag view
    private void moveArea(float offsetX, float offsetY) {
        // Tries the move on a copy first, so mMatrix changes only along the axes that pass the
        // check.
        Matrix testMatrix = new Matrix(mMatrix);
        testMatrix.postTranslate(offsetX, offsetY);
        RectF result7 = new RectF(originRect);
        testMatrix.mapRect(result7);

        if (result7.left > dragView.getLeft() || result7.right < dragView.getRight()) {
            offsetX = 0;
        }
        if (result7.top > dragView.getTop() || result7.bottom < dragView.getBottom()) {
            offsetY = 0;
        }
        mMatrix.postTranslate(offsetX, offsetY);
        RectF result = new RectF(originRect);
        mMatrix.mapRect(result);
    }

    private void scaleImage() {
        mMatrix.getValues(matrixValues);
        RectF result = getMatrixRect();
        float currentScale = matrixValues[0];

        // The X scale is used for both axes, matching the uniform postScale in scaleArea.
        videoChangeEvents.videoScale(currentScale, currentScale);
        LogUtils.d(TAG, " scale image " + "scale " + currentScale
                + "left " + result.left + " right " + result.right
                + " top " + result.top + " bottom " + result.bottom);
    }

    private void matrixImage() {
        // Sends the current scale and the shift of the rect's centre since mLastMatrix, each as a
        // fraction of the current size.
        RectF currentRect = getMatrixRect();
        RectF lastRect = getLastMatrixRect();
        mMatrix.getValues(matrixValues);

        float currentScale = matrixValues[0];
        LogUtils.d(TAG, "matrixImage 0 scale " + currentScale);
        videoChangeEvents.videoScale(currentScale, currentScale);

        float currentXPer = (currentRect.centerX() - lastRect.centerX()) / currentRect.width();
        float currentYPer = (currentRect.centerY() - lastRect.centerY()) / currentRect.height();
        LogUtils.d(TAG, "matrixImage 1 currentXPer " + currentXPer +
                " currentYPer " + currentYPer);

        if (null != videoChangeEvents) {
            videoChangeEvents.videoTranslate(currentXPer, currentYPer);
        }
    }

    /**
     * A step that would push the scale above MAXSCALES (3) is dropped entirely, not clamped.
     * Otherwise the pivot snaps to a boundRect edge the video would fall inside, and a step
     * leaving it narrower than boundRect, or shorter than boundRect below the fitted scale, becomes
     * scale 1.
     */
    private void scaleArea(float scale, float x, float y) {
        LogUtils.d(TAG, " scale 0 " + "scale " + scale + " pivotX " + x + " pivotY " + y);
        mMatrix.getValues(matrixValues);
        // Records the scale in effect before this step in the inherited lastScaleFactor.
        lastScaleFactor = matrixValues[0];

        Matrix testMatrix = new Matrix(mMatrix);
        testMatrix.postScale(scale, scale, x, y);

        RectF result = new RectF(originRect);
        LogUtils.d(TAG, " scale 0" + " left " + boundRect.left + " right " + boundRect.right
                + " top " + boundRect.top + " bottom " + boundRect.bottom
                + " wid " + boundRect.width() + " height " + boundRect.height());
        testMatrix.mapRect(result);
        // From here on matrixValues holds the candidate matrix; both the MAXSCALES test and the
        // height test below read it.
        testMatrix.getValues(matrixValues);

        if (matrixValues[0] > MAXSCALES) {
            return;
        }

        RectF result2 = new RectF(originRect);
        mMatrix.mapRect(result2);
        LogUtils.d(TAG, " scale 1" + " last left " + result2.left + " right " + result2.right
                + " top " + result2.top + " bottom " + result2.bottom
                + " wid " + result2.width() + " height " + result2.height());

        LogUtils.d(TAG, " scale 1" + " left " + result.left + " right " + result.right
                + " top " + result.top + " bottom " + result.bottom
                + " wid " + result.width() + " height " + result.height());

        // 与boundRect比较，范围小于boundRect时，以boundRect为界限
        if (result.width() <= boundRect.width()) {
            scale = 1.0f;
        }
        if (result.left >= boundRect.left) {
            x = boundRect.left;
        }
        if (result.right <= boundRect.right) {
            x = boundRect.right;
        }
        // matrixValues still holds the candidate scale, so a step that leaves the video shorter
        // than the band is cancelled only when it also shrinks below originScale.
        if (result.height() <= boundRect.height() && matrixValues[0] < originScale) {
            scale = 1.0f;
        }
        if (result.top >= boundRect.top) {
            y = boundRect.top;
        }
        if (result.bottom <= boundRect.bottom) {
            y = boundRect.bottom;
        }

        LogUtils.d(TAG, " scale 2 " + "scale " + scale + " pivotX " + x + " pivotY " + y);
        mMatrix.postScale(scale, scale, x, y);

        RectF result3 = new RectF(originRect);
        mMatrix.mapRect(result3);
        mMatrix.getValues(matrixValues);
        float cuurentScale = matrixValues[0];
        float dltx = 0.0f;
        // After scaling, any edge that has moved inside boundRect is pulled back out. Example: a
        // left edge at 10 with the band starting at 0 shifts the matrix 10 pixels left. The right
        // and bottom checks run last, so they win when both sides fail.
        if ((boundRect.left - result3.left) < 0) {
            dltx = boundRect.left - result3.left;
        }
        if ((boundRect.right - result3.right) > 0) {
            dltx = boundRect.right - result3.right;
        }
        float dltY = 0.0f;
        if ((boundRect.top - result3.top) < 0) {
            dltY = boundRect.top - result3.top;
        }
        if ((boundRect.bottom - result3.bottom) > 0) {
            dltY = boundRect.bottom - result3.bottom;
        }
        LogUtils.d(TAG, "scale 2 dltx " + dltx + " dltY " + dltY);
        mMatrix.postTranslate(dltx, dltY);

        LogUtils.d(TAG, " scale 3" + " left " + result3.left + " right " + result3.right
                + " top " + result3.top + " bottom " + result3.bottom);
    }

    public void setFullScreen(boolean fullScreen) {
        // Only stores the flag; no branch acts on dragView.
        isFullScreen = fullScreen;
        if (null == dragView) {

        } else {

        }
    }

    public boolean isScaled() {
        mMatrix.getValues(matrixValues);
        // Example: a scale of 0.3175 against an originScale of 0.317 still counts as not scaled.
        if (Math.abs(matrixValues[0] - originScale) < 0.002) {
            return false;
        }

        return true;
    }
}

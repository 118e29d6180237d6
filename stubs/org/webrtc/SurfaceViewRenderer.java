// Stand-in for the SDK fork's SurfaceViewRenderer: a view that shows the I420 frames of a video track. It draws
// the last frame (converted to a bitmap) on its canvas, scaled to the view by the scaling type and moved by the
// gesture scale/translation, reports the first frame and size changes, and reports stalls and their end through
// a FrameBlockTimer. There is no GL here.
package org.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.sohu.jch.rloud.util.view.GestureView;

import java.nio.ByteBuffer;

import org.webrtc.jch.FrameBlockTimer;

public class SurfaceViewRenderer extends SurfaceView implements VideoRenderer.Callbacks, GestureView.VideoChangeEvents {

    private RendererCommon.RendererEvents events;
    private GestureView.VideoSizeCallback sizeCallback;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private FrameBlockTimer blockTimer;
    private boolean mirror, blackFlag, variable, firstFrame = true;
    private volatile long lastFrameTime;
    private int frameWidth, frameHeight, frameRotation, framesReceived;
    private float scaleX = 1f, scaleY = 1f, translateX, translateY;
    private Bitmap bitmap;

    public SurfaceViewRenderer(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * The shared context is ignored, whereas WebRTC's renderer creates its EGL context shared with
     * it.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        events = rendererEvents;
        resetStatistics();
    }

    public synchronized void release() {
        stopBlockTimer();
        events = null;
        bitmap = null;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        postInvalidate();
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        postInvalidate();
    }

    /** Forgets the frames seen so far: the next frame counts as the first again. */
    public synchronized void resetStatistics() {
        framesReceived = 0;
        firstFrame = true;
    }

    /** Shows black instead of the frames while set. */
    public void setBlackFlag(boolean black) {
        blackFlag = black;
        postInvalidate();
    }

    /** The fork's distortion switch; kept, it changes nothing without GL. */
    public void setVariable(boolean variable) {
        this.variable = variable;
    }

    /** Redraws the last frame, e.g. after a layout change. */
    public void refreshRenderer() {
        postInvalidate();
    }

    @Override
    public void videoScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        postInvalidate();
    }

    @Override
    public void videoTranslate(float translateX, float translateY) {
        this.translateX = translateX;
        this.translateY = translateY;
        postInvalidate();
    }

    @Override
    public void setVideoSizeCallBack(GestureView.VideoSizeCallback callback) {
        sizeCallback = callback;
    }

    @Override
    public void renderFrame(VideoRenderer.I420Frame frame) {
        RendererCommon.RendererEvents e;
        boolean first, sizeChanged;
        synchronized (this) {
            lastFrameTime = System.nanoTime();
            framesReceived++;
            first = firstFrame;
            firstFrame = false;
            sizeChanged = frame.width != frameWidth || frame.height != frameHeight || frame.rotationDegree != frameRotation;
            frameWidth = frame.width;
            frameHeight = frame.height;
            frameRotation = frame.rotationDegree;
            bitmap = toBitmap(frame);
            e = events;
            if (e != null && blockTimer == null) {
                startBlockTimer();
            }
        }
        // The frame is converted and released on the calling thread, and the first-frame event
        // fires before any drawing; WebRTC's renderer queues the frame for its render thread,
        // dropping any pending one.
        VideoRenderer.renderFrameDone(frame);
        if (e != null && sizeChanged) {
            e.onFrameResolutionChanged(frame.width, frame.height, frame.rotationDegree);
        }
        if (sizeChanged && sizeCallback != null) {
            sizeCallback.videoSize(frame.width, frame.height, frame.rotationDegree);
        }
        if (e != null && first) {
            e.onFirstFrameRendered();
        }
        postInvalidate();
    }

    private void startBlockTimer() {
        blockTimer = new FrameBlockTimer();
        blockTimer.setBlockEvents(new FrameBlockTimer.FrameBlockEvents() {
            @Override
            public long refleshTime() {
                return lastFrameTime;
            }

            @Override
            public void onFrameBlock() {
                RendererCommon.RendererEvents e = events;
                if (e != null) {
                    e.onFrameBlock();
                }
            }

            @Override
            public void onFramerefresh() {
                RendererCommon.RendererEvents e = events;
                if (e != null) {
                    e.onFrameRefresh();
                }
            }
        });
        blockTimer.setBlockTime(2000);
        blockTimer.startCheckBlock();
    }

    private void stopBlockTimer() {
        if (blockTimer != null) {
            blockTimer.stopCheckBlock();
            blockTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        synchronized (this) {
            stopBlockTimer();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap frame;
        synchronized (this) {
            frame = bitmap;
        }
        if (frame == null || blackFlag) {
            canvas.drawColor(Color.BLACK);
            return;
        }
        // The frame's rotation is never applied to the drawing, whereas WebRTC's renderer rotates
        // the frame.
        float sx = getWidth() * 1f / frame.getWidth(), sy = getHeight() * 1f / frame.getHeight();
        // SCALE_ASPECT_BALANCED takes the fit branch here, while WebRTC's balanced mode crops
        // partway between fit and fill.
        float s = scalingType == RendererCommon.ScalingType.SCALE_ASPECT_FILL ? Math.max(sx, sy) : Math.min(sx, sy);
        Matrix m = new Matrix();
        m.postTranslate(-frame.getWidth() / 2f, -frame.getHeight() / 2f);
        m.postScale(s * scaleX * (mirror ? -1 : 1), s * scaleY);
        m.postTranslate(getWidth() / 2f * (1 + translateX), getHeight() / 2f * (1 + translateY));
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(frame, m, null);
    }

    private static Bitmap toBitmap(VideoRenderer.I420Frame frame) {
        int w = frame.width, h = frame.height;
        int[] argb = new int[w * h];
        ByteBuffer[] p = frame.yuvPlanes;
        int[] st = frame.yuvStrides;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int y = (p[0].get(p[0].position() + j * st[0] + i) & 0xff) - 16;
                int u = (p[1].get(p[1].position() + (j / 2) * st[1] + i / 2) & 0xff) - 128;
                int v = (p[2].get(p[2].position() + (j / 2) * st[2] + i / 2) & 0xff) - 128;
                int r = clamp((298 * y + 409 * v + 128) >> 8);
                int g = clamp((298 * y - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * y + 516 * u + 128) >> 8);
                argb[j * w + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }
}

/*
 * Draws decoded video frames on the GL thread, taking them either as pixel buffers filled by a
 * native paint call or, above API level 15, from a SurfaceTexture-backed hardware surface. The
 * decoder side calls repaint, which sizes and fills a buffer (or only records the frame size in
 * hardware mode) and asks the RenderCallback to schedule a draw. The GL thread then runs
 * onSurfaceCreated, resize and onNativeDrawFrame, which hand the latest frame and surface size to
 * SohuGLRender. Frame size, format, buffers and the render flag are mostly read and written under
 * synchronized(this). Pan and pinch gestures build up a 4x4 matrix that is sent to the renderer
 * and can be clamped so the picture keeps covering the view.
 */
package com.sohu.player;

import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SohuVideoRender {
    private static final String TAG = "SohuVideoRender";
    private static final int CURRENT_SDK_VERSION = android.os.Build.VERSION.SDK_INT;
    /**
     * onSurfaceCreated sets up the hardware surface only when CURRENT_SDK_VERSION is at least this
     * value.
     */
    private static final int EGLExt_SDK_VERSION = 18;

    /**
     * Passed unchanged to paint on every software frame; nothing in this class assigns it.
     */
    public int handle;
    /**
     * The context that was current on the GL thread when the hardware surface was created; it is
     * given to SohuScrotHelper for texture screenshots and released through it when replaced.
     */
    private EGLContext mCurEglContext;
    private SohuMediaPlayer sohuMediaPlayer;

    private float IdentityMatrix[] = { 1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f };

    /**
     * Accumulates pan and zoom in android.opengl.Matrix column-major layout; resetMatrix copies
     * IdentityMatrix back into it.
     */
    private float ConversionMatrix[] = { 1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f };


    private boolean isOverall = false;
    /**
     * Starting at -1 means the first software repaint with a real format always allocates a
     * buffer.
     */
    private int pixFormat = -1;
    private RenderCallback renderCallback;

    private ByteBuffer byteBuffer = null;
    /**
     * Heap fallback used when the direct buffer exposes no backing array.
     */
    private byte[] nativeBuffer = null;
    /**
     * The frame last filled by paint; null means the software path has nothing to draw.
     */
    private byte[] curPictureBuf = null;
    private int pixWidth = 0;
    private int pixHeight = 0;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    /**
     * Product of all accepted pinch factors, kept between 0.2 and 5.0 by handleScaleChanged.
     */
    private float curScale = 1.0f;
    private boolean enableRender = false;
    private boolean enableRestrictChanged;

    private SohuGLRender glRender = null;
    private Sohu360Surface glSurface = null;
    private boolean isHardwareSurface = false;

    /**
     * glSurface is only created above API 15, so on older devices getSurface returns null and the
     * hardware path cannot be enabled.
     */
    public SohuVideoRender(SohuMediaPlayer player) {
        this.sohuMediaPlayer = player;

        this.curScale = 1.0f;
        curPictureBuf = null;
        enableRestrictChanged = false;
        glRender = new SohuGLRender();
        if (android.os.Build.VERSION.SDK_INT > 15) {
            this.glSurface = new Sohu360Surface();
        }
    }

    public EGLContext getCurrentEglContext() {
        return mCurEglContext;
    }

    void setRenderCallback(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    public void setDefisheye(boolean defishEye) {
        synchronized (this) {
            this.glRender.setDefisheye(defishEye);
        }
    }

    public void set360Model(boolean flag) {
        this.isOverall = flag;
    }

    public void setAngleXYZ(float[] matrix) {
        synchronized (this) {
            this.glRender.setRenderMatrix(matrix);
        }
    }

    /**
     * Returns false, leaving the flag unchanged, when the device is too old to have a glSurface.
     */
    public boolean enableHardwareSurface(boolean isHardwareSurface) {
        if (android.os.Build.VERSION.SDK_INT > 15) {
            this.isHardwareSurface = isHardwareSurface;
            return true;
        } else {
            return false;
        }
    }

    public boolean isHardwareSurface() {
        return this.isHardwareSurface;
    }

    public Surface getSurface() {
        if (glSurface == null) {
            return null;
        } else {
            DLog.e(TAG, "setSurface111");
            return glSurface.getSurface();
        }
    }

    public void setPixWxH(int width, int height) {
        this.pixWidth = width;
        this.pixHeight = height;
    }

    /**
     * While false, onNativeDrawFrame only clears the view.
     */
    void enableRender(boolean enable) {
        synchronized (this) {
            this.enableRender = enable;
        }
    }

    /**
     * Zeroing the frame size forces the next software repaint to reallocate its buffer unless the
     * new frame is also 0x0; pixFormat is kept.
     */
    void release() {
        synchronized (this) {
            this.enableRender = false;
            this.surfaceWidth = 0;
            this.surfaceHeight = 0;
            this.pixWidth = 0;
            this.pixHeight = 0;
            this.nativeBuffer = null;
            this.byteBuffer = null;
            this.curPictureBuf = null;
            this.isHardwareSurface = false;
            SohuScrotHelper.release(mCurEglContext);
            // Once glSurface is nulled here, onSurfaceCreated skips the hardware setup and
            // getSurface returns null.
            if (glSurface != null && glSurface.getSurfaceTexture() != null) {
                glSurface.getSurfaceTexture().setOnFrameAvailableListener(null);
                glSurface.releaseSurface();
                glSurface = null;
                mCurEglContext = null;
            }
            glRender.release();
        }
    }

    public boolean isEnableRender() {
        return enableRender;
    }

    private void requestRender() {
        synchronized (this) {
            if (renderCallback != null) {
                renderCallback.requestRender();
            }
        }
    }

    /**
     * In hardware mode the frame already sits in the texture, so only its size is recorded; in
     * software mode the buffer is refilled by paint.
     */
    void repaint(int format, int pixelWidth, int pixelHeight) {
        synchronized (this) {
            DLog.e(TAG, "repaint pixWidth = " + pixelWidth + ", pixHeight = " + pixelHeight);
            if (isHardwareSurface) {
                this.pixWidth = pixelWidth;
                this.pixHeight = pixelHeight;
            } else {
                // Cleared first so a frame is drawn only if a buffer is filled below.
                curPictureBuf = null;
                if (this.pixFormat != format
                        || pixelWidth != this.pixWidth
                        || pixelHeight != this.pixHeight) {
                    this.pixWidth = pixelWidth;
                    this.pixHeight = pixelHeight;
                    this.pixFormat = format;
                    // YUV420P needs 1.5 bytes per pixel and other formats 4; for 1280x720 that is
                    // 1,382,400 versus 3,686,400 bytes.
                    if (this.pixFormat == PicFormat.TEA_PIX_FORMAT_DEFAULT.value() ||
                            this.pixFormat == PicFormat.TEA_PIX_FORMAT_YUV420P.value()) {
                        byteBuffer = ByteBuffer.allocateDirect(pixelWidth * pixelHeight * 3 / 2);
                    } else {
                        byteBuffer = ByteBuffer.allocateDirect(pixelWidth * pixelHeight * 4);
                    }
                    // A direct buffer may have no accessible array, and array() then throws; a
                    // same-sized heap array is used instead, and byteBuffer is nulled so later
                    // frames take the nativeBuffer branch.
                    try {
                        byteBuffer.array();
                    } catch (UnsupportedOperationException unsupportedoperationexception) {
                        unsupportedoperationexception.printStackTrace();
                        DLog.v(TAG, "allocat buff at fuck");
                        nativeBuffer = new byte[byteBuffer.capacity()];
                        byteBuffer = null;
                    }
                }

                DLog.e(TAG, "repaint surfaceWidth = " + surfaceWidth + ", surfaceHeight = " + surfaceHeight);
                // paint fills the array in place with the current decoded frame; its boolean
                // result is not checked, so curPictureBuf is set either way.
                if (byteBuffer != null || nativeBuffer != null) {
                    if (byteBuffer != null) {
                        curPictureBuf = byteBuffer.array();
                        paint(handle, surfaceWidth, surfaceHeight, curPictureBuf);
                    } else {
                        paint(handle, surfaceWidth, surfaceHeight, nativeBuffer);
                        curPictureBuf = nativeBuffer;
                    }
                }
            }

            // Runs in both modes so every repaint leads to a draw request.
            if (renderCallback != null) {
                renderCallback.requestRender();
            }
        }
    }

    /**
     * Runs with a new GL context, so the renderer's old GL objects are released first. If the
     * hardware surface is created, the player is told, the screenshot helper swaps to the new
     * context and a frame listener is installed. If creation fails, drawing falls back to the
     * software path.
     */
    void onSurfaceCreated(GL10 gl, EGLConfig config) {
        synchronized (this) {
            glRender.release();
            DLog.v(TAG, "createSurface");
            if (glSurface != null && CURRENT_SDK_VERSION >= EGLExt_SDK_VERSION) {
                if (glSurface.createSurface()) {
                    sohuMediaPlayer.HWSurfaceReady();    // Tell media player that surface is ready
                    EGLContext eglContext = EGL14.eglGetCurrentContext();
                    SohuScrotHelper.release(mCurEglContext);
                    mCurEglContext = eglContext;
                    glSurface.getSurfaceTexture().setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                        @Override
                        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                            // a new decoded frame is available on the texture
                            if (isHardwareSurface) {
                                // The format argument is ignored in hardware mode; only the stored
                                // size is kept and a draw is requested.
                                repaint(PicFormat.TEA_PIX_FORMAT_INVALID.value(), pixWidth, pixHeight);
                            }
                        }
                    });
                } else {
                    isHardwareSurface = false;
                }
            }
        }
    }

    /**
     * In hardware mode the texture frame is latched by glSurface.onDrawFrame before any screenshot
     * is taken and the renderer draws. In software mode nothing is drawn until a repaint has
     * produced curPictureBuf.
     */
    void onNativeDrawFrame(GL10 gl) {
        synchronized (this) {
            DLog.w(TAG, "surfaceWidth = " + surfaceWidth + ", surfaceHeight = " + surfaceHeight + " isHardwareSurface = " + isHardwareSurface);
            if (enableRender) {
                DLog.w(TAG, "pixWidth = " + pixWidth + ", pixHeight = " + pixHeight);
                if (isHardwareSurface) {
                    glRender.setRenderMode(0, pixWidth, pixHeight, isOverall, isHardwareSurface);
                    glSurface.onDrawFrame(pixWidth, pixWidth);
                    scrot(null);
                    glRender.render(surfaceWidth, surfaceHeight, null, glSurface);
                } else {
                    if (curPictureBuf != null) {
                        glRender.setRenderMode(this.pixFormat, this.pixWidth, this.pixHeight, this.isOverall, isHardwareSurface);
                        scrot(curPictureBuf);
                        glRender.render(surfaceWidth, surfaceHeight, curPictureBuf, isHardwareSurface ? glSurface : null);
                    }
                }
            } else {
                // When rendering is disabled the surface is cleared to transparent black so no
                // stale frame stays visible.
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        }
    }

    /**
     * The stored size is used as the paint target and render viewport.
     */
    void resize(int width, int height) {
        synchronized (this) {
            DLog.w(TAG, "resize : surfaceWidth = " + width + ", surfaceHeight = " + height);
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            if (glSurface != null) {
                glSurface.resize(width, height);
            }
        }
    }

    /**
     * Both overloads delegate to NativePlayerStandIn.paint with the same arguments.
     */
    static boolean paint(int handle, int width, int height, byte[] pictureBuf) { return NativePlayerStandIn.paint(handle, width, height, pictureBuf); }

    static boolean paint(int handle, int width, int height, ByteBuffer buffer) { return NativePlayerStandIn.paint(handle, width, height, buffer); }

    public float getCurScale() {
        return curScale;
    }

    public void resetMatrix() {
        curScale = 1.0f;
        System.arraycopy(IdentityMatrix, 0, ConversionMatrix, 0, 16);
        setAngleXYZ(IdentityMatrix);
    }

    /**
     * y is negated because screen offsets grow downward while GL y grows upward. Returns true only
     * when the clamp had to reset the matrix.
     */
    public boolean handleOffsetChanged(float xOffset, float yOffset) {
        Matrix.translateM(ConversionMatrix, 0, xOffset, -yOffset, 0.0f);
        if (enableRestrictChanged) {
            return restrictChanged();
        } else {
            setAngleXYZ(ConversionMatrix);
            return false;
        }

    }

    /**
     * Rejects a factor that would take the total scale out of 0.2–5.0 and returns true, leaving
     * the matrix unchanged; for example 4.5 × 1.2 = 5.4 is refused. Focus fractions of the view
     * map to -1..1 with y flipped, so focusX 0.75 gives 0.5 and focusY 0.25 gives 0.5. Translating
     * there, scaling and translating back keeps that point fixed.
     */
    public boolean handleScaleChanged(float scaleFactor, float focusX, float focusY) {
        if (curScale * (1 + scaleFactor) > 0.2 && curScale * (1 + scaleFactor) < 5.0) {
            Matrix.translateM(ConversionMatrix, 0, 2f * (focusX - 0.5f), 2f * (1.0f - focusY - 0.5f), 0);
            Matrix.scaleM(ConversionMatrix, 0, 1 + scaleFactor, 1 + scaleFactor, 0);
            Matrix.translateM(ConversionMatrix, 0, -2f * (focusX - 0.5f), -2f * (1.0f - focusY - 0.5f), 0);
            curScale *= (1 + scaleFactor);
            if (enableRestrictChanged) {
                return restrictChanged();
            } else {
                setAngleXYZ(ConversionMatrix);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Maps the view corners (-1,1) and (1,-1) through the matrix, with perspective divide, to find
     * where the picture's edges land. Because top lies above bottom in GL space, RectF.height() is
     * negative, and height > -2 means the picture is shorter than the view. Narrower or shorter
     * pictures reset the matrix. Otherwise an edge that has moved inward is pushed back out; a
     * left edge at -0.8 gives an x shift of -0.2.
     */
    private boolean restrictChanged() {
        RectF texViewRect = new RectF();
        float lt[] = new float[4];
        Matrix.multiplyMV(lt, 0, ConversionMatrix, 0, new float[]{-1f, 1f, 0f, 1f}, 0);
        texViewRect.left = lt[0] / lt[3];
        texViewRect.top = lt[1] / lt[3];
        Matrix.multiplyMV(lt, 0, ConversionMatrix, 0, new float[]{1f, -1f, 0f, 1f}, 0);
        texViewRect.right = lt[0] / lt[3];
        texViewRect.bottom = lt[1] / lt[3];
        DLog.e(TAG, "left : " + texViewRect.left
                + " right : " + texViewRect.right
                + " top : " + texViewRect.top
                + " bottom : " + texViewRect.bottom);
        if (texViewRect.height() > -2f || texViewRect.width() < 2f) {
            resetMatrix();
            return true;
        } else {
            Matrix.translateM(ConversionMatrix, 0,
                    texViewRect.left > -1f ? -1f - texViewRect.left : texViewRect.right < 1f ? (1f - texViewRect.right) : 0,
                    texViewRect.top < 1f ? (1f - texViewRect.top) : texViewRect.bottom > -1f ? (-1f - texViewRect.bottom) : 0,
                    0);
            setAngleXYZ(ConversionMatrix);
            return false;
        }
    }

    /**
     * Enabling the clamp applies it right away to the current matrix.
     */
    public void setEnableRestrict(boolean enableRestrict) {
        this.enableRestrictChanged = enableRestrict;
        if (this.enableRestrictChanged) {
            restrictChanged();
        }
    }

    /**
     * Implementations are expected to schedule a draw on the GL thread, where onNativeDrawFrame
     * runs.
     */
    public interface RenderCallback {
        void requestRender();
    }

    /**
     * The queued request is handled by scrot during the next draw, which requestRender asks for.
     */
    public void scrotNow(String name, SohuScrotListener listener) {
        SohuScrotHelper.addScrotEvent(name, listener);
        requestRender();
    }

    /**
     * A null buffer selects the hardware texture, passing its id and transform matrix. Otherwise
     * the bytes are copied into a new direct buffer, so the next repaint refilling curPictureBuf
     * cannot change them.
     */
    private void scrot(byte[] pictureBuf) {
        SohuScrotHelper.ScrotEvent event = SohuScrotHelper.getScrotEvent();
        if (event != null) {
            if (pictureBuf == null) {
                float stMatrix[] = new float[16];
                glSurface.getSurfaceTexture().getTransformMatrix(stMatrix);
                event.scrot(glSurface.getTextureid(), stMatrix, pixWidth, pixHeight, mCurEglContext);
            } else {
                ByteBuffer buffer = ByteBuffer.allocateDirect(pictureBuf.length);
                buffer.put(pictureBuf);
                // Rewound after put so the helper reads from the first byte.
                buffer.position(0);
                event.scrot(buffer, pixWidth, pixHeight);
            }
        }
    }

    /**
     * valueOf(int) maps any number outside 0–3 to TEA_PIX_FORMAT_INVALID; it is separate from the
     * enum's built-in valueOf(String).
     */
    enum PicFormat {
        TEA_PIX_FORMAT_INVALID(-1),
        TEA_PIX_FORMAT_DEFAULT(0),          // default : TEA_PIX_FORMAT_YUV420P
        TEA_PIX_FORMAT_YUV420P(1),
        TEA_PIX_FORMAT_RGBA8888(2),
        TEA_PIX_FORMAT_BGRA8888(3);

        private int value = 0;

        private PicFormat(int value) {
            this.value = value;
        }

        public static PicFormat valueOf(int value) {
            switch (value) {
                case 0:
                    return TEA_PIX_FORMAT_DEFAULT;
                case 1:
                    return TEA_PIX_FORMAT_YUV420P;
                case 2:
                    return TEA_PIX_FORMAT_RGBA8888;
                case 3:
                    return TEA_PIX_FORMAT_BGRA8888;
                default:
                    return TEA_PIX_FORMAT_INVALID;
            }
        }

        public int value() {
            return this.value;
        }
    }

}

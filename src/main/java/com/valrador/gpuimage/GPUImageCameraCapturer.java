/*
 * Captures frames from an android.hardware.Camera and publishes each one as a framebuffer to the
 * targets inherited from CameraSourceBase. Public calls such as startCapture, stopCapture2,
 * switchCamera and postPreviewConfig post work to the handler taken from the GPUImageContext, and
 * the camera is opened, configured and released on that handler's thread, which checkCameraThread
 * checks. In texture mode the camera writes into a SurfaceTexture backed by an external OES
 * texture, and onFrameAvailable queues a shader draw of that texture into a framebuffer before
 * delivering it. Otherwise NV21 preview frames arrive in three reused callback buffers and are
 * converted to RGBA on the CPU, then uploaded to a fetched framebuffer's texture. The started flag
 * gates every posted task and frame callback, and initialize must run before startCapture.
 */
package com.valrador.gpuimage;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.OrientationEventListener;

import com.valrador.gpuimage.android.BufferUtils;
import com.valrador.gpuimage.android.CameraHelper;
import com.valrador.gpuimage.android.CameraUtils;
import com.valrador.gpuimage.android.IntSize;
import com.valrador.gpuimage.blur.RenderConstants;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class GPUImageCameraCapturer extends CameraSourceBase
        implements SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {
    private static final String          TAG           = "GPUImageCamera";
    /**
     * Fixed at construction: true selects the SurfaceTexture and OES shader path, false selects
     * the NV21 buffer callback path.
     */
    private final boolean                capturingToTexture;


    /**
     * Set under switchLock when a switch is queued and cleared when it has run or on a full stop;
     * while true, further switch requests are rejected.
     */
    private volatile boolean                          switchPending;
    /**
     * Handler of the GPUImageContext; every camera task is posted here, and its looper's thread is
     * the only one checkCameraThread accepts. It stays null when initialize got a null context,
     * and then every post fails.
     */
    private volatile Handler                          handler;
    /**
     * Last requested preview values, recorded by startPreviewInternal; switchCameraInternal
     * reopens the next camera with them.
     */
    private          int                              previewWidth, previewHeight, frameRate;

    /**
     * Index passed to Camera.open; a switch advances it modulo the number of cameras.
     */
    private          int                              cameraId;
    private          Camera                           camera;
    private          Camera.CameraInfo                cameraInfo;
    /**
     * Size and fps range the open camera was last configured with. Null means not configured, so
     * the next startPreviewInternal reconfigures; getPreviewSize returns null and frames are
     * skipped while it is null.
     */
    private          CameraUtils.FrameSize captureFormat;
    /**
     * Written by the orientation listener and rounded to a multiple of 90 degrees.
     */
    private          int                              deviceOrientation;
    private          OrientationEventListener         orientationListener;

    // Synchronization lock for |camera|.
    private final Object                      cameraLock  = new Object();
    /**
     * Guards switchPending between the caller of switchCamera and the camera thread.
     */
    private final Object                      switchLock  = new Object();

    /**
     * Non-null once initialize has run, which is what isInitialized tests.
     */
    private       Context applicationContext;
    /**
     * Preview arrays handed to the camera. Arrays do not override equals, so membership is by
     * identity, and after a clear any array from an older configuration is rejected in
     * onPreviewFrame.
     */
    private final Set<byte[]> callbackBuffers = new HashSet<byte[]>();
    /**
     * Failed Camera.open attempts for the current start; reset to 0 by the task startCapture
     * posts.
     */
    private       int                              restartCount;

    private SurfaceTexture                 surfaceTexture = null;
    /**
     * OES texture the SurfaceTexture writes into; deleted and regenerated whenever
     * setupSurfaceTexture runs.
     */
    private int                            textureId;
    /**
     * Only the first startCapture wins via getAndSet; cleared by a full stop or when the start
     * task could not be posted.
     */
    private AtomicBoolean                  started     = new AtomicBoolean();;
    /**
     * Linked program for the OES draw; left null when linking fails.
     */
    private GLProgram                      glProgram    = null;
    /**
     * RGBA destination for the YUV conversion, one int per pixel, reallocated on each
     * reconfiguration; for 640x480 it holds 307200 ints.
     */
    private IntBuffer                      pixelBuffer;

    private GPUImageContext                gpuContext;

    // Shader handle locations.
    protected int positionLocation     = -1;
    protected int texCoordLocation     = -1;
    protected int inputTextureLocation = -1;
    private   int textureTransformLocation;

    /**
     * Full-screen quad in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     */
    final static float[] VERTEX_COORDS  = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f,  1.0f,
            1.0f,  1.0f
    };

    /**
     * Texture coordinates in the same vertex order as VERTEX_COORDS, with t flipped so the bottom
     * vertices sample t = 1.
     */
    public final static  float TEXTURE_COORDS[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    /**
     * Only logs the error; it neither stops capture nor changes any state.
     */
    private final Camera.ErrorCallback errorCallback = new Camera.ErrorCallback() {
        @Override
        public void onError(int error, Camera mCamera) {
            String errorMessage;
            if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
                errorMessage = "Camera server died!";
            } else {
                errorMessage = "Camera error : " + error;
            }
            Log.e(TAG, errorMessage);
        }
    };

    /**
     * Defaults to texture mode.
     */
    public static GPUImageCameraCapturer createCapturer(final String deviceName) {
        return createCapturer(deviceName, true);
    }

    /**
     * Returns null instead of throwing when the constructor fails, for example when the device has
     * no camera.
     */
    public static GPUImageCameraCapturer createCapturer(final String deviceName, boolean capturingToTexture) {
        GPUImageCameraCapturer videoCapturer;
        try {
            videoCapturer = new GPUImageCameraCapturer(deviceName, capturingToTexture);
        } catch (RuntimeException e) {
            Log.e(TAG, "Couldn't create camera.", e);
            videoCapturer = null;
        }
        return videoCapturer;
    }

    /**
     * Dumps the stack of the handler's thread, called when a stop times out to show what is
     * keeping the camera thread busy.
     */
    public void logThreadStack() {
        Thread glThread = null;
        if (handler != null) {
            glThread = handler.getLooper().getThread();
        }

        if (glThread != null) {
            StackTraceElement[] stacks = glThread.getStackTrace();
            if (stacks.length > 0) {
                Log.d(TAG, "VideoCapturerGPUImage stacks trace:");
                for (StackTraceElement stack : stacks) {
                    Log.d(TAG, stack.toString());
                }
            }
        }
    }

    /**
     * The request is dropped without notice when capture is not started, since the result of the
     * post is ignored; the preview is reconfigured only if the closest supported format differs
     * from captureFormat.
     */
    public void postPreviewConfig(final int width, final int height, final int format) {
        postToCameraThread(new Runnable() {
            @Override
            public void run() {
                startPreviewInternal(width, height, format);
            }
        });
    }

    private int getDeviceOrientation() {
        return this.deviceOrientation;
    }

    /**
     * Adds sensor orientation and device rotation, negating the device angle for a back camera.
     * Example: back sensor 90, device 90 gives 360 - 90 = 270 and (90 + 270) % 360 = 0; front
     * sensor 270, device 90 gives 0. Requires cameraInfo, so a camera must have been opened.
     */
    private int computeImageOrientation() {
        int deviceOrientation = getDeviceOrientation();
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            deviceOrientation = 360 - deviceOrientation;
        }
        return (cameraInfo.orientation + deviceOrientation) % 360;
    }

    /**
     * Does not open the camera. Throws when the device reports no cameras; a null or empty name
     * selects the last index, getNumberOfCameras() - 1.
     */
    public GPUImageCameraCapturer(String deviceName, boolean capturingToTexture) {
        if (Camera.getNumberOfCameras() == 0) {
            throw new RuntimeException("No cameras available");
        }
        if ((deviceName != null) && (!deviceName.equals(""))) {
            cameraId = CameraHelper.getCameraIndex(deviceName);
        } else {
            cameraId = Camera.getNumberOfCameras() - 1;
        }

        this.capturingToTexture = capturingToTexture;
        Log.d(TAG, "VideoCapturerAndroid isCapturingToTexture : " + this.capturingToTexture);
    }

    private boolean isInitialized() {
        return applicationContext != null;
    }

    /**
     * Must be called once before startCapture; throws on a null context or a second call. The
     * orientation listener starts at once. A null gpuContext leaves handler null, so startCapture
     * later returns early.
     */
    public void initialize(final GPUImageContext gpuContext, Context applicationContext) {

        Log.d(TAG, "initialize");

        if (applicationContext == null) {
            throw new IllegalArgumentException("applicationContext not set.");
        }
        if (isInitialized()) {
            throw new IllegalStateException("Already initialized");
        }
        orientationListener = new OrientationEventListener(applicationContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Rounds to the nearest multiple of 90: 44 gives 89 / 90 = 0, 46 gives 90, 350
                // gives 360, and ORIENTATION_UNKNOWN (-1) gives 0.
                deviceOrientation = ((orientation + 45) / 90) * 90;
            }
        };
        orientationListener.enable();

        this.applicationContext = applicationContext;
        this.gpuContext = gpuContext;
        handler = gpuContext == null ? null : gpuContext.getHandler();
    }


    /**
     * Returns without waiting; opening and configuring happen later on the camera thread.
     */
    public void startCapture(final int width, final int height, final int fps) {

        Log.d(TAG, "startCapture requested: " + width + "x" + height + "@" + fps);

        if (!isInitialized()) {
            throw new IllegalStateException("startCapture called in uninitialized state");
        }

        if (gpuContext == null) {
            Log.e(TAG, "No SurfaceTexture created.");
            return;
        }

        // Must precede the post, because postDelayed refuses to post while started is false.
        if (started.getAndSet(true)) {
            Log.e(TAG, "Camera has already been started.");
            return;
        }
        // A full stop disables the listener, so a restart turns it back on.
        orientationListener.enable();

        CameraHelper.getCameraIndexForFacing(0);
        CameraHelper.getCameraIndexForFacing(1);

        final boolean success = postToCameraThread(new Runnable() {
            @Override
            public void run() {
                restartCount = 0;
                startCaptureInternal(width, height, fps);
            }
        });

        // Clearing started lets a later startCapture try again.
        if (!success) {
            Log.e(TAG, "Could not post task to camera thread.");
            started.set(false);
        }
    }

    /**
     * Blocks the caller for up to 7 seconds while the camera thread stops and releases the camera.
     * Calling it on the camera thread itself would wait the full timeout, because the posted task
     * cannot run until the caller returns.
     */
    public void stopCapture2() throws InterruptedException {
        Log.d(TAG, "stopCapture");
        final CountDownLatch barrier = new CountDownLatch(1);
        final boolean success = postToCameraThread(new Runnable() {
            @Override public void run() {
                stopCaptureInternal(true);
                barrier.countDown();
            }
        });
        // Not started or no handler: nothing is posted and the call returns immediately.
        if (!success) {
            Log.e(TAG, "Calling stopCapture() for already stopped camera.");
            return;
        }
        // On timeout it logs the camera thread's stack and returns anyway, with the camera
        // possibly still open.
        if (!barrier.await(7000, TimeUnit.MILLISECONDS)) {
            Log.e(TAG, "Camera stop timeout");
            logThreadStack();
        }
        Log.d(TAG, "stopCapture done");
    }

    /**
     * Stops the preview and releases the camera. If fullStop, capturing is marked as stopped
     * and pending tasks on the camera thread are removed; otherwise (camera switch) only the
     * current camera is released.
     */
    private void stopCaptureInternal(boolean fullStop) {
        // Must run on the camera thread; stopCaptureInternal is called from posted tasks and from
        // failed starts.
        checkCameraThread();
        Log.d(TAG, "stopCaptureOnCameraThread");
        // Note that the camera might still not be started here if startCaptureInternal failed.
        if (fullStop) {
            started.set(false);
            // Every post uses this instance as token, so queued retries and switches are
            // discarded; a dropped switch never calls its callback, which is why switchPending is
            // cleared next.
            handler.removeCallbacksAndMessages(this);
            synchronized (switchLock) { switchPending = false; }
            orientationListener.disable();
        }

        Log.d(TAG, "Stop preview.");
        // The camera is null when Camera.open failed.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallbackWithBuffer(null);
        }
        // After clearing, onPreviewFrame ignores any array the camera still delivers.
        callbackBuffers.clear();

        // Drop |captureFormat| here to force a camera reconfiguration on the next start.
        captureFormat = null;
        Log.d(TAG, "Release camera.");
        if (camera != null) {
            camera.release();
            camera = null;
        }
        Log.d(TAG, "stopCaptureOnCameraThread done");
    }

    /**
     * isFront reports the facing of the camera now open; errorDescription is empty on success.
     */
    public interface CameraSwitchCallback {
        void onCameraSwitchResult(boolean success, boolean isFront, String errorDescription);
    }

    /**
     * The callback runs on the caller's thread for the early rejections and on the camera thread
     * after a switch that ran.
     */
    public void switchCamera(final CameraSwitchCallback callback) {
        if (Camera.getNumberOfCameras() < 2) {
            callback.onCameraSwitchResult(false, false, "No camera to switch to.");
            Log.e(TAG, "No camera to switch to.");
            return;
        }
        // Checking and setting under the lock lets only one switch be queued at a time.
        synchronized (switchLock) {
            if (switchPending) {
                Log.w(TAG, "Ignoring camera switch request.");
                callback.onCameraSwitchResult(
                        false, false, "Pending camera switch already in progress.");
                return;
            }
            switchPending = true;
        }

        // The task clears switchPending before reporting, so the callback may request another
        // switch.
        final boolean success = postToCameraThread(new Runnable() {
            @Override public void run() {
                switchCameraInternal();
                synchronized (switchLock) {
                    switchPending = false;
                }
                callback.onCameraSwitchResult(true, cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT, "");
            }
        });
        if (!success) {
            Log.e(TAG, "Camera is stopped.");
            callback.onCameraSwitchResult(
                    false, false, "Camera is stopped.");
        }
    }

    private boolean postToCameraThread(Runnable runnable) {
        return postDelayed(0, runnable);
    }

    /**
     * Returns false without posting when the handler is null or capture is stopped. uptimeMillis
     * matches the clock postAtTime uses, so a delay of 500 runs about 500 ms later; the instance
     * is the token removed on a full stop.
     */
    private boolean postDelayed(int delayMs, Runnable runnable) {
        return handler != null && started.get() && handler.postAtTime(
                runnable, GPUImageCameraCapturer.this, SystemClock.uptimeMillis() + delayMs);
    }

    /**
     * A partial stop keeps started true and the listener on; the next camera is opened with the
     * last requested preview values, and the null captureFormat forces a full reconfiguration.
     */
    private void switchCameraInternal() {
        checkCameraThread();

        if (!started.get()) {
            Log.e(TAG, "switchCameraOnCameraThread: Camera is stopped");
            return;
        }
        Log.d(TAG, "switchCameraOnCameraThread");
        stopCaptureInternal(/* fullStop = */ false);
        synchronized (cameraLock) {
            // Cycles through indices: with 2 cameras, id 1 becomes (1 + 1) % 2 = 0.
            cameraId = (cameraId+1) % (Camera.getNumberOfCameras());
        }
        startCaptureInternal(previewWidth, previewHeight, frameRate);
        Log.d(TAG, "switchCameraOnCameraThread done");
    }

    private void startCaptureInternal(final int width, final int height, final int fps) {
        checkCameraThread();
        if (!started.get()) {
            Log.e(TAG, "startCaptureOnCameraThread: Camera is stopped");
            return;
        }
        // A non-null camera means a start or retry already opened one.
        if (camera != null) {
            Log.e(TAG, "startCaptureOnCameraThread: Camera has already been started.");
            return;
        }
        try {
            // Camera and its info are set together under cameraLock.
            synchronized (cameraLock) {
                Log.d(TAG, "Opening camera " + cameraId);
                camera = Camera.open(cameraId);
                cameraInfo = new android.hardware.Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);
            }
        } catch (final RuntimeException e) {
            // Retries after 500 ms while the count stays below 3, so there are at most three
            // attempts: failures 1 and 2 post a retry, failure 3 does a full stop. A retry is not
            // posted once capture has stopped.
            this.restartCount++;
            if (restartCount < 3) {
                Log.e(TAG, "Camera.open failed, retrying", e);

                postDelayed(500, new Runnable() {
                    @Override
                    public void run() {
                        startCaptureInternal(width, height, fps);
                    }
                });

                return;
            }
            Log.e(TAG, "startCapture failed", e);
            // The full stop clears started so startCapture can be called again.
            stopCaptureInternal(true);
            return;
        }

        try {

            Log.d(TAG, "Camera orientation: " + cameraInfo.orientation + " .Device orientation: " + getDeviceOrientation());
            camera.setErrorCallback(errorCallback);

            startPreviewInternal(width, height, fps);
        } catch (final RuntimeException e) {
            Log.e(TAG, "startCapture failed", e);
            stopCaptureInternal(true);
        }
    }

    /**
     * Picks the closest supported fps range and preview size via CameraUtils and reconfigures only
     * when the resulting FrameSize differs from captureFormat; an equal format is a no-op.
     */
    private void startPreviewInternal(int width, int height, int fps) {

        checkCameraThread();

        if (!started.get() || camera == null) {
            Log.e(TAG, "startPreviewOnCameraThread: Camera is stopped");
            return;
        }

        Log.d(TAG, "startPreviewOnCameraThread requested: " + width + "x" + height + "@" + fps);

        // Recorded even when nothing changes, so a later switch reuses this request.
        previewWidth = width;
        previewHeight = height;
        frameRate = fps;

        Camera.Parameters parameters = camera.getParameters();

        List<CameraUtils.FrameSize.FpsRange> supportedFpsRanges = CameraHelper.toFpsRanges(parameters.getSupportedPreviewFpsRange());
        Log.d(TAG, "Available fps ranges: " + supportedFpsRanges);

        CameraUtils.FrameSize.FpsRange fpsRange = CameraUtils.findClosestFpsRange(supportedFpsRanges, fps);
        List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
        Camera.Size previewSize = CameraUtils.findClosestSize(supportedSizes, width, height);
        Log.d(TAG, "Available preview sizes: " + supportedSizes);
        CameraUtils.FrameSize frameSize =
                new com.valrador.gpuimage.android.CameraUtils.FrameSize(
                        previewSize.width, previewSize.height, fpsRange);

        if (!frameSize.equals(this.captureFormat)) {

            Log.d(TAG, "isVideoStabilizationSupported: " + parameters.isVideoStabilizationSupported());
            if (parameters.isVideoStabilizationSupported()) {
                parameters.setVideoStabilization(true);
            }

            // A range whose max is not positive leaves the camera's current fps range in place.
            if (frameSize.fpsRange.max > 0) {
                parameters.setPreviewFpsRange(frameSize.fpsRange.min, frameSize.fpsRange.max);
            }
            parameters.setPreviewSize(previewSize.width, previewSize.height);

            // The buffer path converts NV21 in onPreviewFrame, so that format is set only there.
            if (!this.capturingToTexture) {
                parameters.setPreviewFormat(ImageFormat.NV21);
            }

            Camera.Size pictureSize = CameraUtils.findClosestSize(
                    parameters.getSupportedPictureSizes(), width, height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);


            // A non-null captureFormat means a preview with the old configuration is running; it
            // must stop before the new parameters apply.
            if (this.captureFormat != null) {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
            }


            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                Log.d(TAG, "Enable continuous auto focus mode.");
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            Log.d(TAG, "Start capturing: " + frameSize);
            // Set before the surface and buffers are built, so getPreviewSize reports the new size
            // at once.
            this.captureFormat = frameSize;
            // Each reconfiguration creates a fresh OES texture and SurfaceTexture, deleting the
            // old ones.
            setupSurfaceTexture();

            pixelBuffer = IntBuffer.allocate(frameSize.width * frameSize.height);

            try {
                // Used in both modes as the preview target; an IOException is only printed and
                // configuration continues.
                this.camera.setPreviewTexture(surfaceTexture);
            } catch (IOException e) {
                e.printStackTrace();
            }

            this.camera.setParameters(parameters);
            // Left at 0; rotation reaches the targets through deliverFrame instead.
            this.camera.setDisplayOrientation(0);


            if (!this.capturingToTexture) {

                // Three arrays of getFrameSize bytes let the camera fill one while others are
                // converted; each returns to the camera at the end of onPreviewFrame.
                callbackBuffers.clear();

                final int frameSize2 = frameSize.getFrameSize();
                for (int i = 0; i < 3; i++) {
                    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(frameSize2);
                    callbackBuffers.add(byteBuffer.array());
                    camera.addCallbackBuffer(byteBuffer.array());
                }
                camera.setPreviewCallbackWithBuffer(this);
            }
            camera.startPreview();
        }
    }

    /**
     * Throws IllegalStateException off the handler thread; with no handler it only logs and lets
     * the call proceed.
     */
    private void checkCameraThread() {
        if (this.handler == null) {
            Log.e(TAG, "Camera is not initialized - can't check thread.");
        } else if (Thread.currentThread() != this.handler.getLooper().getThread()) {
            throw new IllegalStateException("Wrong thread");
        }
    }

    /**
     * Calls the camera directly, without the camera-thread check.
     */
    public void setDisplayOrientation(int orientation) {
        if (camera != null) {
            camera.setDisplayOrientation(orientation);
        }
    }

    /**
     * Returns 0 until a camera has been opened.
     */
    public int getCameraOrientation() {
        return cameraInfo != null ? cameraInfo.orientation : 0;
    }

    // Maps the image orientation in degrees to the rotation applied to the targets.
    private GPUImageRotationMode rotationModeForAngle(int angle) {
        GPUImageRotationMode rotationMode;
        // Example: back sensor 90 with device 0 gives (90 + 360) % 360 = 90, which selects
        // kGPUImageRotateRight; any other value falls to no rotation.
        switch (angle) {
            case 0:
                rotationMode = GPUImageRotationMode.kGPUImageRotate180;
                break;
            case 90:
                rotationMode = GPUImageRotationMode.kGPUImageRotateRight;
                break;
            case 180:
                rotationMode = GPUImageRotationMode.kGPUImageNoRotation;
                break;
            case 270:
                rotationMode = GPUImageRotationMode.kGPUImageRotateLeft;
                break;
            default:
                rotationMode = GPUImageRotationMode.kGPUImageNoRotation;
                break;
        }
        return rotationMode;
    }

    /**
     * Needs a current GL context. Creates one texture with linear filtering and edge clamping and
     * leaves it bound to target; glGetError also reports earlier errors still pending, any of
     * which throws.
     */
    private int generateTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        final int result = textures[0];
        GLES20.glBindTexture(target, result);

        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        final int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException("generateTexture: GLES20 error : " + error);
        }

        return result;
    }


    private void setupSurfaceTexture() {
        // Frees the previous texture and SurfaceTexture before replacing them.
        if (this.surfaceTexture != null) {
            // release resources.
            int [] textureIds = new int[1];
            textureIds[0] = this.textureId;
            GLES20.glDeleteTextures(1, textureIds, 0);
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
        // Makes the processing context current so the GL texture calls below have a context.
        GPUImageContext.useImageProcessingContext();
        this.textureId = generateTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        this.surfaceTexture = new SurfaceTexture(textureId);

        // Only texture mode listens for frames and needs the OES shader program.
        if (this.capturingToTexture) {
            this.surfaceTexture.setOnFrameAvailableListener(this);
            setupProgram();
        }
    }

    private void setupProgram() {

        // Compiles on the video processing queue; programForVertexShader may return a cached
        // program, whose attributes and link are then skipped.
        CameraSourceBase.runOnVideoProcessingQueue(new Runnable() {
            @Override
            public void run() {
                final String vertexScript = "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "\n" +
                        "uniform mat4 textureTransform;\n"+
                        "varying vec2 textureCoordinate;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "  textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "\tgl_Position = position;\n" +
                        "}";

                final String fragmentScript =
                        "#extension GL_OES_EGL_image_external : require\n"+
                        "varying highp vec2 textureCoordinate;\n" +
                        "\n" +
                        "uniform samplerExternalOES inputImageTexture;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "\tgl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}";


                GPUImageContext.useImageProcessingContext();
                glProgram = GPUImageContext.sharedImageProcessingContext().programForVertexShader(vertexScript, fragmentScript);

                if (!glProgram.isInitialized()) {
                    glProgram.addAttribute("position");
                    glProgram.addAttribute("inputTextureCoordinate");

                    // On link failure the logs are printed, glProgram becomes null and the
                    // locations keep their old values.
                    if (!glProgram.link()) {
                        Log.e(TAG, "Program link log: " + glProgram.programLog());
                        Log.e(TAG, "Fragment shader compile log: " + glProgram.fragmentShaderLog());
                        Log.e(TAG, "Vertex shader compile log: " + glProgram.vertexShaderLog());
                        glProgram = null;
                        return;
                    }
                }

                positionLocation = glProgram.attributeIndex("position");
                texCoordLocation = glProgram.attributeIndex("inputTextureCoordinate");
                inputTextureLocation = glProgram.uniformIndex("inputImageTexture");
                textureTransformLocation = glProgram.uniformIndex("textureTransform");
                GPUImageContext.setActiveShaderProgram(glProgram);

                // Parameters.
                GLES20.glEnableVertexAttribArray(positionLocation);
                GLES20.glEnableVertexAttribArray(texCoordLocation);
            }
        });
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {

        if (!started.get()) {
            Log.e(TAG, "onFrameAvailable: Camera is stopped");
            return;
        }

        CameraSourceBase.runOnVideoProcessingQueue(new Runnable() {
            @Override
            public void run() {

                try {

                    IntSize size = getPreviewSize();
                    // Null while captureFormat is dropped by a stop, and then the frame is
                    // skipped.
                    if (size == null) {
                        return;
                    }
                    // Draws unrotated; deliverFrame passes the rotation to the targets instead.
                    drawFrame(BufferUtils.toFloatBuffer(RenderConstants.IMAGE_VERTICES),
                            RenderConstants.textureCoordinatesForRotation(GPUImageRotationMode.kGPUImageNoRotation));
                    // SurfaceTexture timestamps are in nanoseconds.
                    deliverFrame(surfaceTexture.getTimestamp());
                    surfaceTexture.updateTexImage();
                } catch (NullPointerException e) {
                    Log.e("GPUImageCamera", e.getMessage());
                }
            }
        });
    }


    @Override
    public void onPreviewFrame(byte[] data, Camera callbackCamera) {
        checkCameraThread();

        if (!started.get()) {
            Log.e(TAG, "onPreviewFrame: Camera is stopped");
            return;
        }

        // Arrays left from an earlier configuration are not given back to the camera.
        if (!callbackBuffers.contains(data)) {
            return;
        }

        if (this.camera != callbackCamera) {
            throw new RuntimeException("Unexpected camera in callback!");
        }

        // Callback time on the elapsedRealtime clock in nanoseconds: 1500 ms becomes
        // 1,500,000,000.
        final long captureTimeNs = TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime());

        GPUImageContext.useImageProcessingContext();

        IntSize size = getPreviewSize();
        if (size == null) {
            return;
        }

        this.outputFramebuffer = GPUImageContext.sharedFramebufferCache().fetchFramebuffer(size, true);

        // Fills pixelBuffer, which must hold width * height ints for the current captureFormat.
        GPUImage.YUVtoRBGA(data, size.width, size.height, pixelBuffer.array());
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.outputFramebuffer.getTexture());
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, size.width, size.height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // Delivery finishes before the array returns to the camera, so the camera cannot overwrite
        // it during conversion.
        deliverFrame(captureTimeNs);

        camera.addCallbackBuffer(data);
    }


    /**
     * Returns a new IntSize on each call, or null while unconfigured.
     */
    public IntSize getPreviewSize() {
        IntSize inputSize = null;
        if (captureFormat != null) {
            inputSize = new IntSize();
            inputSize.width = captureFormat.width;
            inputSize.height = captureFormat.height;
        }
        return inputSize;
    }

    /**
     * Needs a linked glProgram and a non-null captureFormat; renders the OES texture into a
     * framebuffer of the preview size.
     */
    public void drawFrame(FloatBuffer vertex, FloatBuffer texture) {

        GPUImageContext.useImageProcessingContext();

        IntSize size = getPreviewSize();
        this.outputFramebuffer = GPUImageContext.sharedFramebufferCache().fetchFramebuffer(size, false);

        // Use shader program.
        this.outputFramebuffer.activate();
        GPUImageContext.setActiveShaderProgram(this.glProgram);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Update attribute values.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(inputTextureLocation, 0);

        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertex);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texture);

        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        // Retrieve texture transform matrix from the surface texture object
        float mtx[] = new float[16];
        surfaceTexture.getTransformMatrix(mtx);
        GLES20.glUniformMatrix4fv(textureTransformLocation, 1, false, mtx, 0);

        // Draw quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Attributes and the OES binding are reset so later draws on the shared context start
        // clean.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    /**
     * Hands each target the framebuffer, rotation and size, releases this source's own hold, then
     * notifies every target. Rotation is recomputed per target from the current device
     * orientation.
     */
    public void deliverFrame(long timeStamp) {

        for (int i = 0; i < this.targets.size(); i++) {
            GPUImageInput input = targets.get(i);
            int index = targetInputIndices.get(i);
            setInputFramebufferForTarget(input, index);
            input.setInputRotation(
                    rotationModeForAngle(computeImageOrientation()),
                    index);
            input.setInputSize(getPreviewSize(), index);
        }
        // Runs only after every target has been handed the framebuffer.
        framebufferForOutput().unlock();
        removeOutputFramebuffer();
        for (int index = 0; index < this.targets.size(); index++) {
            GPUImageInput input = targets.get(index);
            input.newFrameReadyAtTime(timeStamp, targetInputIndices.get(index));
        }
    }
}

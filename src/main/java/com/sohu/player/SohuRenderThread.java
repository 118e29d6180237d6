/*
 * Runs one thread that owns an EGL display, context and window surface and loops: wait under the
 * lock for something to draw, create the EGL surface when missing, tell the renderer about
 * creation and size, draw a frame and swap. View-side calls only set flags under the shared lock
 * and notify; surfaceDestroyed also blocks until the loop has destroyed the EGL surface, and
 * requestExitAndWait joins the thread. setRenderer installs the renderer and, on its first call,
 * starts the thread. On leaving the loop, the finally block releases the renderer, then the
 * surface, context and display.
 */
package com.sohu.player;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.view.TextureView;

/**
 * The GL thread of a player: owns an OpenGL ES 2.0 context on the view's surface and has the
 * SohuVideoRender draw into it, continuously or on request, like GLSurfaceView's thread. It starts
 * with setRenderer; the view's surface life is passed on through surfaceCreated, surfaceChanged and
 * surfaceDestroyed.
 */
public class SohuRenderThread extends Thread implements SohuVideoRender.RenderCallback {
    private static final String TAG = "SohuRenderThread";
    /**
     * Pause between frames in continuous mode, about 60 frames a second, and the retry wait when
     * surface creation fails.
     */
    private static final long FRAME_MS = 16;

    private final SurfaceView surfaceView;
    private final TextureView textureView;
    private final SurfaceTexture surfaceTexture;
    /**
     * Guards the flags and the size below; the thread waits on it and the setters notify it.
     */
    private final Object lock = new Object();

    private SohuVideoRender renderer;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean hasSurface = false;
    /**
     * Set by surfaceDestroyed and cleared by the thread once the EGL surface is gone, which is the
     * moment surfaceDestroyed waits for.
     */
    private boolean surfaceLost = false;
    private boolean sizeChanged = false;
    private boolean renderRequested = false;
    private boolean exit = false;
    /**
     * Set in the finally block so a waiting surfaceDestroyed stops waiting once the thread has
     * ended.
     */
    private boolean exited = false;
    private int width;
    private int height;

    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private EGLConfig eglConfig;

    /**
     * With a SurfaceTexture given, createSurface draws into it; with null, it asks the TextureView
     * for its current one.
     */
    public SohuRenderThread(TextureView textureView, SurfaceTexture surfaceTexture) {
        super(TAG);
        this.textureView = textureView;
        this.surfaceTexture = surfaceTexture;
        this.surfaceView = null;
    }

    public SohuRenderThread(SurfaceView surfaceView) {
        super(TAG);
        this.surfaceView = surfaceView;
        this.textureView = null;
        this.surfaceTexture = null;
    }

    public void setRenderMode(int mode) {
        synchronized (lock) {
            renderMode = mode;
            lock.notifyAll();
        }
    }

    public void setRenderer(SohuVideoRender renderer) {
        synchronized (lock) {
            this.renderer = renderer;
        }
        // Starts the thread only from the NEW state, because Thread.start throws on a second call;
        // later calls just replace the renderer.
        if (getState() == State.NEW) {
            start();
        }
    }

    public boolean enableGLES20() {
        return true;
    }

    @Override
    public void requestRender() {
        synchronized (lock) {
            renderRequested = true;
            lock.notifyAll();
        }
    }

    public void surfaceCreated() {
        synchronized (lock) {
            hasSurface = true;
            surfaceLost = false;
            lock.notifyAll();
        }
    }

    public void surfaceChanged(int width, int height) {
        synchronized (lock) {
            this.width = width;
            this.height = height;
            sizeChanged = true;
            lock.notifyAll();
        }
    }

    /**
     * Returns once the thread no longer draws into the surface.
     */
    public void surfaceDestroyed() {
        synchronized (lock) {
            hasSurface = false;
            surfaceLost = true;
            lock.notifyAll();
            // Waits in 100 ms steps and also checks isAlive, so it cannot hang if the thread never
            // started or has ended; an interrupt ends the wait early and keeps the interrupt flag
            // set.
            while (surfaceLost && !exited && isAlive()) {
                try {
                    lock.wait(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public void requestExitAndWait() {
        synchronized (lock) {
            exit = true;
            lock.notifyAll();
        }
        // A thread joining itself would never return, so a call from the render thread only sets
        // the flag.
        if (isAlive() && Thread.currentThread() != this) {
            try {
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        try {
            initEgl();
            while (true) {
                boolean create = false;
                boolean resize = false;
                int w;
                int h;
                synchronized (lock) {
                    // Sleeps until exit, a lost surface, or a surface with a renderer and a reason
                    // to draw: no EGL surface yet, a new size, a request, or continuous mode.
                    while (!exit && !surfaceLost && !(hasSurface && renderer != null
                            && (eglSurface == EGL14.EGL_NO_SURFACE || sizeChanged || renderRequested
                            || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY))) {
                        lock.wait();
                    }
                    if (exit) {
                        break;
                    }
                    // A lost surface is handled before any drawing: the EGL surface is destroyed
                    // while the lock is held, then clearing the flag and notifying lets
                    // surfaceDestroyed return.
                    if (surfaceLost) {
                        destroySurface();
                        surfaceLost = false;
                        lock.notifyAll();
                        continue;
                    }
                    if (eglSurface == EGL14.EGL_NO_SURFACE) {
                        create = true;
                    }
                    // Flags are copied and reset inside the lock, so a request that arrives during
                    // the draw is kept for the next pass.
                    resize = sizeChanged;
                    sizeChanged = false;
                    renderRequested = false;
                    w = width;
                    h = height;
                }
                // If the window is not ready, waits one frame time, which a notify can cut short,
                // and tries again.
                if (create && !createSurface()) {
                    synchronized (lock) {
                        lock.wait(FRAME_MS);
                    }
                    continue;
                }
                // Called once for each new EGL surface, before its first resize and draw.
                if (create) {
                    renderer.onSurfaceCreated(null, null);
                }
                // A new surface always gets a resize with the latest size, even without a fresh
                // surfaceChanged.
                if (create || resize) {
                    renderer.resize(w, h);
                }
                // Drawing runs outside the lock, so view callbacks are not blocked during a frame.
                renderer.onNativeDrawFrame(null);
                EGL14.eglSwapBuffers(eglDisplay, eglSurface);
                // Continuous mode paces itself by sleeping; on-request mode goes back to waiting
                // for the next request.
                if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                    Thread.sleep(FRAME_MS);
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends the loop the same way exit does.
            DLog.w(TAG, "interrupted");
        } finally {
            // The renderer is released first, then the surface, context and display, each only if
            // it was created.
            if (renderer != null) {
                renderer.release();
            }
            destroySurface();
            if (eglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(eglDisplay, eglContext);
            }
            if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglTerminate(eglDisplay);
            }
            // Marks the end for surfaceDestroyed's wait.
            synchronized (lock) {
                exited = true;
                lock.notifyAll();
            }
        }
    }

    private void initEgl() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // Major and minor version land in the two slots of one array.
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        // Takes the first config with 8-bit red, green and blue that supports ES 2.0; no alpha or
        // depth is asked for.
        EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, num, 0);
        eglConfig = configs[0];
        // Client version 2 to match the ES 2.0 config and the GLES20 calls of the renderer.
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
    }

    private boolean createSurface() {
        // A SurfaceView gives its Surface; otherwise the given SurfaceTexture or the TextureView's
        // current one is used.
        Object window = surfaceView != null ? surfaceView.getHolder().getSurface()
                : (surfaceTexture != null ? surfaceTexture : textureView.getSurfaceTexture());
        if (window == null) {
            return false;
        }
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, window, new int[]{EGL14.EGL_NONE}, 0);
        // A failure resets the field to EGL_NO_SURFACE, so the loop sees the surface as missing
        // and tries again.
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            eglSurface = EGL14.EGL_NO_SURFACE;
            DLog.e(TAG, "eglCreateWindowSurface failed: " + EGL14.eglGetError());
            return false;
        }
        // Making context and surface current here is what sends the renderer's later GL calls on
        // this thread to this surface.
        return EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
    }

    private void destroySurface() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            // Unbinds the context before destroying the surface, so the surface is not current
            // while it is freed.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
    }
}

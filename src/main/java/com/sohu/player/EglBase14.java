/*
 * Sets up an EGL 1.4 display, an RGB888 OpenGL ES 2 config that can feed a recordable surface, and
 * a context that shares objects with an optional existing one. The calls run in this order:
 * construct, createSurface with the target Surface, makeCurrent on the drawing thread, draw,
 * swapBuffers once per frame with its timestamp, and release at the end. eglSurface is the state
 * those later calls share; it starts as EGL_NO_SURFACE.
 */
package com.sohu.player;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL 1.4 context sharing textures with another one, drawing into a recordable surface such as
 * an encoder's input surface.
 */
public class EglBase14 {
    /**
     * The EGL_RECORDABLE_ANDROID attribute key, requested in the config so the window surface can
     * serve as a video encoder's input.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /** The context to share with. */
    public static class Context {
        private final EGLContext egl14Context;

        public Context(EGLContext eglContext) {
            this.egl14Context = eglContext;
        }
    }

    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private EGLContext eglContext;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public EglBase14(Context sharedContext) {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The same array receives the major version at index 0 and the minor version at index 1.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed: " + EGL14.eglGetError());
        }
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, num, 0) || num[0] == 0) {
            throw new RuntimeException("eglChooseConfig failed: " + EGL14.eglGetError());
        }
        eglConfig = configs[0];
        // A null wrapper and a null inner context both mean no sharing.
        EGLContext shared = sharedContext == null || sharedContext.egl14Context == null
                ? EGL14.EGL_NO_CONTEXT : sharedContext.egl14Context;
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, shared,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (eglContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("eglCreateContext failed: " + EGL14.eglGetError());
        }
    }

    public void createSurface(Surface surface) {
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, surface, new int[]{EGL14.EGL_NONE}, 0);
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("eglCreateWindowSurface failed: " + EGL14.eglGetError());
        }
    }

    public void makeCurrent() {
        // Binds this context to the calling thread with eglSurface as both draw and read target,
        // so later GL calls on this thread render into that surface.
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed: " + EGL14.eglGetError());
        }
    }

    public void swapBuffers(long timestampNs) {
        // Stamps the frame with its presentation time in nanoseconds before swapping, so a
        // consumer of the surface can order frames by it; neither call's result is checked.
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, timestampNs);
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
    }

    public void release() {
        // Unbinds from the thread first, so the destroy calls that follow are not deferred by a
        // still-current surface or context.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
        EGL14.eglDestroyContext(eglDisplay, eglContext);
        EGL14.eglReleaseThread();
    }
}

/*
 * Static registry for capture requests. addScrotEvent queues a path and listener, and
 * getScrotEvent hands them out in arrival order, or null when none wait. A ScrotEvent then
 * captures either from a GL texture or from a YUV buffer given directly. The texture path uses one
 * GlRectDrawer cached per EGLContext and a new SohuScrotHandler. release removes and frees the
 * cached drawer for a context.
 */
package com.sohu.player;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class SohuScrotHelper {

    private final static String TAG = SohuScrotHelper.class.getSimpleName();
    private final static Queue<ScrotEvent> dequeuedScrotEvents = new LinkedList<ScrotEvent>();
    /**
     * Keyed by identity, so only the same EGLContext object matches, not an equal one. Every
     * access goes through drawerLock.
     */
    private static final Map<EGLContext, GlRectDrawer> glRectDrawers = new IdentityHashMap<EGLContext, GlRectDrawer>();
    private static final Object drawerLock = new Object();


    private SohuScrotHelper() {
    }

    public static void release(EGLContext ctx) {
        synchronized (drawerLock) {
            if (ctx != null && glRectDrawers.containsKey(ctx)) {
                GlRectDrawer drawer = glRectDrawers.remove(ctx);
                drawer.release();
                DLog.e(TAG, "release SohuVideoEncoder success");
            }
        }
    }


    public static void addScrotEvent(String path, SohuScrotListener listener) {
        dequeuedScrotEvents.add(new ScrotEvent(path, listener));
    }

    public static ScrotEvent getScrotEvent() {
        return !dequeuedScrotEvents.isEmpty() ? dequeuedScrotEvents.remove() : null;
    }

    public static class ScrotEvent {
        private final String path;
        private final SohuScrotListener listener;

        public ScrotEvent(String path, SohuScrotListener listener) {
            this.path = path;
            this.listener = listener;
        }

        void scrot(int textureId, float[] transform, int width, int height, EGLContext ctx) {
            GlRectDrawer currentDrawer;
            synchronized (drawerLock) {
                if (!glRectDrawers.containsKey(ctx)) {
                    currentDrawer = new GlRectDrawer();
                    glRectDrawers.put(ctx, currentDrawer);
                } else {
                    currentDrawer = glRectDrawers.get(ctx);
                }
            }

            // Each capture gets a new handler, and with it a new thread and encoder. Only the
            // drawer is reused across captures on the same context.
            SohuScrotHandler handler = new SohuScrotHandler();
            handler.scrot(currentDrawer, textureId, transform, width, height, ctx, path, listener);

        }

        public void scrot(ByteBuffer data, int width, int height) {
            // Needs at least width*height*3/2 bytes, the size of a 4:2:0 frame; for 640x480 that
            // is 460800. On too small or null data, or a non-positive size, only ScrotFailed is
            // reported.
            if (data != null && width > 0 && height > 0 && data.capacity() >= (width * height * 3 / 2)) {
                SohuMediaPlayer.onSaveJpg(0, data, width, height, path, listener);
            } else {
                if (listener != null) {
                    listener.ScrotFailed();
                }
            }
        }
    }


}

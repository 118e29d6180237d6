// Stand-in for the GPUImage port's GPUImageContext: the image processing thread, its program cache and its
// framebuffer cache. There is no GL context to make current here.
package com.valrador.gpuimage;

import android.os.Handler;

import com.valrador.gpuimage.android.IntSize;
import com.valrador.gpuimage.android.LooperThread;

import java.util.HashMap;
import java.util.Map;

public class GPUImageContext {

    /** A render target of a given size; its texture is a number here. */
    public static class Framebuffer {
        private static int nextTexture = 1;
        public final IntSize size;
        private final int texture;

        Framebuffer(IntSize size) {
            this.size = size;
            synchronized (Framebuffer.class) {
                texture = nextTexture++;
            }
        }

        public int getTexture() {
            return texture;
        }

        public void activate() {
        }

        public void unlock() {
        }
    }

    public static class FramebufferCache {
        public Framebuffer fetchFramebuffer(IntSize size, boolean onlyTexture) {
            return new Framebuffer(size);
        }
    }

    private static GPUImageContext shared;
    private static final FramebufferCache framebufferCache = new FramebufferCache();
    private static GLProgram activeProgram;
    private final Map<String, GLProgram> programs = new HashMap<>();
    private LooperThread thread;

    public static synchronized GPUImageContext sharedImageProcessingContext() {
        if (shared == null) {
            shared = new GPUImageContext();
        }
        return shared;
    }

    public static void useImageProcessingContext() {
        sharedImageProcessingContext();
    }

    public static void useProcessingContext() {
        useImageProcessingContext();
    }

    public static FramebufferCache sharedFramebufferCache() {
        return framebufferCache;
    }

    public static void setActiveShaderProgram(GLProgram program) {
        activeProgram = program;
    }

    public synchronized GLProgram programForVertexShader(String vertexShader, String fragmentShader) {
        String key = vertexShader + "\u0000" + fragmentShader;
        GLProgram program = programs.get(key);
        if (program == null) {
            program = new GLProgram(vertexShader, fragmentShader);
            programs.put(key, program);
        }
        return program;
    }

    synchronized LooperThread thread() {
        if (thread == null) {
            thread = LooperThread.create();
        }
        return thread;
    }

    /** The handler of the processing thread. */
    public Handler getHandler() {
        return thread().getHandler();
    }
}

// Stand-in for an obfuscated class of the KSY streamer: its camera streaming kit (names kept as the callers
// use them). There is no camera engine here: it keeps the settings it is given and the preview/camera state.
package com.ksyun.media.streamer.kit;

import android.content.Context;

import com.ksyun.media.streamer.filter.beauty.o;
import com.ksyun.media.streamer.frame.FrameListener;
import com.ksyun.media.streamer.frame.ImageFrame;
import com.ksyun.media.streamer.frame.TextureFrame;
import com.ksyun.media.streamer.util.gles.EglContext;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    /** The image filter manager: the filters between the camera and the output. */
    public static class Filters {
        private final o head;
        private o.a_2 errorListener;
        private int beautyType;
        private final List<o> filters = new ArrayList<>();

        Filters(EglContext glRender) {
            head = new o(glRender);
        }

        public void setOnErrorListener(o.a_2 listener) {
            errorListener = listener;
        }

        /** Selects a built-in beauty filter by type, 0 for none. */
        public void a(EglContext glRender, int type) {
            beautyType = type;
        }

        /** Replaces the filter chain. */
        public void b(List<o> list) {
            filters.clear();
            filters.addAll(list);
        }

        /** The input pin of the chain. */
        public FrameListener<TextureFrame> a() {
            return head.getSinkPin();
        }
    }

    /** The image preprocessor: rotation and the pin of the captured buffers. */
    public static class Preprocess {
        public final o.Pin<ImageFrame> b = new o.Pin<>();
        int rotation;

        public void a(int rotation) {
            this.rotation = rotation;
        }
    }

    private final Context context;
    private final EglContext glRender = new EglContext();
    private final Filters filters = new Filters(glRender);
    private final Preprocess preprocess = new Preprocess();
    private float previewFps, targetFps;
    private int cameraFacing, previewWidth, previewHeight, targetWidth, targetHeight;
    private boolean frontMirror, beauty, statModule = true, previewing, released;

    public a_2(Context context) {
        this.context = context;
    }

    /** Mirrors the front camera's image. */
    public void a(boolean mirror) {
        frontMirror = mirror;
    }

    /** Preview frame rate. */
    public void a(float fps) {
        previewFps = fps;
    }

    /** Target (encoding) frame rate. */
    public void b(float fps) {
        targetFps = fps;
    }

    /** Camera facing: 0 back, 1 front. */
    public void a(int facing) {
        cameraFacing = facing;
    }

    /** Preview resolution. */
    public void a(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /** Target resolution. */
    public void b(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    /** Output resolution; the same as the target here. */
    public void c(int width, int height) {
        b(width, height);
    }

    public void c(boolean enableBeauty) {
        beauty = enableBeauty;
    }

    /** Turns the statistics module on or off. */
    public void d(boolean enable) {
        statModule = enable;
    }

    public EglContext b() {
        return glRender;
    }

    public Preprocess c() {
        return preprocess;
    }

    public Filters d() {
        return filters;
    }

    public int e() {
        return targetWidth;
    }

    public int f() {
        return targetHeight;
    }

    public void g() {
        previewing = !released;
    }

    public void h() {
        previewing = false;
    }

    /** Switches between the back and the front camera. */
    public void r() {
        cameraFacing = cameraFacing == 1 ? 0 : 1;
    }

    public boolean s() {
        return cameraFacing == 1;
    }

    public void t() {
        previewing = false;
        released = true;
    }
}

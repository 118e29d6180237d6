package com.sohu.jch.rloud.util;

import com.sohu.jch.rloud.util.jniNative.JchUtilJni;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Saves a received YUV frame to a file on a background thread.
 */
public class MBMSnapYUVFrameThread implements Runnable {
    private String pathStr;
    private NBMFrameListener listener;
    private ByteBuffer frameBuf;

    /**
     * @param pathStr
     * @param listener
     */
    public MBMSnapYUVFrameThread(String pathStr, NBMFrameListener listener) {
        this.pathStr = pathStr;
        this.listener = listener;
    }

    /**
     * @param frameBuf : The received Yuv graph buffer
     * @param w        : Resolution width
     * @param h        : Resolution height
     */
    public void saveYUVFrame(ByteBuffer frameBuf, int w, int h) {
        // Each save runs on its own copy, with the size appended to the base path: "snap" with
        // 640 x 480 becomes "snap640x480.yuv". A later save changes neither its path nor its buffer.
        MBMSnapYUVFrameThread save = new MBMSnapYUVFrameThread(pathStr + w + "x" + h + ".yuv", listener);
        save.frameBuf = frameBuf;
        // Each save starts a new thread, so the write happens off the caller's thread.
        new Thread(save).start();
    }

    @Override
    public void run() {
        try {
            File file = new File(pathStr);
            if (!file.exists()) {
                file.delete();
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file, so earlier content is replaced.
            FileOutputStream fos = new FileOutputStream(file);
            FileChannel fc = fos.getChannel();
            fc.write(frameBuf);
            fc.close();
            // The buffer is released through JchUtilJni only after a successful write; the
            // exception path leaves it unreleased.
            JchUtilJni.releasByteBufer(frameBuf);
            listener.onSuccess(pathStr);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onFailed("Filed for save : " + pathStr + "\n" + e.getMessage());
        }

    }

    public interface NBMFrameListener {
        void onSuccess(String filePath);

        void onFailed(String msg);
    }
}

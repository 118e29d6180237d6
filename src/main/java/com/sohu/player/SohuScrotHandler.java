/*
 * Takes one still image from a GL texture on a dedicated looper thread. The constructor starts the
 * thread and blocks until its handler and video encoder exist. scrot then stores the request and
 * posts a message. The handler encodes the texture and drains encoder output until a key frame
 * appears. It hands that frame to SohuMediaPlayer.onSaveJpg and then quits the thread. Request
 * data travels partly in fields written on the caller's thread and partly in the message, and each
 * instance serves a single capture.
 */
package com.sohu.player;

import android.opengl.EGLContext;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

public class SohuScrotHandler implements Runnable {
    private final static String TAG = SohuScrotHandler.class.getSimpleName();
    private final static int MSG_GET_SCROT = 0;
    private final static int MSG_FRAME_AVAILABLE = 1;
    private final static int MSG_UNINIT_EGLCONTEXT = 3;
    private final static int MSG_QUIT = 4;
    private final static String MSG_DATA_TEXTUREID = "texture_id";
    private final static String MSG_DATA_TRANSFORM = "transform";

    /**
     * Set on the worker thread once mHandler and mEncoder exist; it is guarded by mReadyLock so
     * the constructor can wait on it.
     */
    private boolean mReady = false;
    private Object mReadyLock = new Object();
    private SohuEncoderHandler mHandler = null;
    private SohuVideoEncoder mEncoder;

    private int mScrotWidth = 0;
    private int mScrotHeight = 0;
    private int mBitRate = 0;
    private GlRectDrawer mDrawer = null;
    private SohuScrotListener mListener = null;
    private String mPath = null;

    public SohuScrotHandler() {
        DLog.v(TAG, "share egl context from render thread");
        synchronized (mReadyLock) {
            if (mReady) {
                DLog.w(TAG, "SohuScrot thread is alreay running");
                return;
            } else {
                DLog.w(TAG, "SohuScrot Thread setup");
                new Thread(this, "SohuScrotThread").start();
            }
            // The loop guards against spurious wakeups, and interrupts are swallowed. The
            // constructor returns only after run has created mHandler, so scrot can post to it at
            // once.
            while (!mReady) {
                try {
                    mReadyLock.wait();
                } catch (InterruptedException ie) { /* not expected */ }
            }
        }
    }

    @Override
    public void run() {
        // Looper.prepare must come before the Handler is created, so that the handler binds to
        // this thread's queue.
        Looper.prepare();
        synchronized (mReadyLock) {
            mHandler = new SohuEncoderHandler();
            mEncoder = new SohuVideoEncoder();
            mReady = true;
            mReadyLock.notifyAll();
        }

        // Processes messages until MSG_QUIT calls quit, and only then does run continue.
        Looper.loop();
        DLog.v(TAG, "SohuScrot Thread exiting");
        synchronized (mReadyLock) {
            mHandler = null;
        }
    }

    private class SohuEncoderHandler extends Handler {
        public SohuEncoderHandler() {
        }

        @Override
        public void handleMessage(Message inputMessage) {

            // The listener is read once, so every failure path for this message reports to the
            // same object.
            final SohuScrotListener listener = mListener;

            try {
                int what = inputMessage.what;
                SohuVideoEncoder encoder = mEncoder;
                if (encoder == null) {
                    DLog.e(TAG, "handler can not get SohuVideoEncoder handle");
                    return;
                }

                switch (what) {
                    case MSG_GET_SCROT:
                        DLog.e(TAG, "init SohuVideoEncoder : " + encoder);
                        int width = mScrotWidth;
                        int height = mScrotHeight;
                        int bitrate = mBitRate;
                        if (encoder.initEncode(mDrawer, width, height, bitrate,
                                0,
                                new EglBase14.Context((EGLContext) inputMessage.obj))) {
                            DLog.e(TAG, "encodeTexture SohuVideoEncoder : " + encoder);
                            Bundle data = inputMessage.getData();
                            int textureId = data.getInt(MSG_DATA_TEXTUREID);
                            float[] transform = data.getFloatArray(MSG_DATA_TRANSFORM);
                            // Fixed starting timestamp. Each retry adds 60, so the frames sent are
                            // stamped 20, 80, 140 and so on.
                            long timestampMain = (long) 20;
                            encoder.encodeTexture(true, textureId, transform, timestampMain);
                            DLog.e(TAG, "encodeTexture 1 SohuVideoEncoder");

                            DLog.e(TAG, "dequeueOutputBuffer SohuVideoEncoder : " + encoder);
                            SohuVideoEncoder.OutputBufferInfo bufferInfo = encoder.dequeueOutputBuffer();
                            // Re-encodes the same texture until the encoder yields a key frame,
                            // sleeping 10 ms between tries. Each non-key buffer is released on the
                            // way. There is no retry cap, so the loop ends only on a key frame or
                            // an exception.
                            while (bufferInfo == null || !bufferInfo.isKeyFrame) {
                                if (bufferInfo != null) {
                                    encoder.releaseOutputBuffer(bufferInfo.index);
                                }
                                timestampMain += 60;
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    DLog.e(TAG, "Thread.sleep SohuVideoEncoder");
                                }
                                DLog.e(TAG, "encodeTexture SohuVideoEncoder again");
                                encoder.encodeTexture(false, textureId, transform, timestampMain);
                                bufferInfo = encoder.dequeueOutputBuffer();
                            }


                            // After the loop bufferInfo is always a key frame, so this test turns
                            // only on whether its buffer is null.
                            if (bufferInfo.buffer != null && bufferInfo.isKeyFrame) {
                                DLog.e(TAG, "writeToFile SohuVideoEncoder");
                                // The buffer is released only after onSaveJpg returns, so it stays
                                // valid for the length of that call.
                                SohuMediaPlayer.onSaveJpg(4, bufferInfo.buffer, width, height, mPath, listener);
                                DLog.e(TAG, "writeToFile SohuVideoEncoder done");
                                encoder.releaseOutputBuffer(bufferInfo.index);
                                DLog.e(TAG, "releaseOutputBuffer SohuVideoEncoder done");
                            } else {
                                DLog.e(TAG, "ScrotFailed SohuVideoEncoder bufferInfo.isKeyFrame : " + bufferInfo.isKeyFrame);
                                if (listener != null)
                                    listener.ScrotFailed();
                            }
                        } else {
                            if (listener != null)
                                listener.ScrotFailed();
                        }

                        // A quit is queued whether or not the capture worked, so the encoder is
                        // released and the thread ends in both cases.
                        this.sendEmptyMessage(MSG_QUIT);
                        break;
                    case MSG_QUIT:
                        DLog.e(TAG, "release SohuVideoEncoder : " + mEncoder);
                        // Once the looper quits, this handler can no longer deliver messages, so
                        // the instance cannot take a second capture.
                        mEncoder.release();
                        mEncoder = null;
                        DLog.e(TAG, "release SohuVideoEncoder success");
                        Looper.myLooper().quit();
                        break;
                    default:
                        // Any other code, including MSG_FRAME_AVAILABLE, throws here. The catch
                        // below then reports ScrotFailed.
                        throw new RuntimeException("Unhandled msg what=" + what);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null)
                    listener.ScrotFailed();
                // A quit is queued only when the capture message failed. Re-queuing after a failed
                // MSG_QUIT would repeat the same failing release.
                if (inputMessage.what == MSG_GET_SCROT)
                    this.sendEmptyMessage(MSG_QUIT);
            }
        }
    }

    /**
     * If path is empty or a dimension is not positive, scrot only logs, and the listener gets no
     * callback. Otherwise the fields are written on the caller's thread before the message is
     * sent, and the handler thread reads them when it runs. The bitrate is always 1200.
     */
    public void scrot(GlRectDrawer drawer, int textureId, float[] transform, int width, int height, EGLContext ctx, String path, SohuScrotListener listener) {
        if (!TextUtils.isEmpty(path) && width > 0 && height > 0) {
            mPath = path;
            mListener = listener;
            mScrotWidth = width;
            mScrotHeight = height;
            mBitRate = 1200;
            mDrawer = drawer;
            // Width and height also go in arg1 and arg2, and the context goes in obj. The texture
            // id and transform travel in the bundle.
            Message m = mHandler.obtainMessage(MSG_GET_SCROT, mScrotWidth, mScrotHeight, ctx);
            Bundle b = new Bundle();
            b.putFloatArray(MSG_DATA_TRANSFORM, transform);
            b.putInt(MSG_DATA_TEXTUREID, textureId);
            m.setData(b);
            mHandler.sendMessage(m);
        } else {
            DLog.e(TAG, "scrot parameters is invalid!!!");
        }
    }
}

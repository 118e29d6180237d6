package com.sohu.jch.rloudsdk.webrtcpeer;

import com.sohu.jch.rloud.util.NBMLogCat;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

import org.webrtc.VideoRenderer;

/**
 * Holds one copy of the newest I420 frame for the recorder and snapshots.
 */
public class NBMTempFrame {
    private Object bufferLock = new Object();

    private ByteBuffer videoBuffer;
    private int width, height;
    private boolean frameFreshed = false;

    private void resizeBuffer(int size){
        if(videoBuffer != null){
            videoBuffer.clear();
        }
        videoBuffer = ByteBuffer.allocateDirect(size);
    }

    public void setFrame(VideoRenderer.I420Frame frame){
        synchronized (bufferLock) {
            try {
                if(!checkFrameSize(frame.width, frame.height)){
                    // I420 needs width × height × 3/2 bytes, e.g. 640 × 480 gives 460800. The
                    // buffer is only reallocated when the size changes.
                    resizeBuffer(frame.width * frame.height * 3 / 2);
                    width = frame.width;
                    height = frame.height;
                }
                if(videoBuffer != null) {
                    frameFreshed = true;
                    videoBuffer.clear();
                    // Y, U and V planes are stored back to back in that order.
                    videoBuffer.put(frame.yuvPlanes[0]);
                    videoBuffer.put(frame.yuvPlanes[1]);
                    videoBuffer.put(frame.yuvPlanes[2]);
                    videoBuffer.flip();
                }
            }catch (BufferOverflowException e){
                NBMLogCat.debug(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Returns the shared buffer itself, rewound to 0; callers read the live frame, not a copy.
     */
    public ByteBuffer getVideoBuffer(){
        synchronized (bufferLock) {
            if(videoBuffer != null) {
                videoBuffer.position(0);
            }
            NBMLogCat.debug("get video buffer : " + videoBuffer);
            return videoBuffer;
        }
    }

    private boolean checkFrameSize(int width, int height){
        return this.width == width && this.height == height;
    }

    public boolean isFrameFreshed(){
        return frameFreshed;
    }

    public void clear(){
        synchronized (bufferLock){
            frameFreshed = false;
            if(videoBuffer != null){
                videoBuffer.clear();
                videoBuffer = null;
            }
        }
    }
}

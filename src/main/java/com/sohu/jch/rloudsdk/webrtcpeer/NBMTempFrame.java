/*
 * Keeps a copy of the latest I420 frame as one packed direct buffer holding the Y, U and V planes.
 * setFrame copies the planes row by row, skipping stride padding, and marks the frame fresh.
 * getVideoBuffer rewinds and returns that same shared buffer, so readers see its contents only
 * until the next setFrame. Every buffer access except the freshness read goes through bufferLock.
 */
package com.sohu.jch.rloudsdk.webrtcpeer;

import com.sohu.jch.rloud.util.NBMLogCat;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

import org.webrtc.VideoRenderer;

public class NBMTempFrame {
    private Object bufferLock = new Object();

    private ByteBuffer videoBuffer;
    private int width, height;
    private boolean frameFreshed = false;

    /**
     * Allocates a new direct buffer of the given size. clear on the old buffer only resets its
     * position and limit.
     */
    private void resizeBuffer(int size){
        if(videoBuffer != null){
            videoBuffer.clear();
        }
        videoBuffer = ByteBuffer.allocateDirect(size);
    }

    public void setFrame(VideoRenderer.I420Frame frame){
        synchronized (bufferLock) {
            try {
                // U and V are half the size each way, rounded up, e.g. 3 × 2 for a 5 × 3 frame.
                int chromaWidth = (frame.width + 1) / 2;
                int chromaHeight = (frame.height + 1) / 2;
                if(!checkFrameSize(frame.width, frame.height)){
                    // For example 640 × 480 gives 460800. The buffer is only reallocated when the
                    // size changes.
                    resizeBuffer(frame.width * frame.height + 2 * chromaWidth * chromaHeight);
                    width = frame.width;
                    height = frame.height;
                }
                if(videoBuffer != null) {
                    videoBuffer.clear();
                    // Y, U and V planes are stored back to back in that order, each row without
                    // the padding of its stride.
                    putPlane(frame.yuvPlanes[0], frame.yuvStrides[0], frame.width, frame.height);
                    putPlane(frame.yuvPlanes[1], frame.yuvStrides[1], chromaWidth, chromaHeight);
                    putPlane(frame.yuvPlanes[2], frame.yuvStrides[2], chromaWidth, chromaHeight);
                    videoBuffer.flip();
                    frameFreshed = true;
                }
            }catch (BufferOverflowException e){
                NBMLogCat.debug(e.getLocalizedMessage());
            }
        }
    }

    /**
     * For each row i, the duplicate view's window is set to start at the plane's position plus i ×
     * stride and to span rowWidth bytes. For example, stride 704 with width 640 copies 640 of
     * every 704 bytes. Setting the limit before the position keeps the position inside the limit,
     * and the duplicate leaves the plane's own position unchanged.
     */
    private void putPlane(ByteBuffer plane, int stride, int rowWidth, int rows){
        ByteBuffer row = plane.duplicate();
        for (int i = 0; i < rows; i++) {
            row.limit(plane.position() + i * stride + rowWidth);
            row.position(plane.position() + i * stride);
            videoBuffer.put(row);
        }
    }

    /**
     * Returns the shared buffer itself, with position 0 and the limit left at the end of the
     * frame.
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

    /**
     * Forgets the buffer and the freshness flag; width and height keep their last values.
     */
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

package org.webrtc.GPUImage;

import com.ksyun.media.streamer.filter.beauty.o;
import com.ksyun.media.streamer.frame.FrameListener;
import com.ksyun.media.streamer.frame.ImageFrame;
import com.ksyun.media.streamer.util.gles.EglContext;

/**
 * The Faceunity face filter in the capture chain. It keeps the Faceunity set-up data, the current
 * prop, gesture and beauty type and takes the camera buffers face tracking works on. The Faceunity
 * engine itself is not part of this build, so texture frames go through unchanged.
 */
public class NBMImgFaceunitFilter extends o {
    private final byte[] setupData;
    private final byte[] beautyData;
    private byte[] propData;
    private byte[] gesterData;
    private String mBeautyType;
    private boolean mirror;
    private int targetWidth;
    private int targetHeight;

    private final FrameListener<ImageFrame> bufSinkPin = new FrameListener<ImageFrame>() {
        @Override
        public void onFormatChanged(Object format) {
        }

        @Override
        public void onFrameAvailable(ImageFrame frame) {
            // face tracking would read the buffer here
        }
    };

    public NBMImgFaceunitFilter(EglContext glRender, byte[] setupData, byte[] beautyData) {
        super(glRender);
        this.setupData = setupData;
        this.beautyData = beautyData;
    }

    /**
     * The pin the camera buffers (for face tracking) are connected to.
     */
    public FrameListener<ImageFrame> getBufSinkPin() {
        return bufSinkPin;
    }

    public void setPropData(byte[] data) {
        propData = data;
    }

    public void setGesterData(byte[] data) {
        gesterData = data;
    }

    public void setmBeautyType(String beautyType) {
        mBeautyType = beautyType;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setTargetSize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }
}

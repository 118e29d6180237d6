// Stand-in for the KSY streamer's beauty ImageFilter: a texture filter with one input and one output pin;
// without the GL engine it passes frames through unchanged and only keeps its ratios.
package com.ksyun.media.streamer.filter.beauty;

import com.ksyun.media.streamer.frame.Dispatcher;
import com.ksyun.media.streamer.frame.FrameListener;
import com.ksyun.media.streamer.frame.FrameSource;
import com.ksyun.media.streamer.frame.TextureFrame;

public class ImageFilter {

    public interface OnErrorListener {
        void onError(ImageFilter filter, int errno);
    }

    protected OnErrorListener mErrorListener;
    protected float grindRatio, whitenRatio, ruddyRatio;
    private final FrameSource<TextureFrame> pass = new FrameSource<>();

    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    public boolean isGrindRatioSupported() {
        return false;
    }

    public boolean isWhitenRatioSupported() {
        return false;
    }

    public boolean isRuddyRatioSupported() {
        return false;
    }

    public void setGrindRatio(float ratio) {
        grindRatio = ratio;
    }

    public void setWhitenRatio(float ratio) {
        whitenRatio = ratio;
    }

    public void setRuddyRatio(float ratio) {
        ruddyRatio = ratio;
    }

    public int getSinkPinNum() {
        return 1;
    }

    public FrameListener<TextureFrame> getSinkPin(int index) {
        return pass.sink;
    }

    public FrameListener<TextureFrame> getSinkPin() {
        return getSinkPin(0);
    }

    public Dispatcher<TextureFrame> getSrcPin() {
        return pass.dispatcher;
    }

    public String getVersion() {
        return "1.0";
    }
}

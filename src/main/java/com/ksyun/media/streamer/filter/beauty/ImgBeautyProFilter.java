/*
 * Chains a skin-smoothing GPU filter, a whitening filter and a ruddy color filter, and exposes the
 * chain as one image filter with a single input and output. Frames always enter the smoothing
 * stage. The whitening and ruddy stages are linked in only if their asset resources load, and the
 * output pin is the last stage present. The ratio setters store the value in the base class and
 * forward it to the matching stage, skipping any stage that is absent. The support checks report
 * which stages exist.
 */
package com.ksyun.media.streamer.filter.beauty;

import android.content.Context;
import android.util.Log;

import com.ksyun.media.streamer.frame.Dispatcher;
import com.ksyun.media.streamer.frame.FrameListener;
import com.ksyun.media.streamer.frame.TextureFrame;
import com.ksyun.media.streamer.util.gles.EglContext;

public class ImgBeautyProFilter extends ImageFilter {
    private SmoothFilter grindFilter;
    private WhitenFilter whitenFilter;
    private ColorBeautyFilter ruddyFilter;

    public ImgBeautyProFilter(EglContext eglContext, Context context) {
        grindFilter = new SmoothFilter(eglContext);
        // If the whitening asset cannot load, the exception is only logged and whitenFilter stays
        // null, which drops that stage from the chain.
        try {
            whitenFilter = new WhitenFilter(eglContext, context, "0_whiten.png");
        } catch (Exception e) {
            Log.e("ImgBeautyProFilter", "KSYResource missing!");
        }
        if (whitenFilter != null)
            grindFilter.getSrcPin().addListener(whitenFilter.getSinkPin());

        try {
            ruddyFilter = new ColorBeautyFilter(eglContext, context, "assets://KSYResource/0_pink.png", "assets://KSYResource/0_ruddy2.png");
        } catch (Exception e) {
            Log.e("ImgBeautyProFilter", "KSYResource missing!");
        }
        // Ruddy attaches to the current tail of the chain: the whitening stage if it loaded,
        // otherwise the smoothing stage directly.
        if (ruddyFilter != null) {
            if (whitenFilter != null) {
                whitenFilter.getSrcPin().addListener(ruddyFilter.getSinkPin());
            } else {
                grindFilter.getSrcPin().addListener(ruddyFilter.getSinkPin());
            }
        }

        // default beauty
        setWhitenRatio(0.3f);
        setGrindRatio(0.5f);
        setRuddyRatio(-0.3f);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        super.setOnErrorListener(listener);
        grindFilter.setOnErrorListener(mErrorListener);
        if (whitenFilter != null)
            whitenFilter.setOnErrorListener(mErrorListener);
        if (ruddyFilter != null)
            ruddyFilter.setOnErrorListener(mErrorListener);
    }

    @Override
    public boolean isGrindRatioSupported() {
        return true;
    }

    @Override
    public boolean isWhitenRatioSupported() {
        // Returns false when the whitening resource failed to load, so callers can tell that
        // whitening ratios have no effect.
        return whitenFilter != null;
    }

    @Override
    public boolean isRuddyRatioSupported() {
        return ruddyFilter != null;
    }

    @Override
    public void setGrindRatio(float ratio) {
        super.setGrindRatio(ratio);
        grindFilter.setGrindRatio(ratio);
    }

    @Override
    public void setWhitenRatio(float ratio) {
        super.setWhitenRatio(ratio);
        if (whitenFilter != null)
            whitenFilter.setWhitenRatio(ratio);
    }

    @Override
    public void setRuddyRatio(float ratio) {
        super.setRuddyRatio(ratio);
        if (ruddyFilter != null)
            ruddyFilter.setRuddyRatio(ratio);
    }

    @Override
    public int getSinkPinNum() {
        return 1;
    }

    @Override
    public FrameListener<TextureFrame> getSinkPin(int index) {
        // The index is ignored; every index returns the smoothing stage's input, which is the head
        // of the chain.
        return grindFilter.getSinkPin();
    }

    @Override
    public Dispatcher<TextureFrame> getSrcPin() {
        // Returns the chain's tail. For example, if only whitening failed to load, frames flow
        // smoothing to ruddy, and ruddy's output pin is returned.
        if (ruddyFilter != null)
            return ruddyFilter.getSrcPin();
        else if (whitenFilter != null)
            return whitenFilter.getSrcPin();
        else
            return grindFilter.getSrcPin();
    }

    @Override
    public String getVersion() {
        return "2.1";
    }
}

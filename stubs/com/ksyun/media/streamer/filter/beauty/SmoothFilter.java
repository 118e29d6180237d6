// Stand-in for the KSY streamer's SmoothFilter (skin smoothing): passes frames through, keeps the ratio.
package com.ksyun.media.streamer.filter.beauty;

import com.ksyun.media.streamer.util.gles.EglContext;

public class SmoothFilter extends ImageFilter {

    public SmoothFilter(EglContext eglContext) {
    }
}

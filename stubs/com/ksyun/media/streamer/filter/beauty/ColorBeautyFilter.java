// Stand-in for the KSY streamer's ColorBeautyFilter (ruddy tone from two lookup pictures): passes frames through.
package com.ksyun.media.streamer.filter.beauty;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.EglContext;

public class ColorBeautyFilter extends ImageFilter {

    public ColorBeautyFilter(EglContext eglContext, Context context, String pinkPicture, String ruddyPicture) {
    }
}

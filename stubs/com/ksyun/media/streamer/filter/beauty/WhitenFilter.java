// Stand-in for the KSY streamer's WhitenFilter (lookup-picture whitening): passes frames through, keeps the ratio.
package com.ksyun.media.streamer.filter.beauty;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.EglContext;

public class WhitenFilter extends ImageFilter {

    public WhitenFilter(EglContext eglContext, Context context, String lookupPicture) {
    }
}

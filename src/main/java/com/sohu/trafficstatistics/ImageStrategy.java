/*
 * Records image-loading traffic without buffering: on a mobile network, each record is merged into
 * or inserted in the database at once, on the caller's thread.
 */
package com.sohu.trafficstatistics;

import android.content.Context;

import com.sohu.trafficstatistics.model.TrafficRecord;

/**
 * 图片加载策略
 */
public class ImageStrategy extends AbsStatisticStrategy {
    private static final String TAG = "ImageStrategy";

    public ImageStrategy(Context context) {
        super(context);
    }

    @Override
    public void record(TrafficRecord trafficRecord) {
        if (isMobileNet()) {
            updateOrInsert(trafficRecord);
        }
    }
}

package com.sohu.sohuipc.ui.view;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

/**
 * Cubic bezier easing through (0,0), (x1,y1), (x2,y2) and (1,1), as used by the loading bounce.
 */
public class LoadingInterplator implements Interpolator {

    private final Interpolator curve;

    public LoadingInterplator(float x1, float y1, float x2, float y2) {
        curve = PathInterpolatorCompat.create(x1, y1, x2, y2);
    }

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}

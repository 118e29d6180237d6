/*
 * Extends SurfaceView with only the Context constructor and no added behaviour.
 */
package com.sohu.lib.media.view;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The SurfaceView VideoView decodes into.
 */
public class MinimizableSurfaceView extends SurfaceView {

    public MinimizableSurfaceView(Context context) {
        super(context);
    }
}

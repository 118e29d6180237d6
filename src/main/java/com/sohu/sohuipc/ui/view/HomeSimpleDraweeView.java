/*
 * Adds no behavior to Fresco's SimpleDraweeView. Each constructor only forwards its arguments, so
 * images load and draw exactly as in the parent.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Camera preview picture of a home list row.
 */
public class HomeSimpleDraweeView extends SimpleDraweeView {

    public HomeSimpleDraweeView(Context context) {
        super(context);
    }

    public HomeSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

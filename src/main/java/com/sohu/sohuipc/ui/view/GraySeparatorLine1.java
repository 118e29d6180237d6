/*
 * Gray divider exactly one pixel high, built only from code.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.sohu.sohuipc.R;

/**
 * Gray divider one pixel high; the width follows the parent.
 */
public class GraySeparatorLine1 extends View {

    public GraySeparatorLine1(Context context) {
        super(context);
        setBackgroundColor(ContextCompat.getColor(context, R.color.c_e8e8e8_div));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced by exactly 1 px whatever the layout asks, and the parent's
        // width spec is kept.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY));
    }
}

/*
 * Gray block used as a gap between list sections, built only from code.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.sohu.sohuipc.R;

/**
 * Gray gap 15dp high between list blocks; the width follows the parent.
 */
public class GraySeparatorLine15 extends View {

    public GraySeparatorLine15(Context context) {
        super(context);
        setBackgroundColor(ContextCompat.getColor(context, R.color.c_f7f7f7));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height from dip2px for 15 is forced exactly, whatever height the layout params ask
        // for. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(ScreenUtils.dip2px(getContext(), 15.0F), MeasureSpec.EXACTLY));
    }
}

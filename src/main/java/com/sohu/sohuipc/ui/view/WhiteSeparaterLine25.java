/*
 * A plain view whose height is forced to 25dp, converted to pixels for the screen, while its width
 * follows the parent's measure spec. It draws nothing itself, so any color it shows comes from its
 * background.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.ScreenUtils;

/**
 * 25dp高的白色分隔线
 */
public class WhiteSeparaterLine25 extends View {
    private Context mContext;

    public WhiteSeparaterLine25(Context context) {
        super(context);
        init(context);
    }

    public WhiteSeparaterLine25(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WhiteSeparaterLine25(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call measures again with an EXACTLY height spec and replaces this first
        // result, so the height ends up 25dp whatever the layout params ask. The width resolves to
        // the spec size, or to the minimum width when the spec is unspecified.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        super.onMeasure(widthMeasureSpec,  MeasureSpec.makeMeasureSpec(ScreenUtils.dip2px(getContext() , 25.0F) , MeasureSpec.EXACTLY));
    }
}

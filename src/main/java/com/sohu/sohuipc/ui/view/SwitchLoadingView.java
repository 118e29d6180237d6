package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Small dot animation shown in a setting row while its change is being saved.
 */
public class SwitchLoadingView extends DotLoadView {

    public SwitchLoadingView(Context context) {
        super(context);
    }

    public SwitchLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startLoad() {
        startRotate();
    }

    public void stopLoad() {
        stopRotate();
    }
}

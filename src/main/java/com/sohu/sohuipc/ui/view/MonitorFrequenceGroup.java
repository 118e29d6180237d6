package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical group holding the alert frequency rows of the motion alert screen.
 */
public class MonitorFrequenceGroup extends LinearLayout {

    public MonitorFrequenceGroup(Context context) {
        this(context, null);
    }

    public MonitorFrequenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}

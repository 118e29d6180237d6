/*
 * Builds a horizontal row in code, with a label and a SwitchCompat at its right end. initSwitcher
 * binds the two to a key in SystemPreferenceTools: it reads the stored flag once and writes it on
 * every toggle.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.sohuipc.system.SystemPreferenceTools;

/**
 * Test-page row: a label and a switch bound to one boolean preference key.
 */
public class TestSwitcher extends LinearLayout {

    private TextView label;
    private SwitchCompat switcher;

    public TestSwitcher(Context context) {
        this(context, null);
    }

    public TestSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        switcher = new SwitchCompat(context);
        switcher.setTextOn("开");
        switcher.setTextOff("关");
        // Width 0 with weight 1 gives the label all the space the switch leaves.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(switcher, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the key, checks the switch from the stored value and stores every change under it.
     */
    public void initSwitcher(final String key) {
        label.setText(key);
        // setChecked runs before the listener is attached, so loading the stored value does not
        // write it back.
        switcher.setChecked(SystemPreferenceTools.getBooleanFlag(getContext(), key));
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemPreferenceTools.updatePreferenceBoolean(getContext(), key, isChecked);
            }
        });
    }

    /**
     * Exposes the switch to callers. Once initSwitcher has run, a setChecked from outside is saved
     * too.
     */
    public SwitchCompat getSwitcher() {
        return switcher;
    }
}

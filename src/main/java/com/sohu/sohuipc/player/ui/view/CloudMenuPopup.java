/*
 * Wraps an inflated menu layout that holds a check box in a popup window sized to its content,
 * with a faint translucent background. It closes on outside touches and takes focus. Callers reach
 * the check box through the getter to set its state and attach a listener.
 */
package com.sohu.sohuipc.player.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.sohu.sohuipc.R;

public class CloudMenuPopup extends PopupWindow {
    private Context mContext;
    private View popupView;
    private CheckBox checkBox;

    public CloudMenuPopup(Context context) {
        mContext = context;
        // Inflated without a parent because the popup window, not a view hierarchy, hosts this
        // content; the WRAP_CONTENT sizes below then apply to it.
        popupView = LayoutInflater.from(context).inflate(R.layout.vw_cloud_more_menu_popup, null);
        checkBox = (CheckBox) popupView.findViewById(R.id.checkbox);
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.white_transparent_5)));
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }
}

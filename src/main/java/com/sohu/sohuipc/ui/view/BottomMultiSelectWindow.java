/*
 * Builds a full-screen bottom sheet with one check box per caption, plus cancel and confirm
 * actions. The constructor inflates the layout and sets the popup to fill the screen, take focus
 * and close on outside touch. It then creates each check box in caption order, with a divider
 * between neighbours. One shared change listener rescans every box after each toggle and recolours
 * the confirm text, so that colour shows whether at least one box is checked. Callers read the
 * choices through the returned list, whose order matches the captions.
 */
package com.sohu.sohuipc.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.sohu.sohuipc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出popwindow
 *
 */
public class BottomMultiSelectWindow extends PopupWindow{

    /**
     * Check boxes in caption order, so index i matches texts[i]. The change listener scans this
     * list and callers read it through getCheckBoxList.
     */
    private List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
    public BottomMultiSelectWindow(final Context context, String[] texts,
                                   final View.OnClickListener listener) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.vw_bottom_popup_smart_window, null);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_shade_piccode));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(contentView);

        LinearLayout group_sence = (LinearLayout) contentView.findViewById(R.id.group_sence);
        checkBoxList.clear();
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        // Declared final because the change listener below captures it to recolour the confirm
        // text.
        final TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The caller's listener is attached only to confirm. Cancel, and taps on the surrounding
        // content, dismiss the window here instead.
        tv_confirm.setOnClickListener(listener);
        // Clicks that reach the root content view rather than a check box or button close the
        // window. Because the popup fills the screen, this acts as tap-outside-to-dismiss.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The first checked box ends the scan with the active colour state list. The loop
                // falls through to the plain colour only when none is checked. Example: unchecking
                // the last checked box of three leaves none checked, so the plain colour is
                // applied.
                for (CheckBox checkBox:checkBoxList){
                    if(checkBox.isChecked()){
                        tv_confirm.setTextColor(ContextCompat.getColorStateList(context,R.drawable.selector_dialog_textcolor_right));
                        return;
                    }
                }
                tv_confirm.setTextColor(ContextCompat.getColor(context,R.color.c_ff999999));
            }
        };
        // With null or empty captions no boxes are created, and the list stays empty.
        if(texts != null && texts.length > 0) {
            int start = ScreenUtils.dip2px(context, 20);
            int end = ScreenUtils.dip2px(context, 25);
            int height = ScreenUtils.dip2px(context, 50);
            for(int i = 0 ;i < texts.length;i++){
                CheckBox checkBox = new CheckBox(context);
                checkBoxList.add(checkBox);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                checkBox.setLayoutParams(params);
                // Hides the platform indicator. The radio-style drawable is placed at the right
                // end as a compound drawable instead, which needs explicit bounds set first.
                checkBox.setButtonDrawable(android.R.color.transparent);
                checkBox.setPadding(start, 0, end, 0);
                Drawable drawable = ContextCompat.getDrawable(context,R.drawable.btn_sence_radio);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                checkBox.setCompoundDrawables(null, null , drawable , null);
                checkBox.setText(texts[i]);
                checkBox.setOnCheckedChangeListener(checkChangeListener);
                group_sence.addView(checkBox);
                // Dividers go only between boxes. For three captions the group gets box, divider,
                // box, divider, box.
                if (!(i == texts.length - 1)) {
                    View div = new View(context);
                    div.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context, 1)));
                    div.setBackgroundColor(ContextCompat.getColor(context,R.color.c_e8e8e8_div));
                    group_sence.addView(div);
                }
            }
        }
    }

    public List<CheckBox> getCheckBoxList(){
        return checkBoxList;
    }
}

/*
 * Shows a full-screen popup over a shade background offering share-list actions, with every action
 * forwarding to one listener supplied by the caller. The constructor inflates the content, wires
 * four child views to that listener and makes a tap on the root dismiss the popup. setSetTitle
 * swaps the permission row's label, and showTop hides or shows that row together with its divider.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;

public class ShareListBottomPop extends PopupWindow {

    private View               topView;
    private TextView           tv_setting;
    private View               dividerView;

    public ShareListBottomPop(Context context, View.OnClickListener mListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.vw_sharelist_bottom_popup_window, null);
        setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_shade_piccode));
        // Because the popup fills the whole screen, the content root covers the area around the
        // panel, which is why a tap on the root, handled below, acts as an outside tap.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(view);
        // topView and layout_permisson_set resolve the same id, so the row that showTop hides is
        // the same one whose clicks reach mListener.
        topView = view.findViewById(R.id.layout_permisson_set);
        dividerView = view.findViewById(R.id.iv_divider);
        tv_setting = (TextView) view.findViewById(R.id.tv_set_title);
        View tv_remark = view.findViewById(R.id.tv_remark);
        tv_remark.setOnClickListener(mListener);

        View layout_permisson_set = view.findViewById(R.id.layout_permisson_set);
        layout_permisson_set.setOnClickListener(mListener);

        View layout_share_cancel = view.findViewById(R.id.layout_share_cancel);
        layout_share_cancel.setOnClickListener(mListener);

        View tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(mListener);

        // 监听范围外的点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setSetTitle(boolean isSet) {
        if (isSet) {
            tv_setting.setText(R.string.famliy_privilege_set);
        } else {
            tv_setting.setText(R.string.famliy_priviliege_reset);
        }
    }

    public void showTop(boolean isShow) {
        if (isShow) {
            ViewUtils.setVisibility(topView,View.VISIBLE);
            ViewUtils.setVisibility(dividerView,View.VISIBLE);
        } else {
            ViewUtils.setVisibility(topView,View.GONE);
            ViewUtils.setVisibility(dividerView,View.GONE);
        }
    }
}

/*
 * Wraps an inflated layout holding a single date label, with methods to change its text and to
 * show or hide it. The two shorter constructors delegate to the three-argument one, which inflates
 * the layout and looks up the label.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;

public class CursorView extends RelativeLayout {

    public CursorView(Context context) {
        this(context, null);
    }

    public CursorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CursorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vw_cusor_item, this);
        findView();
    }

    private TextView textView;

    private void findView() {
        textView = (TextView) findViewById(R.id.tv_date);
    }

    /**
     * Null or blank dates are ignored, so the previous text stays.
     */
    public void updateDate(String date) {
        if (textView != null && StringUtils.isNotBlank(date)) {
            textView.setText(date);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden label takes no layout space.
     */
    public void showDate(boolean isVisible) {
        if (isVisible) {
            ViewUtils.setVisibility(textView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(textView, View.GONE);
        }
    }

}

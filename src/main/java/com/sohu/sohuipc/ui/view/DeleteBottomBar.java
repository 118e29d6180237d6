/*
 * A bottom bar with a select-all toggle and a delete button, inflated from a layout into this
 * RelativeLayout. Callers attach click listeners with the two setters, keep the labels in step
 * with their selection using updateSelectAllButton and updateDeleteButton, and show or hide the
 * whole bar.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;

public class DeleteBottomBar extends RelativeLayout {
    private Context mContext;
    private TextView selectAll;
    private TextView delete;

    public DeleteBottomBar(Context context) {
        super(context);
        init(context);
    }

    public DeleteBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DeleteBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below can find them. Every constructor runs init, so the setters and
        // update methods can rely on both TextViews.
        LayoutInflater.from(mContext).inflate(R.layout.vw_delete_bottom_bar, this);
        selectAll = (TextView) findViewById(R.id.tv_select_all);
        delete = (TextView) findViewById(R.id.delete_tv);
    }

    public void setSelectAllListener(OnClickListener listener) {
        selectAll.setOnClickListener(listener);
    }

    public void setDeleteListener(OnClickListener listener) {
        delete.setOnClickListener(listener);
    }

    /**
     * True means everything is already selected, so the button offers to cancel the selection.
     */
    public void updateSelectAllButton(boolean isSlectAll) {
        if (isSlectAll) {
            selectAll.setText(R.string.all_cancel_choose);
        } else {
            selectAll.setText(R.string.all_choose);
        }
    }

    /**
     * A positive count gets the highlight colour, and the count is formatted into delete_number.
     * Zero or a negative count greys the button and shows the plain delete label.
     */
    public void updateDeleteButton(int count) {
        if(count > 0) {
            delete.setTextColor(mContext.getResources().getColor(R.color.c_ee9861));
            delete.setText(String.format(mContext.getResources().getString(R.string.delete_number), count));
        } else {
            delete.setTextColor(mContext.getResources().getColor(R.color.c_999999));
            delete.setText(R.string.delete);
        }
    }

    public void hide() {
        ViewUtils.setVisibility(this, View.GONE);
    }

    public void show() {
        ViewUtils.setVisibility(this, View.VISIBLE);
    }

}

/*
 * Displays one selectable permission option as a title, a subtitle and a bottom line shown only
 * when selected. The item registers itself as its own click listener and forwards the click to
 * whatever listener setListener installed, which lets a parent group handle selection. setSelected
 * switches both text colours and the bottom line.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;

public class SharePermissionItem extends RelativeLayout implements View.OnClickListener {

    private TextView title;
    private TextView subtitle;
    private View bottomLine;
    private Context mContext;
    private View.OnClickListener onClickListener;

    public SharePermissionItem(Context context) {
        this(context, null);
    }

    public SharePermissionItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SharePermissionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Can be set after construction, because onClick reads the field at click time rather than
     * capturing it.
     */
    public void setListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.item_share_permission, this);
        title = (TextView) findViewById(R.id.tv_name);
        subtitle = (TextView) findViewById(R.id.tv_info);
        bottomLine = findViewById(R.id.line_bottom);
        this.setOnClickListener(this);
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public TextView getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle.setText(subtitle);
    }

    @Override
    public void onClick(View v) {
        // v is this item, since the item registers only itself, so the listener receives the item
        // and can read its tag.
        if (v != null) {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }
    }

    /**
     * Does not call super.setSelected, so isSelected() and state-list drawables keep the
     * framework's value; selection shows only through the colours and the line.
     */
    @Override
    public void setSelected(boolean selected) {
        if(selected){
            title.setTextColor(ContextCompat.getColor(mContext, R.color.c_ee9861));
            subtitle.setTextColor(ContextCompat.getColor(mContext, R.color.c_ee9861));
            ViewUtils.setVisibility(bottomLine,View.VISIBLE);
        }else {
            title.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            subtitle.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            ViewUtils.setVisibility(bottomLine,View.GONE);
        }
    }
}

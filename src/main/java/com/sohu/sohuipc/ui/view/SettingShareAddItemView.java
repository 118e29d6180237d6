/*
 * Inflates a share-management row with an icon, a label and a bottom divider, all configured once
 * from XML attributes at construction. The row gets the shared item background. There are no
 * setters, so after initView the content changes only through the child views themselves.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;

public class SettingShareAddItemView extends RelativeLayout {
    private TextView tv_share;
    private Context mContext;
    private ImageView icon_share;
    private View tv_line;
    public SettingShareAddItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public SettingShareAddItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SettingShareAddItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.vw_share_manage_item, this);
        icon_share = (ImageView) findViewById(R.id.iv_share);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_line = findViewById(R.id.iv_line);
        this.setBackgroundResource(R.drawable.individual_btn_item_bg);
        if(attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.SettingShareAddItem);
            // Index 1 supplies the icon resource, falling back to -1 when absent; index 2 gives
            // the title, and index 0 whether the divider shows, true by default. setImageResource
            // and setText are wrapped so that a failure is logged instead of aborting
            // construction, and the array is recycled either way.
            int statusResId = a.getResourceId(1,-1);
            String tiltle = a.getString(2);
            boolean isShowLine = a.getBoolean(0,true);
            if(!isShowLine){
                ViewUtils.setVisibility(tv_line,GONE);
            }
            try{
                icon_share.setImageResource(statusResId);
                tv_share.setText(tiltle);
            }catch (Exception e){
                LogUtils.e(e);
            }
            a.recycle();
        }

    }
}

/*
 * Builds a storage settings row with left and right labels, an optional access arrow, an optional
 * divider and an info line that appears only when given text. initView inflates the layout, reads
 * the styled attributes and applies them once. After that, setRightTvText and setTvInfo update the
 * labels at runtime. tvRight and tvInfo are the state those setters share with the getters.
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
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;

public class SettingSdcardStorageView extends RelativeLayout {
    private Context mContext;
    private TextView tvRight;
    private TextView tvInfo;
    private ImageView igAccess;
    private TextView tvLeft;
    private View divideView;

    public SettingSdcardStorageView(Context context) {
        super(context);
        initView(context, null);
    }

    public SettingSdcardStorageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SettingSdcardStorageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.vw_setting_sdcard_storage, this);
        tvRight = (TextView) findViewById(R.id.tv_right);
        igAccess = (ImageView) findViewById(R.id.img_access);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        divideView = findViewById(R.id.iv_line);
        this.setBackgroundResource(R.drawable.individual_btn_item_bg);
        // Styleable indices: 1 controls the access icon and 0 the divider, both visible unless set
        // to false; 3 gives the right text and 2 the left text.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.SettingSdCardStorageItem);
        boolean showAccess = a.getBoolean(1,true);
        boolean showDivider = a.getBoolean(0,true);
        String rightText = a.getString(3);
        String leftText = a.getString(2);


        if(!showAccess){
            ViewUtils.setVisibility(igAccess,GONE);
        }
        if(!showDivider){
            ViewUtils.setVisibility(divideView,GONE);
        }
        try{
            tvRight.setText(rightText);
            tvLeft.setText(leftText);
        }catch (Exception ex){
            LogUtils.e(ex);
        }
        a.recycle();
    }

    public void setRightTvText(String text){
        if(tvRight != null){
            tvRight.setText(text);
        }
    }

    public String getTextTvRight(){
        return tvRight != null ? tvRight.getText().toString() : null;
    }

    public void setTvInfo(String info){
        if(tvInfo != null){
            // A null or empty string hides the info line but leaves its previous text in place, so
            // a later non-empty call both replaces the text and shows it again.
            if(StringUtils.isNotEmpty(info)){
                tvInfo.setText(info);
                ViewUtils.setVisibility(tvInfo,VISIBLE);
            }else{
                ViewUtils.setVisibility(tvInfo,GONE);
            }
        }
    }

    public TextView getTvInfo() {
        return tvInfo;
    }

    /**
     * Replaces the view that setTvInfo(String) and getTvInfo act on; after this the inflated
     * tv_info child is no longer updated by this class.
     */
    public void setTvInfo(TextView tvInfo) {
        this.tvInfo = tvInfo;
    }
}

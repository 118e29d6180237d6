/*
 * Provides a settings row built around a checkbox switch, with a name, optional info and
 * right-hand text, an optional access icon, a divider and a loading indicator. initView inflates
 * the layout and applies the XML attributes once. Afterwards, callers read and change the checked
 * state, attach listeners and toggle visibility through the public methods. showLoad and hideLoad
 * work as a pair: the first disables the checkbox while the loader runs, and the second stops the
 * loader and re-enables it.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;

public class SettingSwitchItemView extends RelativeLayout {
    private Context context;
    private ImageView ivAccess;
    private CheckBox checkbox;
    private TextView tvName;
    private TextView tvInfo;
    private View ivLine;
    private TextView tvRight;
    private CompoundButton.OnCheckedChangeListener listener;

    private SwitchLoadingView loadingView;

    public SettingSwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SettingSwitchItemView(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context mContext, AttributeSet attrs){
        context = mContext;
        LayoutInflater.from(context).inflate(R.layout.vw_setting_switch_item, this);
        ivAccess = (ImageView) findViewById(R.id.iv_access);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        ivLine = findViewById(R.id.iv_line);
        tvRight = (TextView) findViewById(R.id.tv_right);
        loadingView = (SwitchLoadingView) findViewById(R.id.loadbar);

        this.setBackgroundResource(R.drawable.individual_btn_item_bg);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.SettingSwitchItem);
            // Styleable indices: 3 shows the checkbox (default true), 1 the access icon (default
            // false), 4 the info line (default false) and 2 the divider (default true). Indices 7,
            // 6 and 5 hold the title, info and right texts, and 0 an id resource for the checkbox.
            // Flags that match their default are left alone, so the layout's own visibility stands
            // for them.
            boolean showCheckBox  = a.getBoolean(3, true);
            boolean showAccess  = a.getBoolean(1, false);
            boolean isUseTvInfo  = a.getBoolean(4, false);
            boolean isShowLine  = a.getBoolean(2, true);
            String title = a.getString(7);
            String tvInfoStr = a.getString(6);
            String tvRight = a.getString(5);
            int  checkBoxId = a.getResourceId(0, -999999);

            if (!showCheckBox) {
                ViewUtils.setVisibility(checkbox,GONE);
            }
            if (showAccess) {
                ViewUtils.setVisibility(ivAccess,VISIBLE);
            }
            if (isUseTvInfo) {
                ViewUtils.setVisibility(tvInfo,VISIBLE);
            }
            if (!isShowLine) {
                ViewUtils.setVisibility(ivLine,GONE);
            }

            try{
                // The checkbox takes its id from attribute index 0, or the fallback value when
                // that is absent, so code that looks it up by id must use that resource.
                // this.tvRight is required because the local String tvRight shadows the field
                // here.
                checkbox.setId(checkBoxId);
                tvName.setText(title);
                tvInfo.setText(tvInfoStr);
                this.tvRight.setText(tvRight);
            }catch (Exception e){
                LogUtils.e(e);
            }
            a.recycle();
        }
    }

    public ImageView getIvAccess() {
        return ivAccess;
    }

    public CheckBox getCheckbox() {
        return checkbox;
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvInfo() {
        return tvInfo;
    }

    /**
     * Sets the text before deciding visibility, so an empty name still clears the old text and
     * then hides the view.
     */
    public void setTvName(String name) {
        tvName.setText(name);
        if(!StringUtils.isEmpty(name)){
            ViewUtils.setVisibility(tvName,VISIBLE);
        }else{
            ViewUtils.setVisibility(tvName,GONE);
        }
    }

    public void setTvRightText(String text){
        this.tvRight.setText(text);
        if(!StringUtils.isEmpty(text)){
            ViewUtils.setVisibility(tvRight,VISIBLE);
        }else {
            ViewUtils.setVisibility(tvRight,GONE);
        }
    }

    public void setChecked(boolean checked) {
        checkbox.setChecked(checked);
    }

    public boolean getChecked() {
        return checkbox.isChecked();
    }

    /**
     * The listener is kept in a field as well as attached to the checkbox. As with any
     * CompoundButton, it fires on setChecked and resetCheck too, not only on user taps.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
        checkbox.setOnCheckedChangeListener(listener);
    }

    public void setCheckboxOnClickListener(OnClickListener listener) {
        checkbox.setOnClickListener(listener);
    }

    public void setIvLineVisible(boolean visible) {
        if(visible) {
            ViewUtils.setVisibility(ivLine,VISIBLE);
        }else
            ViewUtils.setVisibility(ivLine,GONE);
    }

    public TextView getTvRight(){
        return  tvRight;
    }

    /**
     * Inverts the current state, for example checked becomes unchecked, which triggers the
     * checked-change listener if one is set.
     */
    public void resetCheck(){
        checkbox.setChecked(!checkbox.isChecked());
    }


    public void showLoad(){
        if(loadingView != null){
            ViewUtils.setVisibility(loadingView,View.VISIBLE);
            checkbox.setEnabled(false);
            loadingView.startLoad();
        }
    }

    public void hideLoad(){
        if(loadingView != null){
            loadingView.stopLoad();
            ViewUtils.setVisibility(loadingView,View.GONE);
            checkbox.setEnabled(true);
        }

    }
}

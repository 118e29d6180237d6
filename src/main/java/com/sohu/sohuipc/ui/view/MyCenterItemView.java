/*
 * Builds one row of the "my" tab from the vw_my_center_item layout. Each row shows an icon, a name
 * or an info name, optional right text, an access arrow, a bottom divider and an optional checkbox
 * with a loading indicator. XML attributes set the initial state once, in initView. The public
 * setters and getters then let the host change texts, read or set the checkbox, and switch the
 * loading state. showLoad and hideLoad work as a pair: while loading is shown, the checkbox is
 * disabled, and hideLoad enables it again.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;

/**
 * 我的tab页面itemView
 */
public class MyCenterItemView extends RelativeLayout {

    private SimpleDraweeView ivIcon;
    private TextView tvName;
    private TextView tvRight;
    private TextView tvInfoName;
    private ImageView ivAccess;
    private View ivBottomLine;
    private TextView tvInfo;
    private CheckBox checkBox;
    private SwitchLoadingView loadingView;

    public MyCenterItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public MyCenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Inflates the layout into this view and caches its children. When XML attributes are present,
     * it also applies them. A view built in code (attrs == null) keeps the layout's default
     * visibility and texts.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.vw_my_center_item, this);

        ivIcon = (SimpleDraweeView) findViewById(R.id.iv_icon);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvInfoName = (TextView) findViewById(R.id.tv_info_name);
        ivAccess = (ImageView) findViewById(R.id.iv_access);
        ivBottomLine = findViewById(R.id.iv_bottom_line);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        loadingView = (SwitchLoadingView) findViewById(R.id.loadbar);

        // The row background is set in code, so it replaces any background given in XML.
        setBackgroundResource(R.drawable.individual_btn_item_bg);

        if (attrs != null) {
            // The styleable entries are read by position, not by name. Indices 0 to 7 must match
            // the order of the MyCenterItemView attributes, or every flag and text shifts to the
            // wrong field.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyCenterItemView);
            boolean showAccess = array.getBoolean(0, true);
            boolean showBottomLine = array.getBoolean(1, true);
            boolean showCheckBox = array.getBoolean(6, false);
            String name = array.getString(4);
            String infoName = array.getString(3);
            String tvRightString = array.getString(5);
            // With no accessCheckBoxId attribute, this sentinel is returned. If showCheckBox is
            // true, the checkbox then gets -999999 as its id.
            int accessCheckBoxId = array.getResourceId(7, -999999);

            int resourceId = array.getResourceId(2, 0);
            if (resourceId != 0) {
                ImageRequestManager.getInstance().startImageRequest(ivIcon,
                        Uri.parse("res://" + context.getPackageName() + "/" + resourceId));
            }

            // If applying any of the three texts throws, the exception is only printed. The
            // visibility and checkbox steps below still run.
            try {
                tvName.setText(name);
                tvInfoName.setText(infoName);
                setTvRightText(tvRightString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!showBottomLine) {
                ViewUtils.setVisibility(ivBottomLine, View.GONE);
            }
            if (!showAccess) {
                ViewUtils.setVisibility(ivAccess, View.GONE);
            }
            // A non-blank info name switches the row to its info mode. The icon and the name are
            // hidden and the info name is shown, so these attributes cannot be combined.
            if(StringUtils.isNotBlank(infoName)){
                ViewUtils.setVisibility(ivIcon,View.GONE);
                ViewUtils.setVisibility(tvName,View.GONE);
                ViewUtils.setVisibility(tvInfoName,View.VISIBLE);
            }

            // The checkbox takes the id from the attribute. The host can then find this row's
            // checkbox with findViewById and that id.
            if(showCheckBox){
                checkBox.setId(accessCheckBoxId);
                ViewUtils.setVisibility(checkBox,View.VISIBLE);
            }
            array.recycle();
        }
    }

    /**
     * Empty or null text hides the right label entirely instead of leaving a blank gap. Any
     * non-empty text shows it.
     */
    public void setTvRightText(String tvRightString){
        if(StringUtils.isNotEmpty(tvRightString)){
            tvRight.setText(tvRightString);
            ViewUtils.setVisibility(tvRight,View.VISIBLE);
        }else{
            ViewUtils.setVisibility(tvRight,View.GONE);
        }
    }

    public SimpleDraweeView getIvIcon() {
        return ivIcon;
    }

    public TextView getTvName() {
        return tvName;
    }

    public ImageView getIvAccess() {
        return ivAccess;
    }

    public View getIvBottomLine() {
        return ivBottomLine;
    }

    /**
     * Shows tvInfo with the text, or hides it when the text is empty.
     */
    public void setTvInfo(String text) {
        if (tvInfo != null) {
            if (StringUtils.isNotEmpty(text)) {
                tvInfo.setText(text);
                ViewUtils.setVisibility(tvInfo,View.VISIBLE);
            } else {
                ViewUtils.setVisibility(tvInfo,View.GONE);
            }
        }
    }

    public TextView getTvInfo(){
        return tvInfo;
    }

    /**
     * Disables the checkbox while the loading view runs, so the user cannot toggle it during the
     * pending operation. Both changes are skipped if the layout has no loadbar.
     */
    public void showLoad() {
        if (loadingView != null) {
            ViewUtils.setVisibility(loadingView,View.VISIBLE);
            checkBox.setEnabled(false);
            loadingView.startLoad();
        }
    }

    /**
     * Undoes showLoad in reverse order: it stops the animation, hides the indicator, then enables
     * the checkbox again.
     */
    public void hideLoad() {
        if (loadingView != null) {
            loadingView.stopLoad();
            ViewUtils.setVisibility(loadingView,View.GONE);
            checkBox.setEnabled(true);
        }
    }

    public void setCheckboxOnClickListener(OnClickListener l){
        checkBox.setOnClickListener(l);
    }

    public boolean getChecked(){
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked){
        checkBox.setChecked(checked);
    }
}

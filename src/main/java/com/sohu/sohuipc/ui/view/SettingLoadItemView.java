/*
 * Settings row with a name and a SwitchLoadingView. showLoad starts the loader and makes the row
 * unclickable, and hideLoad stops it and restores clicks, so the two calls are used as a pair.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;

public class SettingLoadItemView extends RelativeLayout {

    private TextView textView;
    private SwitchLoadingView loadingView;
    private Context context;

    public SettingLoadItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public SettingLoadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SettingLoadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.vw_setting_load_item, this);
        textView = (TextView) this.findViewById(R.id.tv_name);
        loadingView = (SwitchLoadingView) this.findViewById(R.id.loadbar);
        // The row's background is set in code here, after the layout is inflated.
        setBackgroundResource(R.drawable.individual_btn_item_bg);
    }

    public void showLoad() {
        if (loadingView != null) {
            ViewUtils.setVisibility(loadingView, VISIBLE);
            loadingView.startLoad();
            // While loading, the row ignores taps so the action cannot be started again; hideLoad
            // restores them.
            setClickable(false);
        }
    }


    public void hideLoad() {
        if (loadingView != null) {
            // The loader is stopped before it is hidden.
            loadingView.stopLoad();
            ViewUtils.setVisibility(loadingView, GONE);
            setClickable(true);
        }
    }

    public void setTextView(String name) {
        if (textView != null) {
            textView.setText(name);
        }
    }
}

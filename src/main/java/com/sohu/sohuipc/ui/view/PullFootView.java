/*
 * Footer shown at the bottom of a list while loading more. Each show*State method sets the
 * visibility and animation of the DotLoadView for one phase of pulling and refreshing. Only the
 * refreshing state starts the animation.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.sohuipc.R;

/**
 * 列表底部的加载视图
 * 
 */
public class PullFootView extends LinearLayout {
    private final String TAG = "PullFootView";

    private DotLoadView mProgressBar;
    private TextView tvRefreshText;

    private Context mContext;
    
    public PullFootView(Context context) {
        super(context);
        initView(context);
    }
    
    public PullFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.vw_pull_list_footer, this, true);
        
        mProgressBar = (DotLoadView) findViewById(R.id.pull_to_refresh_progress);
        tvRefreshText = (TextView) findViewById(R.id.tv_pull_to_refresh_text);

    }
    
    /**
     * Stops the animation but leaves visibility unchanged, so the indicator stays as the previous
     * state left it.
     */
    public void showInitState() {
        mProgressBar.stopRotate();
    }

    public void showRefreshingState() {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.startRotate();
    }

    private String getString(int resId){
        return mContext.getString(resId);
    }

    /**
     * Hides the indicator and stops it. The isNomore argument has no effect here.
     */
    public void showPullState(boolean isNomore) {
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.stopRotate();
    }
    
    public void showReleaseState() {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.stopRotate();
    }

}

/*
 * Serves as the header of a pull-to-refresh list. It inflates its layout into itself and drives
 * the rotating progress image through the list's states. The initial, pull and release states stop
 * the rotation. The refreshing state shows the image and starts the rotation.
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
 * 下拉刷新头
 */
public class PullHeadView extends LinearLayout{

    private Context mContext;
    private NewRotateImageView mProgressBar;
    private TextView tvRefreshText;

    private final String TAG = PullHeadView.class.getSimpleName();

    public PullHeadView(Context context) {
        super(context);
        initView(context);
    }

    public PullHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // attachToRoot is true, so the inflated views become children of this LinearLayout, which
        // is why the findViewById calls below can find them on this.
        LayoutInflater.from(context).inflate(R.layout.vw_pull_list_header, this, true);

        mProgressBar = (NewRotateImageView) findViewById(R.id.pull_to_refresh_progress);
        tvRefreshText = (TextView) findViewById(R.id.tv_pull_to_refresh_text);
    }

    public void showInitState(){

        mProgressBar.stopRotate();
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void showRefreshingState(){

        mProgressBar.setVisibility(View.VISIBLE);
        // startRotate is called only when isAnimRunning reports false, so repeated refreshing
        // calls leave a running rotation alone.
        if(!mProgressBar.isAnimRunning()){
            mProgressBar.startRotate();
        }
    }

    private String getString(int id){
        return mContext.getString(id);
    }

    /**
     * Stops the rotation whatever isOverView is, and leaves the image's visibility as it was.
     */
    public void showPullState(boolean isOverView) {
        mProgressBar.stopRotate();
    }

    public void showReleaseState() {
        mProgressBar.stopRotate();
        mProgressBar.setVisibility(View.VISIBLE);
    }
}

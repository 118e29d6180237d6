/*
 * Shows the screen for a failed camera connection by inflating a layout that holds an animated
 * image, a retry button and a help link. Both buttons use this view as their click listener.
 * Callers make it visible through show(), which also starts the animation. Retry opens the
 * connect-select screen and help opens a web page in a web view screen, both launched from the
 * context the view was built with.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.system.ActivityIntents;

/**
 * Description: 绑定连接失败
 */

public class ViewIpcConnectFailure extends RelativeLayout implements View.OnClickListener {

    private SimpleDraweeView ivConnectFailure;
    private View btnRetry;
    private View tvHelp;
    private Context mContext;

    public ViewIpcConnectFailure(Context context) {
        super(context);
        initView(context);
    }

    public ViewIpcConnectFailure(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewIpcConnectFailure(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends here, so the child views and listeners exist however the view is
     * created, including inflation from XML.
     */
    private void initView(Context context) {

        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.ll_camera_connect_failure, this);
        ivConnectFailure = (SimpleDraweeView) this.findViewById(R.id.iv_connect_failure);
        btnRetry = findViewById(R.id.tv_retry);
        tvHelp = findViewById(R.id.tv_help);

        btnRetry.setOnClickListener(this);
        tvHelp.setOnClickListener(this);

    }

    public void show() {
        ViewUtils.setVisibility(this, VISIBLE);
        ImageRequestManager.getInstance().startGifRequest(ivConnectFailure, Uri.parse("res://" + mContext.getPackageName() + "/2131361818"));
    }


    @Override
    public void onClick(View view) {
        // Both buttons share this listener, so the view id picks the action; any other id is
        // ignored.
        if (view != null) {
            switch (view.getId()) {
                case R.id.tv_retry:
                    // The connect-select intent is started from the context stored in initView.
                    Intent intent = ActivityIntents.connectSelectIntent(mContext);
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_help:
                    Intent intentHelp = ActivityIntents.webViewBasicIntent(mContext , "https://m.tv.sohu.com/upload/touch/feedback/detail.html?id=6760&parentId=6580&plat=6" , "" , 0 , false );
                    mContext.startActivity(intentHelp);
                    break;
                default:
                    break;
            }
        }
    }

}

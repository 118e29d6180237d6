/*
 * Shows the in-progress state of a camera connection with an animated image and a help link that
 * opens a help page in a web view screen from the constructing context. showLoading() makes the
 * view visible and starts the animation. hideLoading() hides it again.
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

public class ViewIpcConnecting extends RelativeLayout {
    private SimpleDraweeView ivConnect;
    private Context mContext;

    public ViewIpcConnecting(Context context) {
        super(context);
        initView(context);
    }

    public ViewIpcConnecting(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public ViewIpcConnecting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * The context is final so the anonymous help listener can capture it and start the web view
     * activity with it.
     */
    private void initView(final Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.ll_camera_connecting, this);
        ivConnect = (SimpleDraweeView)this.findViewById(R.id.iv_camera_connecting);
        this.findViewById(R.id.tv_help).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intentHelp = ActivityIntents.webViewBasicIntent(context , "https://m.tv.sohu.com/upload/touch/feedback/detail.html?id=6760&parentId=6580&plat=6" , "" , 0 , false );
                context.startActivity(intentHelp);
            }
        });

    }


    public void showLoading() {
        ViewUtils.setVisibility(this, VISIBLE);
        ImageRequestManager.getInstance().startGifRequest(ivConnect, Uri.parse("res://" + mContext.getPackageName() + "/2131361805"));

    }

    public void hideLoading() {
        // GONE rather than INVISIBLE, so the view takes no layout space while hidden.
        ViewUtils.setVisibility(this, View.GONE);
    }
}

/*
 * Shows the connection-success screen by inflating a layout with an animated image and a button
 * that opens the main tab screen from the constructing context. show() only starts the animation,
 * and unlike the failure and connecting views it leaves visibility to the caller.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.system.ActivityIntents;

public class ViewIpcConnectResult extends RelativeLayout {

    private SimpleDraweeView image;
    private View btnEntry ;
    private Context mContext;


    public ViewIpcConnectResult(Context context) {
        super(context);
        initView(context);
    }

    public ViewIpcConnectResult(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewIpcConnectResult(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * The context is final so the anonymous click listener can capture it and launch the main tab
     * activity with it.
     */
    private void initView(final Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.ll_camera_connect_result, this);
        image = (SimpleDraweeView) this.findViewById(R.id.iv_connect_success);
        btnEntry = this.findViewById(R.id.tv_use_camera);
        btnEntry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(ActivityIntents.mainTabIntent(context, 0, true));
            }
        });
    }

    public void show() {
        ImageRequestManager.getInstance().startGifRequest(image, Uri.parse("res://" + mContext.getPackageName() + "/2131361806"));
    }
}

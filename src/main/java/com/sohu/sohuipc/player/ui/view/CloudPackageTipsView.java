/*
 * Placeholder panel for the cloud-package area that switches between an image banner and a text
 * block with an icon, a title and an action button. Each show method toggles which of the two is
 * visible and rewires click handlers, so the last call decides what is shown and which listener
 * fires. The buy view opens web pages: a help page from the title and a purchase page from the
 * button. The purchase page is started for a result, so the hosting context must be an Activity.
 * The no-record view picks its content from the package's switch state.
 */
package com.sohu.sohuipc.player.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.DraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.model.CloudPackageInfo;
import com.sohu.sohuipc.system.ActivityIntents;

public class CloudPackageTipsView extends RelativeLayout {

    private Context mContext;
    private DraweeView draweeView;
    private TextView btn_click;
    private TextView title;
    private ImageView imageView;
    private LinearLayout mTextContainer;

    public CloudPackageTipsView(Context context) {
        super(context);
        initView(context);
    }

    public CloudPackageTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CloudPackageTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors funnel here. The layout is attached to this view, so the child
     * lookups below find only ids that the layout defines.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.vw_cloud_package_empty_tips, this, true);
        mTextContainer = (LinearLayout) findViewById(R.id.ll_cloud_package_info_empty_text);
        draweeView = (DraweeView) findViewById(R.id.sdv_cloud_package_empty_banner);
        imageView = (ImageView) findViewById(R.id.iv_cloud_package_empty_icon);
        title = (TextView) findViewById(R.id.tv_cloud_package_empty_title);
        btn_click = (TextView) findViewById(R.id.tv_cloud_package_empty_btn);
    }

    public void showEmptyBanner(CloudPackageInfo info, OnClickListener listener) {
        mTextContainer.setVisibility(View.GONE);
        draweeView.setVisibility(View.VISIBLE);
        // A null info still shows the banner and sets the listener; only the image request is
        // skipped.
        if (info != null) {
            ImageRequestManager.getInstance().startImageRequest(draweeView, info.getFree_big_image());
        }
        draweeView.setOnClickListener(listener);
    }

    public void showBuyView(final CloudPackageInfo info, final String cameraSn) {
        draweeView.setVisibility(View.GONE);
        mTextContainer.setVisibility(View.VISIBLE);

        imageView.setImageResource(R.drawable.buy_cloud);
        title.setText(mContext.getResources().getString(R.string.cloud_package_info_buy_tips));
        // The help icon sits at the right end of the title, and the title opens a help page.
        // showNoRecordView clears both the icon and that click listener when it takes over the
        // title.
        Drawable cloud_help_sub_title_drawable = mContext.getResources().getDrawable(R.drawable.help_icon);
        title.setCompoundDrawablePadding(ScreenUtils.dip2px(mContext, 2));
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, cloud_help_sub_title_drawable, null);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ActivityIntents.webViewBasicIntent(mContext,
                        "https://feedback.example/upload/touch/feedback/detail.html?id=6780&parentId=6580&plat=6", "", 0, false);
                mContext.startActivity(intent);
            }
        });

        btn_click.setVisibility(View.VISIBLE);
        btn_click.setText(mContext.getResources().getString(R.string.cloud_package_info_buy_at_once));
        btn_click.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info and camera serial are captured when showBuyView runs, and a later call
                // replaces this listener. The cast means the view must live inside an Activity for
                // the purchase page to return under request code 258.
                Intent intent = ActivityIntents.webViewWithShareSnIntent(mContext, info.getH5_url_buy(), "", 1, false, cameraSn);
                ((Activity) mContext).startActivityForResult(intent, 258);
            }
        });
    }

    public void showNoRecordView(CloudPackageInfo info, OnClickListener listener) {
        // Clears the help-page listener that a previous showBuyView may have left on the reused
        // title.
        title.setOnClickListener(null);
        // Unlike showEmptyBanner, this dereferences info directly, so callers must pass a non-null
        // value. With the switch open, only the icon and a text line show. With it closed, the
        // button appears and is wired to the caller's listener.
        if (info.isSwitchOpen()) {
            draweeView.setVisibility(View.GONE);
            mTextContainer.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.no_record_video);
            // The hidden button keeps whatever click listener it had from earlier calls.
            btn_click.setVisibility(View.GONE);
            title.setText(mContext.getResources().getString(R.string.cloud_package_info_no_abnormal));
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            draweeView.setVisibility(View.GONE);
            mTextContainer.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.open_equipment);
            btn_click.setVisibility(View.VISIBLE);
            btn_click.setText(mContext.getResources().getString(R.string.cloud_package_info_open_abnormal_detect));
            title.setText(mContext.getResources().getString(R.string.cloud_package_info_open_abnormal_detect_title));
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            btn_click.setOnClickListener(listener);
        }
    }

}

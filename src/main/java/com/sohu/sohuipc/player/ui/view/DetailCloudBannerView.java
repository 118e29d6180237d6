/*
 * Banner under the detail player that advertises or manages the camera's cloud package. updateData
 * reads the package info from the item's player output data. By player type and package status it
 * picks an image banner, a purchase tip, a renewal reminder with remaining days, or a link to the
 * cloud player. Each presentation flips the image and text container visibility and replaces the
 * right button's click handler. Those handlers read the fields set by the latest updateData.
 * Purchase flows start a web page for a result, so the context must be an Activity.
 */
package com.sohu.sohuipc.player.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.DraweeView;
import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.dao.tracking.CloudPackageFreeCommand;
import com.sohu.sohuipc.player.model.CloudPackageInfo;
import com.sohu.sohuipc.player.model.DetailItem;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.system.ActivityIntents;

public class DetailCloudBannerView extends RelativeLayout {
    private TextView btn_right;
    private Context mContext;
    private DraweeView image_advertise;
    private CloudPackageInfo cloudPackageInfo;
    private TextView title;
    private PlayerOutputData mVideoDetail;
    private TextView subTitle;
    private LinearLayout textContainer;

    public DetailCloudBannerView(Context context) {
        super(context);
        initView(context);
    }

    public DetailCloudBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailCloudBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.vw_detail_container_cloud_banner, this, true);
        title = (TextView) findViewById(R.id.tv_cloud_package_title);
        subTitle = (TextView) findViewById(R.id.tv_cloud_package_sub_title);

        btn_right = (TextView) findViewById(R.id.tv_cloud_package_left_btn);
        image_advertise = (DraweeView) findViewById(R.id.sdv_cloud_package_banner);
        textContainer = (LinearLayout) findViewById(R.id.rl_cloud_package_text_container);
    }

    public void updateData(DetailItem item) {
        // The item's data must be a PlayerOutputData. Both it and its package info are kept in
        // fields so that the click handlers read the latest values.
        mVideoDetail = (PlayerOutputData) item.getData();
        cloudPackageInfo = mVideoDetail.getCloudPackageInfo();
        if (cloudPackageInfo == null) {
            // Missing package info hides this whole view, and nothing in this class sets it back
            // to visible.
            ViewUtils.setVisibility(this, View.GONE);
        } else {
            // Player types other than abnormal and cloud leave the previous presentation in place.
            switch (mVideoDetail.getPlayerType()) {
                case PLAYER_TYPE_ABNORML:
                    updateAbnormalView(mVideoDetail);
                    break;
                case PLAYER_TYPE_CLOUD:
                    updateCloudView(mVideoDetail);
                    break;

            }
        }
    }

    private void updateCloudView(PlayerOutputData videoDetail) {
        // Status 0 shows the image banner and 1 the purchase tip. Status 2 shows the renewal view
        // with its single-day text, and 3 the renewal view with the package's remaining time. Any
        // other status hides the view. For example, status 3 with an available time of 5 formats 5
        // into the multi-day text.
        switch (cloudPackageInfo.getStatus()) {
            case 0:
                showBannerView();
                break;
            case 1:
                showCloudBuyTip();
                break;
            case 2:
                showBuyAgainView(1);
                break;
            case 3:
                // The cast truncates, and a result of 1 or less still lands in the single-day text
                // in showBuyAgainView.
                int days = (int) cloudPackageInfo.getAvail_time();
                showBuyAgainView(days);
                break;
            default:
                ViewUtils.setVisibility(this, View.GONE);
                break;
        }
    }

    private void updateAbnormalView(PlayerOutputData videoDetail) {
        // In the abnormal player, statuses 0 and 1 behave as in the cloud player. Every other
        // status offers a jump to the cloud player instead of a renewal.
        switch (cloudPackageInfo.getStatus()) {
            case 0:
                showBannerView();
                break;
            case 1:
                showCloudBuyTip();
                break;
            default:
                showGoToCloudView();
                break;
        }
    }

    private void showBannerView() {
        textContainer.setVisibility(View.GONE);
        image_advertise.setVisibility(View.VISIBLE);
        // Clicking the image runs a command built from the current detail data rather than a
        // caller-supplied listener.
        ImageRequestManager.getInstance().startImageRequest(image_advertise, cloudPackageInfo.getFree_small_image());
        image_advertise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new CloudPackageFreeCommand(mVideoDetail).execute();
            }
        });
    }

    private void showCloudBuyTip() {
        textContainer.setVisibility(View.VISIBLE);
        image_advertise.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        subTitle.setVisibility(View.GONE);
        btn_right.setVisibility(View.VISIBLE);

        title.setText(mContext.getResources().getString(R.string.cloud_package_info_buy_tips));
        btn_right.setText(mContext.getResources().getString(R.string.cloud_package_info_buy));
        btn_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened for a result under request code 258, so the result reaches the hosting
                // Activity.
                Intent intent = ActivityIntents.webViewWithShareSnIntent(mContext, cloudPackageInfo.getH5_url_buy(), "", 1, false, mVideoDetail.getCameraSn());
                ((Activity) mContext).startActivityForResult(intent, 258);
            }
        });
    }

    private void showGoToCloudView() {
        textContainer.setVisibility(View.VISIBLE);
        image_advertise.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        subTitle.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.VISIBLE);
        title.setText(mContext.getResources().getString(R.string.cloud_package_info_go_cloud_title));
        subTitle.setText(mContext.getResources().getString(R.string.cloud_package_info_go_cloud_sub_title));
        btn_right.setText(mContext.getResources().getString(R.string.cloud_package_info_go_cloud));
        btn_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a minimal video model and camera setting from the current camera's
                // serial, name and permission. Channel value 4 is passed as is to the cloud player
                // intent.
                VideoInfoModel videoInfo = new VideoInfoModel();
                videoInfo.setSn(mVideoDetail.getCameraSn());
                videoInfo.setCameraName(mVideoDetail.getCameraName());
                ExtraCameraSetting extraCameraSetting = new ExtraCameraSetting();
                extraCameraSetting.setCameraName(mVideoDetail.getCameraName());
                extraCameraSetting.setSn(mVideoDetail.getCameraSn());
                extraCameraSetting.setChanneled(4);
                extraCameraSetting.setPermission(mVideoDetail.getPermission());
                Intent intent = ActivityIntents.cloudPlayerIntent(mContext, videoInfo, extraCameraSetting);
                mContext.startActivity(intent);
            }
        });
    }

    private void showBuyAgainView(int days1) {
        textContainer.setVisibility(View.VISIBLE);
        image_advertise.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        subTitle.setVisibility(View.GONE);
        btn_right.setVisibility(View.VISIBLE);
        // Values of 1 or less, including 0 and negatives, use the fixed single-day string. Larger
        // counts are formatted into the multi-day string.
        if (days1 <= 1) {
            String days = mContext.getResources().getString(R.string.cloud_package_info_last_1_day);
            title.setText(days);
        } else {
            String days = String.format(mContext.getResources().getString(R.string.cloud_package_info_last_7_day), days1);
            SpannableString ss = new SpannableString(days);
            // Colours only the character at offset 7 of the formatted text, so the string resource
            // must put the day count at that position.
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_ffee9861)), 7, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            title.setText(ss);
        }
        btn_right.setText(mContext.getResources().getString(R.string.cloud_package_info_bug_again));
        btn_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler launches only when the package info exists and has a non-blank
                // purchase URL; otherwise the button does nothing.
                if (cloudPackageInfo != null && StringUtils.isNotBlank(cloudPackageInfo.getH5_url_buy())) {
                    Intent intent = ActivityIntents.webViewWithShareSnIntent(mContext, cloudPackageInfo.getH5_url_buy(), "", 1, false, mVideoDetail.getCameraSn());
                    ((Activity) mContext).startActivityForResult(intent, 258);
                }
            }
        });
    }


}

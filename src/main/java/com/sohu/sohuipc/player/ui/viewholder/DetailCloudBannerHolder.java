/*
 * Shows the cloud-storage package row on the player detail page. Which layout appears depends on
 * two things: the player type in the bound PlayerOutputData, and the status code of its
 * CloudPackageInfo. The row can show an image banner, a first-purchase tip, a renew prompt with
 * the days left, or a prompt to open the cloud player. The click listeners read the mVideoDetail
 * and cloudPackageInfo fields when they are clicked, not when they are set, so they always act on
 * the data from the most recent bind.
 */
package com.sohu.sohuipc.player.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.DraweeView;
import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.dao.tracking.CloudPackageFreeCommand;
import com.sohu.sohuipc.player.model.CloudPackageInfo;
import com.sohu.sohuipc.player.model.DetailItem;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.system.ActivityIntents;

public class DetailCloudBannerHolder extends BaseRecyclerViewHolder {

    private Context mContext;
    private DraweeView image_advertise;
    private TextView title;
    private TextView subTitle;
    private TextView btn_right;
    private LinearLayout textContainer;
    private PlayerOutputData mVideoDetail;
    private CloudPackageInfo cloudPackageInfo;

    public DetailCloudBannerHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        title = (TextView) itemView.findViewById(R.id.tv_cloud_package_title);
        subTitle = (TextView)(itemView.findViewById(R.id.tv_cloud_package_sub_title));
        btn_right = (TextView)(itemView.findViewById(R.id.tv_cloud_package_left_btn));
        image_advertise = (DraweeView)(itemView.findViewById(R.id.sdv_cloud_package_banner));
        textContainer = (LinearLayout)itemView.findViewById(R.id.rl_cloud_package_text_container);
    }

    @Override
    protected void bind(Object... obj) {

        // obj[0] must be a DetailItem whose data is a PlayerOutputData. Any other shape throws
        // ClassCastException.
        mVideoDetail = (PlayerOutputData)((DetailItem)obj[0]).getData();
        cloudPackageInfo = mVideoDetail.getCloudPackageInfo();
        // With no package info the whole row is hidden and none of the views below are touched.
        if(cloudPackageInfo == null){
            rootView.setVisibility(View.GONE);
            return;
        }
        PlayerType playerType = mVideoDetail.getPlayerType();
        // Only the abnormal and cloud player types change the row. For any other type the views
        // keep whatever state an earlier bind left in them.
        switch (playerType) {
            case PLAYER_TYPE_ABNORML:
                updateAbnormalView(mVideoDetail);
                break;

            case PLAYER_TYPE_CLOUD:
                updateCloudView(mVideoDetail);
                break;

            default:
                break;
        }
    }

    private void updateCloudView(PlayerOutputData data) {

        // Status mapping for the cloud player: 0 shows the image banner, 1 the first-purchase tip,
        // 2 the renew prompt with a fixed one day, and 3 the renew prompt with avail_time. Any
        // other value hides the row.
        switch (cloudPackageInfo.getStatus()){

            case 0:
                showBannerView();
                break;

            case 1:// 第一次购买
                showCloudBuyTip();
                break;

            case 2:
                showBuyAgainView(1);
                break;

            case 3:// 剩余1--7天
                // avail_time is narrowed to int. For example, 5 gives a renew message built from 5
                // days, and values of 1 or less fall back to the last-day text.
                showBuyAgainView((int)cloudPackageInfo.getAvail_time());
                break;

            default:
                rootView.setVisibility(View.GONE);
                break;
        }
    }

    private void updateAbnormalView(PlayerOutputData data) {
        // For the abnormal player, statuses 0 and 1 match the cloud player. Status 2, status 3 and
        // every other value show the go-to-cloud prompt, so this path never hides the row.
        switch (cloudPackageInfo.getStatus()){

            case 0:
                showBannerView();
                break;

            case 1:// 第一次购买
                showCloudBuyTip();
                break;

            case 2:
            case 3:// 剩余1--7天
            default:
                showGoToCloudView();
                break;

        }
    }

    /**
     * Banner mode hides the text block and loads free_small_image into the image. A tap runs a
     * CloudPackageFreeCommand built from the current detail data.
     */
    private void showBannerView() {
        textContainer.setVisibility(View.GONE);
        image_advertise.setVisibility(View.VISIBLE);
        ImageRequestManager.getInstance().startImageRequest(image_advertise, cloudPackageInfo.getFree_small_image());
        image_advertise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudPackageFreeCommand cloudPackageFreeCommand = new CloudPackageFreeCommand(mVideoDetail);
                cloudPackageFreeCommand.execute();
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
        // Opens the purchase page from h5_url_buy in a web view and passes the camera serial.
        // Unlike the renew button, there is no blank-URL check here.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  ActivityIntents.webViewWithShareSnIntent(mContext,cloudPackageInfo.getH5_url_buy(),"",1,false,mVideoDetail.getCameraSn());
                mContext.startActivity(intent);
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
        // Builds a VideoInfoModel and an ExtraCameraSetting from the same serial and camera name.
        // The setting also gets channel value 4 and the current permission. Both are then passed
        // to the cloud player intent.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoInfoModel videoInfoModel = new VideoInfoModel();
                videoInfoModel.setSn(mVideoDetail.getCameraSn());
                videoInfoModel.setCameraName(mVideoDetail.getCameraName());
                ExtraCameraSetting exCameraSetting = new ExtraCameraSetting();
                exCameraSetting.setCameraName(mVideoDetail.getCameraName());
                exCameraSetting.setSn(mVideoDetail.getCameraSn());
                exCameraSetting.setChanneled(4);
                exCameraSetting.setPermission(mVideoDetail.getPermission());
                Intent intent = ActivityIntents.cloudPlayerIntent(mContext, videoInfoModel, exCameraSetting);
                mContext.startActivity(intent);
            }
        });
    }

    private void showBuyAgainView(int leftDays) {
        textContainer.setVisibility(View.VISIBLE);
        image_advertise.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        subTitle.setVisibility(View.GONE);
        btn_right.setVisibility(View.VISIBLE);

        // Days of 1 or less use a fixed last-day string. Larger values are formatted into the
        // multi-day template, so 4 becomes String.format(template, 4).
        if(leftDays <= 1){
            String title_tips = mContext.getResources().getString(R.string.cloud_package_info_last_1_day);
            title.setText(title_tips);
        }else{
            String title_tips = mContext.getResources().getString(R.string.cloud_package_info_last_7_day);
            String message = String.format(title_tips,leftDays);
            SpannableString ss = new SpannableString(message);
            // Colors only the single character at index 7 of the formatted message, because the
            // span runs from 7 to 8. This assumes the message is at least 8 characters long.
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor( R.color.c_ffee9861)),7,8,SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            title.setText(ss);
        }
        btn_right.setText(mContext.getResources().getString(R.string.cloud_package_info_bug_again));
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase page opens only when package info exists and its h5_url_buy is not
                // blank; otherwise the tap does nothing.
                if(cloudPackageInfo != null && StringUtils.isNotBlank(cloudPackageInfo.getH5_url_buy())){
                    Intent intent =  ActivityIntents.webViewBasicIntent(mContext,cloudPackageInfo.getH5_url_buy(),"",1,false);
                    mContext.startActivity(intent);
                }
            }
        });

    }

}

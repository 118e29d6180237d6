/*
 * Binds the cloud-package strip shown on the delay-player detail page. The package_status value
 * picks one of two texts: a member text with the end time of the package, or a non-member text. In
 * both cases the right-hand text opens the purchase page from h5_url_buy in a web view, passing
 * the camera serial.
 */
package com.sohu.sohuipc.player.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.model.CloudPackageInfo;
import com.sohu.sohuipc.player.model.DetailItem;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.system.ActivityIntents;

public class DetailDelayCloudBannerHolder extends BaseRecyclerViewHolder {

    private Context mContext;
    private TextView textCloudPackageLeft;
    private TextView textCloudPackageRight;

    public DetailDelayCloudBannerHolder(View itemView, Context context) {
        super(itemView);
        textCloudPackageLeft = (TextView)itemView.findViewById(R.id.tv_rtp_delay_detail_cloudpackage_left);
        textCloudPackageRight = (TextView)itemView.findViewById(R.id.tv_rtp_delay_detail_cloudpackage_right);
        mContext = context;
    }

    @Override
    protected void bind(Object... obj) {
        final PlayerOutputData playerOutput = (PlayerOutputData)((DetailItem)obj[0]).getData();
        final CloudPackageInfo packageInfo = playerOutput.getCloudPackageInfo();
        // Missing package info counts as status 0, so only a non-null package with package_status
        // 1 reaches the member view. Every other case, null included, gets the non-member text.
        int status = packageInfo == null ? 0: packageInfo.getPackage_status();

        if (status != 1) {
            updateNoMemberView(playerOutput, packageInfo);
        } else {
            updateMemberView(playerOutput, packageInfo);
        }

    }

    private void updateNoMemberView(final PlayerOutputData playerOutput, final CloudPackageInfo packageInfo) {

        textCloudPackageLeft.setText(mContext.getResources().getString(R.string.rtp_delay_cloudpackage_no_member_left));
        textCloudPackageRight.setText(mContext.getResources().getString(R.string.rtp_delay_cloud_package_no_member_right));
        textCloudPackageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing when the package info is null or its purchase URL is
                // blank.
                if(packageInfo != null && StringUtils.isNotBlank(packageInfo.getH5_url_buy())){
                    Intent intent =  ActivityIntents.webViewWithShareSnIntent(mContext,packageInfo.getH5_url_buy(),"",1,false,playerOutput.getCameraSn());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void updateMemberView(final PlayerOutputData playerOutput, final CloudPackageInfo packageInfo) {

        // getCloudPackageInfo is read again here. It is non-null on this path, because status 1
        // can only come from non-null info. Its trecord_end_time is formatted into the member
        // template.
        String left = String.format(mContext.getResources().getString(R.string.rtp_delay_cloudpackage_member_left),playerOutput.getCloudPackageInfo().getTrecord_end_time());
        textCloudPackageLeft.setText(left);
        textCloudPackageRight.setText(mContext.getResources().getString(R.string.rtp_delay_cloud_package_member_right));
        textCloudPackageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(packageInfo != null && StringUtils.isNotBlank(packageInfo.getH5_url_buy())){
                    Intent intent =  ActivityIntents.webViewWithShareSnIntent(mContext,packageInfo.getH5_url_buy(),"",1,false,playerOutput.getCameraSn());
                    mContext.startActivity(intent);
                }
            }
        });
    }

}

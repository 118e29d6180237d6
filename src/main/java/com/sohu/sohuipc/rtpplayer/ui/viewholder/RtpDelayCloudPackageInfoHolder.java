/*
 * Fills the cloud-package row of the delay-recording detail page from the RtpPlayerOutputData
 * carried by the list item. The package status picks one of two text pairs: a non-member prompt,
 * or a member line with the end time formatted in. In both states the right text opens the
 * purchase web page built by IntentTools. That page is launched for a result from the context, so
 * the context passed in must be an Activity.
 */
package com.sohu.sohuipc.rtpplayer.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.model.CloudPackageInfo;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.rtpplayer.model.RtpDelayListItem;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuipc.system.IntentTools;

/**
 * 秒录页面信息holder
 */ 

public class RtpDelayCloudPackageInfoHolder extends BaseRecyclerViewHolder {

	private TextView textCloudPackageLeft;
	private TextView textCloudPackageRight;
	private Context mContext;

	public RtpDelayCloudPackageInfoHolder(View itemView, Context context) {
		super(itemView);
		textCloudPackageLeft = (TextView) itemView
				.findViewById(R.id.tv_rtp_delay_detail_cloudpackage_left);
		textCloudPackageRight = (TextView) itemView
				.findViewById(R.id.tv_rtp_delay_detail_cloudpackage_right);
		
		mContext = context;
	}

	@Override
	protected void bind(Object... args) {
		RtpDelayListItem rtpItem = (RtpDelayListItem) args[0];
		final RtpPlayerOutputData outputData = (RtpPlayerOutputData) rtpItem.getData();
		final CloudPackageInfo  cloudPackageInfo = outputData.getCloudPackageInfo();
		// Without package info nothing is set, so a recycled holder keeps the texts and click
		// listener from its previous bind.
		if (cloudPackageInfo != null) {
			// Any status other than 1 takes the non-member branch, unknown values included.
			if (cloudPackageInfo.getPackage_status() != 1) {
				// 未开通会员
				textCloudPackageLeft.setText(mContext
						.getResources()
						.getString(R.string.rtp_delay_cloudpackage_no_member_left));
				textCloudPackageRight
						.setText(mContext
								.getResources()
								.getString(R.string.rtp_delay_cloud_package_no_member_right));
				textCloudPackageRight
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// A click does nothing without a purchase URL. Otherwise the page
								// starts with request code 257, which the Activity receives in
								// onActivityResult.
								if (cloudPackageInfo != null
										&& StringUtils.isNotBlank(cloudPackageInfo
												.getH5_url_buy())) {
									Intent intent = IntentTools
											.buildWebViewIntent(mContext,
													cloudPackageInfo.getH5_url_buy(),
													"", 1, false,
													outputData.getCameraSn());
									((Activity) mContext).startActivityForResult(
											intent, 257);
								}
							}
						});
			} else {
				// The getTrecord_end_time value fills the placeholder of the member format string
				// unchanged.
				String memberLeft = String.format(mContext.getResources().getString(R.string.rtp_delay_cloudpackage_member_left), 
					outputData.getCloudPackageInfo().getTrecord_end_time());
				
				textCloudPackageLeft.setText(memberLeft);
				textCloudPackageRight
						.setText(mContext
								.getResources()
								.getString(R.string.rtp_delay_cloud_package_member_right));
				textCloudPackageRight
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Same launch as the non-member branch: the purchase URL and
								// camera serial with request code 257.
								if (cloudPackageInfo != null
										&& StringUtils.isNotBlank(cloudPackageInfo
												.getH5_url_buy())) {
									Intent intent = IntentTools
											.buildWebViewIntent(mContext,
													cloudPackageInfo.getH5_url_buy(),
													"", 1, false,
													outputData.getCameraSn());
									((Activity) mContext).startActivityForResult(
											intent, 257);
								}
							}
						});
			}
		}
	}
}

/*
 * Shows a two-part cloud-storage package banner whose text depends on the package status in the
 * PlayerOutputData carried by a DetailItem. Status 1 shows member text, formatted with the
 * package's record end time. Any other status, including a missing package info, shows the
 * non-member text. In both cases, tapping the right-hand text opens the package's purchase page in
 * a web view intent for the camera's serial number, started for a result from the hosting
 * Activity.
 */
package com.sohu.sohuipc.player.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.model.CloudPackageInfo;
import com.sohu.sohuipc.player.model.DetailItem;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.system.ActivityIntents;

public class DetailDelayCloudBannerView extends RelativeLayout
{
	private Context mContext;
	
	private TextView textCloudPackageLeft;
	
	private TextView textCloudPackageRight;
	
	public DetailDelayCloudBannerView(Context context) 
	{
		super(context);
		initView(context);
	}
	
	public DetailDelayCloudBannerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}
	
	public DetailDelayCloudBannerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context mContext)
	{
		this.mContext = mContext;
		// The inflated layout must contain both text views found below; updateData uses them
		// without null checks.
		LayoutInflater.from(this.mContext).inflate(R.layout.vw_rtp_delay_cloud_package_info, this, true);
		textCloudPackageLeft = (TextView)findViewById(R.id.tv_rtp_delay_detail_cloudpackage_left);
		textCloudPackageRight = (TextView)findViewById(R.id.tv_rtp_delay_detail_cloudpackage_right);
	}
	
	/**
	 * detailItem.getData() must be a PlayerOutputData, or the cast throws.
	 */
	public void updateData(DetailItem detailItem)
	{
        final PlayerOutputData playerOutputData = (PlayerOutputData)detailItem.getData();
        final CloudPackageInfo cloudPackageInfo = playerOutputData.getCloudPackageInfo();
        // A missing CloudPackageInfo is treated as status 0, so it falls into the non-member
        // branch.
        int packageStatus = (cloudPackageInfo == null ? 0 : cloudPackageInfo.getPackage_status());
        if (packageStatus != 1)
        {
        	String cloudpackage_left_text = mContext.getResources().getString(R.string.rtp_delay_cloudpackage_no_member_left);
        	textCloudPackageLeft.setText(cloudpackage_left_text);
        	
        	String cloudpackage_right_text = mContext.getResources().getString(R.string.rtp_delay_cloud_package_no_member_right);
        	textCloudPackageRight.setText(cloudpackage_right_text);
        	
        	textCloudPackageRight.setOnClickListener(new OnClickListener() 
        	{	
        		@Override
        		public void onClick(View v) 
        		{
        			if (cloudPackageInfo != null && StringUtils.isNotBlank(cloudPackageInfo.getH5_url_buy()))
        			{
        			    Intent intent = ActivityIntents.webViewWithShareSnIntent(mContext, 
        			            cloudPackageInfo.getH5_url_buy(), "", 1, false, playerOutputData.getCameraSn());
        			    ((Activity)mContext).startActivityForResult(intent, 258);
        			}
        		}
        	});
        }
        else
        {
        	// This branch is reached only with status 1, which requires a non-null
        	// CloudPackageInfo, so calling getCloudPackageInfo again here does not return null.
        	String cloudpackage_left_text = String.format(mContext.getResources().getString(R.string.rtp_delay_cloudpackage_member_left), 
        			playerOutputData.getCloudPackageInfo().getTrecord_end_time());
        	textCloudPackageLeft.setText(cloudpackage_left_text);
        	
        	String cloudpackage_right_text = 
        		mContext.getResources().getString(R.string.rtp_delay_cloud_package_member_right);
        	textCloudPackageRight.setText(cloudpackage_right_text);
        	
        	textCloudPackageRight.setOnClickListener(new OnClickListener() 
        	{	
        		@Override
        		public void onClick(View v)
        		{
        			// The tap opens the purchase page only when a non-blank purchase URL is
        			// present; otherwise it does nothing.
        			if (cloudPackageInfo != null && StringUtils.isNotBlank(cloudPackageInfo.getH5_url_buy()))
        			{
        			    Intent intent = ActivityIntents.webViewWithShareSnIntent(mContext,
        			            cloudPackageInfo.getH5_url_buy(), "", 1, false, playerOutputData.getCameraSn());
        			    ((Activity)mContext).startActivityForResult(intent, 258);
        			}
        		}
        	});
        }
	}
}

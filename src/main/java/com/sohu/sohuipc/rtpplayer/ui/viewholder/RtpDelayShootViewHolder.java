/*
 * Drives the start/stop button and the settings text of the delay-recording detail page from the
 * item's RtpPlayerOutputData. bind stores the data, then switches on the delay status to one of
 * five private setters. Each setter restyles the button and settings text and sets or clears their
 * click listeners. bind then fills the appointment start, length and interval texts. Clickable
 * states forward presses to the RtpDelayDetailPresenter held by RtpPresenterFactory. The ready
 * state also opens the settings screen, which requires the context to be an Activity.
 */
package com.sohu.sohuipc.rtpplayer.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.DisplayUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.DelaySetModel;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpDelayStatus;
import com.sohu.sohuipc.rtpplayer.factory.RtpPresenterFactory;
import com.sohu.sohuipc.rtpplayer.model.RtpDelayListItem;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpPlayerType;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuipc.rtpplayer.presenter.RtpDelayDetailPresenter;
import com.sohu.sohuipc.system.IntentTools;

/**
 * 秒录页面信息holder
 */ 

public class RtpDelayShootViewHolder extends BaseRecyclerViewHolder {

	private TextView textAppointLength;
	private TextView textAppointTime;
	private TextView textAppointInterval;
	private TextView textShoot;
	private TextView textShootSettting;

	/**
	 * Replaced on every bind and read later by click listeners, so a listener sees the data of the
	 * latest bind.
	 */
	private RtpPlayerOutputData mVideoDetail;
	private Context mContext;

	public RtpDelayShootViewHolder(View itemView, Context context) {
		super(itemView);
		mContext = context;
		textShoot = (TextView) itemView
				.findViewById(R.id.tv_rtp_delay_detail_shoot_start_stop);
		textAppointTime = (TextView) itemView
				.findViewById(R.id.tv_rtp_delay_detail_appointment_time);
		textAppointLength = (TextView) itemView
				.findViewById(R.id.tv_rtp_delay_detail_appointment_length);
		textAppointInterval = (TextView) itemView
				.findViewById(R.id.tv_rtp_delay_detail_appointment_interval);
		textShootSettting = (TextView) itemView
				.findViewById(R.id.tv_rtp_delay_detail_shoot_setting);

	}

	@Override
	protected void bind(Object... args) {
		RtpDelayListItem rtpItem = (RtpDelayListItem) args[0];
		mVideoDetail = (RtpPlayerOutputData) rtpItem.getData();
		
		final DelaySetModel delaySetModel = mVideoDetail.getDelaySetModel();
		RtpDelayStatus delayStatus = mVideoDetail.getDelayStatus();
		// Each setter sets background, text, colour, drawables and listeners again because a
		// recycled holder may carry another state's look. Statuses not listed fall to default and
		// keep whatever the previous bind left.
		switch (delayStatus) {
		case STATUS_READY:
			setPrepareDelayStatus();
			break;
		case STATUS_STARTED:
			setStartDelayStatus();
			break;
		case STATUS_APPOINTMENT:
			setAppointMentStatus();
			break;
		case STATUS_WAITING_START:
			setWaitingStartStatus();
			break;
		case STATUS_WAITING_STOP:
			setWaitingStopStatus();
			break;
		default:
			break;
		}
		// Filled for every status, after the switch, from the DelaySetModel. Only the interval
		// text needs the context to build its string.
		textAppointTime.setText(delaySetModel.getStartString());
		textAppointLength.setText(delaySetModel.getLengthString());
		textAppointInterval.setText(delaySetModel.getIntervalString(mContext));
	}
	
	/**
	 * Appointment state: the button cancels the appointment through the presenter's
	 * onDelayButtonClick. The settings text becomes a plain waiting label.
	 */
	private void setAppointMentStatus() {
		DelaySetModel delayModel = mVideoDetail.getDelaySetModel();
			textShoot.setBackgroundResource(R.drawable.bg_rtp_delay_appointment);
			textShoot.setText(mContext.getResources().getString(R.string.rtp_delay_cancel_appointment));
			textShoot.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_rtp_delay_start_text_color));
			
			textShootSettting.setText(mContext.getResources().getString(R.string.rtp_delay_waiting));
			// Clearing the listener and drawables undoes what the ready state adds, so the label
			// no longer acts as a link.
			textShootSettting.setOnClickListener(null);
			textShootSettting.setCompoundDrawables(null, null, null, null);
			textShoot.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((RtpDelayDetailPresenter) RtpPresenterFactory.getDataPresenter(RtpPlayerType.PLAYER_TYPE_RTP_DELAY))
						.onDelayButtonClick();				
				}
			});
	}
	
	// 进行中状态， 点击就停止延时摄影
	private void setStartDelayStatus() {
		textShoot.setBackgroundResource(R.drawable.bg_rtp_delay_detail_stop_shoot);
		textShoot.setText(mContext.getResources().getString(R.string.rtp_delay_stop));
		textShootSettting.setText(mContext.getResources().getString(R.string.rtp_delay_ongoning));
		textShoot.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_rtp_delay_white_color));
		textShootSettting.setCompoundDrawables(null, null, null, null);
		textShootSettting.setOnClickListener(null);
		textShoot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((RtpDelayDetailPresenter) RtpPresenterFactory.getDataPresenter(RtpPlayerType.PLAYER_TYPE_RTP_DELAY))
					.onDelayButtonClick();
			}
		});
	}
	
	/**
	 * Ready state: the button starts recording through the presenter, with a null check first. The
	 * settings text becomes a link with a right arrow.
	 */
	private void setPrepareDelayStatus() {
		textShoot.setBackgroundResource(R.drawable.bg_rtp_delay_appointment);
		textShoot.setText(mContext.getResources().getString(R.string.rtp_delay_start));
		textShoot.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_rtp_delay_start_text_color));
		
		textShootSettting.setText(mContext.getResources().getString(R.string.rtp_delay_shoot_setting));
		Drawable rightDrawable = mContext.getResources().getDrawable(R.mipmap.arrow_icon);
		// setCompoundDrawables draws nothing without bounds, so the arrow gets bounds of its own
		// minimum size. The 10 dp padding is converted to pixels by DisplayUtils.
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
		textShootSettting.setCompoundDrawables(null, null, rightDrawable, null);
		int padding = DisplayUtils.dipToPx(mContext, 10);
		textShootSettting.setCompoundDrawablePadding(padding);

		textShoot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RtpDelayDetailPresenter detailPresenter = (RtpDelayDetailPresenter)RtpPresenterFactory.getDataPresenter(RtpPlayerType.PLAYER_TYPE_RTP_DELAY);
				if (detailPresenter != null) {
					detailPresenter.onDelayButtonClick();
				}
			}
		});
		
		// Opens delay settings for this camera serial with the cloud-service flag, using request
		// code 256 on the hosting Activity.
		textShootSettting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
					// 前往设置页面
					Intent intent = IntentTools.buildDelaySettingIntent(mContext, mVideoDetail.getCameraSn(), mVideoDetail.isCloudServiceEnableInDelay());
					((Activity)mContext).startActivityForResult(intent, 256);
			}
		});
	}
	
	/**
	 * Pending-start state: a fixed c_99ee9861 text colour instead of a selector, and a plain
	 * waiting label with no link or drawable.
	 */
	private void setWaitingStartStatus() {
		textShoot.setBackgroundResource(R.drawable.bg_rtp_delay_appointment);
		textShoot.setText(mContext.getResources().getString(R.string.rtp_delay_waiting_start));
		textShoot.setTextColor(mContext.getResources().getColor(R.color.c_99ee9861));
		
		textShootSettting.setText(mContext.getResources().getString(R.string.rtp_delay_waiting));
		textShootSettting.setOnClickListener(null);
		textShootSettting.setCompoundDrawables(null, null, null, null);
	}
	
	/**
	 * Pending-stop state: stop-style background with white_transparent_40 text, and the ongoing
	 * label with no link or drawable.
	 */
	private void setWaitingStopStatus() {
		textShoot.setBackgroundResource(R.drawable.bg_rtp_delay_detail_stop_shoot);
		textShoot.setText(mContext.getResources().getString(R.string.rtp_delay_waiting_stop));
		textShoot.setTextColor(mContext.getResources().getColor(R.color.white_transparent_40));
		
		textShootSettting.setText(mContext.getResources().getString(R.string.rtp_delay_ongoning));
		textShootSettting.setCompoundDrawables(null, null, null, null);
		textShootSettting.setOnClickListener(null);
	}
}

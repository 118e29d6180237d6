/*
 * Item view is itself a DelayVideoColumnsView passed in by the caller. Binding hands the first
 * argument, an RtpDelayListItem, to its refreshUI.
 */
package com.sohu.sohuipc.rtpplayer.ui.viewholder;

import android.content.Context;

import com.common.sdk.net.connect.http.OkhttpManager;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.rtpplayer.model.RtpDelayListItem;
import com.sohu.sohuipc.rtpplayer.ui.view.DelayVideoColumnsView;

/**
 * 秒录页面，视频分栏列表
 */ 

public class RtpDelayDetailVideoColumnsHolder extends BaseRecyclerViewHolder {
	private DelayVideoColumnsView columsView;
	private OkhttpManager requestManagerEx;
	private Context mContext;

	public RtpDelayDetailVideoColumnsHolder(DelayVideoColumnsView contentView, Context context) {
		super(contentView);
		mContext = context;
		columsView = contentView;
		requestManagerEx = new OkhttpManager();
	}

	@Override
	protected void bind(Object... args) {
		RtpDelayListItem listItem = (RtpDelayListItem) args[0];
		columsView.refreshUI(listItem);
	}
}

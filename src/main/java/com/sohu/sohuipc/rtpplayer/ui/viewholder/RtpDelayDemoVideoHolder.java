/*
 * Puts a DelayVideoColumnsView inside the demo-video container of the item layout and refreshes it
 * from each bound RtpDelayListItem.
 */
package com.sohu.sohuipc.rtpplayer.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.rtpplayer.model.RtpDelayListItem;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuipc.rtpplayer.ui.view.DelayVideoColumnsView;

/**
 * 延时摄影
 * 视频分栏view
 */ 

public class RtpDelayDemoVideoHolder extends BaseRecyclerViewHolder {
	private RelativeLayout demoViewContainer;
	private DelayVideoColumnsView columsView;

	public RtpDelayDemoVideoHolder(View itemView, Context context) {
		super(itemView);
		demoViewContainer = (RelativeLayout) itemView.findViewById(R.id.rl_rtp_delay_demo_video_container);
		
		// The columns view is created and added once per holder here, so rebinding only refreshes
		// it and never adds a second copy.
		columsView = new DelayVideoColumnsView(context);
		demoViewContainer.addView(columsView);
	}

	@Override
	protected void bind(Object... args) {
		RtpDelayListItem delayItem = (RtpDelayListItem)args[0];
		RtpPlayerOutputData outputData = (RtpPlayerOutputData) delayItem.getData();
		
		columsView.refreshUI(delayItem);
	}
}

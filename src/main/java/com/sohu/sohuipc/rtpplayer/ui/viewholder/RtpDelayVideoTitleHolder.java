/*
 * Title row of the delay-recording detail list; its layout is fixed, so bind ignores its
 * arguments.
 */
package com.sohu.sohuipc.rtpplayer.ui.viewholder;

import android.view.View;

import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;

/**
 * 秒录详情页面，标题holder
 */ 


public class RtpDelayVideoTitleHolder extends BaseRecyclerViewHolder {

	public RtpDelayVideoTitleHolder(View itemView) {
		super(itemView);
	}

	@Override
	protected void bind(Object... args) {
	}
}

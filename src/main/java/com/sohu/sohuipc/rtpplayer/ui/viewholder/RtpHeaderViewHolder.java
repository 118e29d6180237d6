/*
 * Header row holder that keeps the given view in a field. bind ignores its arguments, so the
 * header shows whatever that view already contains.
 */
package com.sohu.sohuipc.rtpplayer.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;

public class RtpHeaderViewHolder extends BaseRecyclerViewHolder {

	private View view;

	public RtpHeaderViewHolder(Context context, View v) {
		super(v);
		view = v;
	}

	@Override
	protected void bind(Object... args) {
	}
}

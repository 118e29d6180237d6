/*
 * Shows a mixed list of RtpDelayListItem rows, where each row's RtpDelayItemType picks its layout
 * and holder. getItemViewType reports the type's ordinal. createItemViewHolder turns that number
 * back into a type through RtpDelayItemType.valueOf and builds one of five holders.
 * findPositionOfType scans those same view types to locate the first row of a given kind.
 */
package com.sohu.sohuipc.rtpplayer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.ui.adapter.BaseRecyclerViewAdapter;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.rtpplayer.model.RtpDelayListItem;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpDelayItemType;
import com.sohu.sohuipc.rtpplayer.ui.view.DelayVideoColumnsView;
import com.sohu.sohuipc.rtpplayer.ui.viewholder.RtpDelayCloudPackageInfoHolder;
import com.sohu.sohuipc.rtpplayer.ui.viewholder.RtpDelayDemoVideoHolder;
import com.sohu.sohuipc.rtpplayer.ui.viewholder.RtpDelayDetailVideoColumnsHolder;
import com.sohu.sohuipc.rtpplayer.ui.viewholder.RtpDelayShootViewHolder;
import com.sohu.sohuipc.rtpplayer.ui.viewholder.RtpDelayVideoTitleHolder;

import java.util.List;

public class RtpDelayListAdapter extends BaseRecyclerViewAdapter
{
	/**
	 * The inflater is built from the context passed in, after the base class has taken the list.
	 */
	public RtpDelayListAdapter(List<RtpDelayListItem> list, Context context)
	{
		super(list);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		return createItemViewHolder(viewGroup, i);
	}

	public BaseRecyclerViewHolder createItemViewHolder(ViewGroup viewGroup, int itemType)
	{
		BaseRecyclerViewHolder viewHolder = null;
		RtpDelayItemType type = RtpDelayItemType.valueOf(itemType);
		// Only the five listed types get a holder; any other type returns null.
		switch (type)
		{
			case DELAY_ITEM_TYPE_SHOOT:
				viewHolder =
					new RtpDelayShootViewHolder(inflater.inflate(R.layout.vw_rtp_delay_record, viewGroup, false), context);
				break;
			case DELAY_ITEM_TYPE_CLOUD:
				viewHolder = new RtpDelayCloudPackageInfoHolder(
					inflater.inflate(R.layout.vw_rtp_delay_cloud_package_info, viewGroup, false), context);
				break;
			case DELAY_ITEM_TYPE_VIDEO:
				// The video row's view is built in code rather than inflated from a layout.
				final DelayVideoColumnsView delayVideoColumnsView = new DelayVideoColumnsView(context);
				viewHolder = new RtpDelayDetailVideoColumnsHolder(delayVideoColumnsView, context);
				break;
			case DELAY_ITEM_TYPE_VIDEO_TITLE:
				viewHolder = new RtpDelayVideoTitleHolder(inflater.inflate(R.layout.vw_rtp_delay_video_title, viewGroup, false));
				break;
			case DELAY_ITEM_TYPE_DEMO_VIDEO:
				viewHolder = new RtpDelayDemoVideoHolder(inflater.inflate(R.layout.vw_rtp_delay_demo, viewGroup, false), context);
				break;
		}

		return viewHolder;
	}

	@Override public int getItemViewType(int position)
	{
		// Stays -1 when the list is empty or when the item or its type is null.
		int type = -1;
		if (getItemCount() > 0)
		{
			// The cast is needed because the base adapter is used here without a type argument.
			RtpDelayListItem listItem = (RtpDelayListItem) dataList.get(position);
			if (listItem != null && listItem.getItemType() != null)
			{
				// The view type is the enum ordinal, so reordering RtpDelayItemType constants
				// changes these numbers. valueOf must map them back the same way.
				type = listItem.getItemType().ordinal();
			}
		}
		return type;
	}

	public int findPositionOfType(RtpDelayItemType type)
	{
		// Linear scan that returns the first match. If rows 0 and 3 both have the VIDEO type, it
		// returns 0, and it returns -1 when no row matches. Rows whose type is -1 never match,
		// since an ordinal is never negative.
		for (int i = 0; i < getItemCount(); i++)
		{
			if (getItemViewType(i) == type.ordinal())
			{
				return i;
			}
		}
		return -1;
	}

	private Context context;
	private LayoutInflater inflater;
}

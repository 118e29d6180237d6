/*
 * Feeds a list of CameraModel items into a RecyclerView. Each row uses one camera item layout and
 * holder. Each bind passes the holder the row's model, the shared RtpPlayerInputData and the
 * select-mode flag. Row clicks go to the listener that was set. setInputData redraws every row,
 * while setSelectMode only takes effect when rows are next bound.
 */
package com.sohu.sohuipc.rtpplayer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.CameraModel;
import com.sohu.sohuipc.player.ui.adapter.BaseRecyclerViewAdapter;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.ui.viewholder.RtpCameraItemHolder;

import java.util.List;

public class RtpCameraAdapter extends BaseRecyclerViewAdapter<CameraModel>
{
	private Context context;
	private LayoutInflater inflater;
	private RtpPlayerInputData inputData;
	/**
	 * Boxed Boolean, so holders receive null until setSelectMode has been called once.
	 */
	private Boolean selectMode;

	public RtpCameraAdapter(Context ctx, List<CameraModel> list, RtpPlayerInputData data)
	{
		super(list);
		this.context = ctx;
		inflater = LayoutInflater.from(ctx);
		this.inputData = data;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
	{
		RtpCameraItemHolder viewHolder = null;
		switch (viewType)
		{
			// Every view type, including 0, yields the same camera item holder.
			case 0:
			default:
				viewHolder = new RtpCameraItemHolder(inflater.inflate(R.layout.vw_rtp_camera_item, viewGroup, false), context);
				break;
		}
		return viewHolder;
	}

	@Override
	public void bindItem(final BaseRecyclerViewHolder holder, final int position)
	{

		// destroyed comes from the base adapter; once it is set, rows are left unbound.
		if (!destroyed)
		{
			// Holders read this array by position: model, input data, then select mode.
			holder.bind(position, new Object[] { dataList.get(position), inputData, selectMode });
			// A click handler is attached only if a listener was set before this row was bound.
			if (holder.getRootView() != null && itemClickListener != null)
			{
				holder.getRootView().setOnClickListener(new View.OnClickListener()
				{
					@Override public void onClick(View v)
					{
						// Reads the adapter position at click time rather than the bound position,
						// so a row that has moved reports where it is now.
						itemClickListener
							.onItemClick2(holder, holder.itemView, holder.getItemId(), holder.getAdapterPosition(), holder.getItemViewType());
					}
				});
			}
		}
	}

	private BaseRecyclerViewAdapter.OnItemClickListener itemClickListener;

	public void setItemClickListener(BaseRecyclerViewAdapter.OnItemClickListener listener)
	{
		itemClickListener = listener;
	}

	public void setInputData(RtpPlayerInputData data)
	{
		inputData = data;
		notifyDataSetChanged();
	}

	public void setSelectMode(boolean status)
	{
		// Does not call notifyDataSetChanged, so rows already on screen keep the old mode until
		// they are rebound.
		selectMode = status;
	}
}

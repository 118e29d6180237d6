/*
 * Binds one video row of the detail list. The base bind fills in the start time, duration and
 * thumbnail, and this class then adds the edit-selection and now-playing highlights. For
 * delayed-live playback it swaps the time line for a date and shows a status or duration tip. The
 * PlayerOutputData given at construction supplies the playing video and the player type for every
 * bind, and in the download half-screen fragment rows already queued in the download manager are
 * marked as downloaded.
 */
package com.sohu.sohuipc.player.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.download.ThinDownloadManager;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.DetailHalfSizeFragmentType;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.player.ui.view.VideoItemView;
import com.sohu.sohuipc.player.util.VideoInfoUtils;
import com.sohu.sohuipc.system.TimeFormatUtils;

import java.util.List;

/**
 * RecyclerView用的ViewHolder
 * <p/>
 * 视频列表中VideoItemView的ViewHolder
 */
public class DetailVideosViewHolder extends PlayerBaseViewItemHolder {

	private DetailHalfSizeFragmentType fragmentType;
	private Context mContext;
	private Object data;

	public DetailVideosViewHolder(View itemView, Context context, DetailHalfSizeFragmentType type,Object data) {
		super(itemView);
		this.itemView = (VideoItemView) itemView;
		this.fragmentType = type;
		this.mContext = context;
		this.data = data;
	}

	@Override
	protected void bind(Object... bindData) {
		// Must run first: the delayed-live branch below overwrites the start time and blanks the
		// duration that the base bind set.
		super.bind(bindData);

		VideoInfoModel videoInfoModel = (VideoInfoModel) bindData[0]; // detail listview item

		List<VideoInfoModel> selecedList = (List<VideoInfoModel>) bindData[2]; // selected item list

		PlayerOutputData playerOutputData = (PlayerOutputData) data;
		// Selection relies on VideoInfoModel equality through contains, and bindData[2] must be a
		// non-null list.
		if (selecedList.contains(videoInfoModel)) {
			this.itemView.setEditableSelection(true);
		} else {
			this.itemView.setEditableSelection(false);
		}

		// 设置正在播放状态
		if (playerOutputData != null && videoInfoModel.equals(playerOutputData.getVideoInfo())) {
			this.itemView.setPlayingSelection(true);
		} else {
			this.itemView.setPlayingSelection(false);
		}
		// For delayed-live rows the date replaces the HH:mm:ss start time and the bottom tip takes
		// over from the duration text. A recording item shows rtp_delay_video_creating and a
		// record-finished item shows rtp_delay_video_failed. Otherwise a positive length is
		// formatted into the tip, and a length of 0 hides the tip.
		if (playerOutputData.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
			itemView.setStartTime(videoInfoModel.getDate());
			itemView.setDuration("");
			long duration = videoInfoModel.getLength();
			if (VideoInfoUtils.isRecording(videoInfoModel)) {
				String bottomTip = mContext.getResources().getString(R.string.rtp_delay_video_creating);
				itemView.setBottomTip(bottomTip);
			} else if (VideoInfoUtils.isRecordFinished(videoInfoModel)) {
				String bottomTip = mContext.getResources().getString(R.string.rtp_delay_video_failed);
				itemView.setBottomTip(bottomTip);
			} else {
				if (duration > 0) {
					String durationStr = TimeFormatUtils.formatDuration(duration);
					itemView.setBottomTip(durationStr);
				} else {
					ViewUtils.setVisibility(this.itemView.getBottomTip(), View.GONE);
				}
			}
		}
		if(fragmentType == DetailHalfSizeFragmentType.TYPE_1_DOWNLOAD_HALF_FRAGMENT){
			if(ThinDownloadManager.getInstance().containsTask(videoInfoModel)){
				this.itemView.setAlreadyDownload();
			}
			// In delayed-live mode, items that are still recording or are record-finished cannot
			// be selected for download.
			if(playerOutputData.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY){
				if(VideoInfoUtils.isRecordFinished(videoInfoModel) || VideoInfoUtils.isRecording(videoInfoModel)){
					this.itemView.setSelectDisable();
				}
			}
		}
	}
}

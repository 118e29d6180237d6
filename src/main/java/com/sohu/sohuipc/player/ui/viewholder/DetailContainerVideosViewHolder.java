/*
 * Binds one recorded-video row in the player detail list. It marks whether the row is the video
 * now playing and fills in its time details or its tags. It then sets the row's selection state
 * for the half-screen mode passed in: delete, download or normal. The editable list holds the
 * videos currently selected by the user, and the download manager singleton tells which videos are
 * already queued.
 */
package com.sohu.sohuipc.player.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.download.ThinDownloadManager;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.DetailHalfSizeFragmentType;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.player.util.VideoInfoUtils;
import com.sohu.sohuipc.system.TimeFormatUtils;

import java.util.List;

public class DetailContainerVideosViewHolder extends PlayerBaseViewItemHolder {

    private Context mContext;
    private List<VideoInfoModel> editableList;
    private PlayerOutputData videoDetail;
    private DetailHalfSizeFragmentType fragmentType;


    public DetailContainerVideosViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
    }

    @Override
    public void bind(Object... obj){
        super.bind(obj);
        // Argument layout: [0] is the row's video, [1] the half-screen mode, [2] the list of
        // selected videos, and [4] the player output data. Index 3 is not read here.
        VideoInfoModel model = (VideoInfoModel)obj[0];
        editableList = (List<VideoInfoModel>)obj[2];
        videoDetail = (PlayerOutputData)obj[4];
        fragmentType = (DetailHalfSizeFragmentType)obj[1];
        boolean checkPlaying = false;
        // Card players match by time: the row counts as playing when its start time equals the
        // playing video's startPos. A null playing video counts as position 0. Other players
        // compare the whole model with getVideoInfo.
        if (videoDetail.getPlayerType() == PlayerType.PLAYER_TYPE_CARD) {
            VideoInfoModel videoInfoModel = videoDetail.getPlayingVideo();
            long playingStartPos = videoInfoModel==null?0:videoInfoModel.getStartPos();
            checkPlaying = playingStartPos == model.getStartTime()?true:false;
        } else {
            checkPlaying = videoDetail != null && model.equals(videoDetail.getVideoInfo());
        }

        if (checkPlaying) {
            itemView.setPlayingSelection(true);
        } else {
            itemView.setPlayingSelection(false);
        }

        // Delay videos show their date with an empty duration. The bottom tip is picked in order:
        // recording text, then failed text, then formatted length if it is above 0; otherwise the
        // tip is hidden.
        if (videoDetail.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
            itemView.setStartTime(model.getDate());
            itemView.setDuration("");
            long length = model.getLength();
            if (VideoInfoUtils.isRecording(model)) {
                String recording = mContext.getResources().getString(R.string.rtp_delay_video_creating);
                itemView.setBottomTip(recording);
            } else if (VideoInfoUtils.isRecordFinished(model)) {
                String failed = mContext.getResources().getString(R.string.rtp_delay_video_failed);
                itemView.setBottomTip(failed);
            } else if (length > 0) {
                String duration = TimeFormatUtils.formatDuration(length);
                itemView.setBottomTip(duration);
            } else {
                ViewUtils.setVisibility(itemView.getBottomTip(), View.GONE);
            }
        } else {
            // The tag items are cleared before adding, so a reused row never keeps tags from an
            // earlier video. An empty or null result leaves the row with no tags.
            List<String> ads = model.getResult();
            itemView.clearSmartBottomItem();
            if (CollectionUtils.isNotEmpty(ads)) {
                itemView.addSmartBottomItem(ads);
            }
        }

        // A mode not listed here leaves the selection state as set by earlier binds.
        switch (fragmentType) {
            case TYPE_0_DELETE_HALF_FRAGMENT:
                setDeleteType(model);
                break;
            case TYPE_1_DOWNLOAD_HALF_FRAGMENT:
                setDownloadType(model);
                break;
            case TYPE_2_NORMAL_HALF_FRAGMENT:
                setNormalType(model);
                break;
        }

    }

    private void setNormalType(VideoInfoModel model) {
        itemView.setSelectDisable();
    }

    private void setDeleteType(VideoInfoModel model) {
        if (editableList.contains(model)) {
            itemView.setEditableSelection(true);
        } else {
            itemView.setEditableSelection(false);
        }
    }

    private void setDownloadType(VideoInfoModel model) {
        if (editableList.contains(model)) {
            itemView.setEditableSelection(true);
        } else {
            itemView.setEditableSelection(false);
        }
        if (fragmentType == DetailHalfSizeFragmentType.TYPE_1_DOWNLOAD_HALF_FRAGMENT) {
            // A video already held by the download manager is marked as downloaded. Delay videos
            // that are still recording, or that count as finished by isRecordFinished, cannot be
            // selected.
            if (ThinDownloadManager.getInstance().containsTask(model)) {
                itemView.setAlreadyDownload();
            }
            if (videoDetail.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
                if (VideoInfoUtils.isRecordFinished(model) || VideoInfoUtils.isRecording(model)) {
                    itemView.setSelectDisable();
                }
            }
        }
    }

}

/*
 * Handles switching from one video to another in the cloud player. onVideoChanged stores the new
 * video, releases the current player and calls onPlayVideo. onPlayVideo stops the old playback,
 * prepares data and then either shows a retry state or updates the view. resumePlay runs only when
 * onPlayVideo reports that playback can start.
 */
package com.sohu.sohuipc.player.presenter;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.lib.media.player.PlayerCloseType;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.control.DrmHelper;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.dao.PlayerDao;
import com.sohu.sohuipc.player.dao.PlayerDataMapper;
import com.sohu.sohuipc.player.model.enums.ActionFrom;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;

/**
 * 专门处理切换视频(云转移云)
 */
public class ChangeVideoPresenter extends BasePlayerPresenter {

    public ChangeVideoPresenter(AbsPlayerInputData inputData, Context context, PlayerDao dao, PlayerDataMapper mapper) {
        super(inputData, context, dao, mapper);
        // This player always starts in the non-fullscreen layout.
        this.playerDataHolder.getPlayPlayData().setFullScreen(false);
    }

    @Override
    public void onVideoChanged(VideoInfoModel oldVideoInfo, VideoInfoModel videoInfo, ActionFrom newFrom) {
        LogUtils.d("IPC_PLAYER", "changeVideo()");
        if (videoInfo == null) {
            return;
        }
        playDataManager.setVideoInfo(videoInfo);//设置一下VideoInfoMode，在获取播放地址前有地方需要获取VideoInfoModel
        // Player resources are released before the new video is prepared, so the old stream cannot
        // keep playing underneath.
        SohuPlayerManager.releaseResources();
        if (onPlayVideo(oldVideoInfo, videoInfo, newFrom)) {//下一集播放器需要自动播放
            resumePlay();
        }
        // Cleared after the first change, so later changes are not treated as the first play.
        firstPlay = false;
    }

    @Override
    protected boolean onPlayVideo(VideoInfoModel oldVideoInfo, VideoInfoModel videoInfo, ActionFrom newFrom) {
        boolean plyVideoStarted = true;
        stopVideoPlayer2(PlayerCloseType.TYPE_STOP_PLAY);

        //准备数据
        prepareVideo(oldVideoInfo, videoInfo, newFrom);

        // A DRM video on a device without DRM support gets the single-video error state, and
        // returning false keeps onVideoChanged from calling resumePlay.
        if (videoInfo.isUserDrm() && !DrmHelper.getInstance().isDrmSupported()) {
            //显示stage3占位图
            mediaView.displayRetryOrLimitedState(MediaControllerView.RetryAction
                    .ERROR_SINGLE_VIDEO_PLAYING, playerDataHolder.getPlayPlayData().isFullScreen());
            plyVideoStarted = false;
        } else {
            mediaView.onPlayVideoChanged(playerDataHolder.getPlayPlayData().getSohuPlayData());
            updateDetailContainer(oldVideoInfo, videoInfo, newFrom);
            promptMobileNetwork();
        }

        return plyVideoStarted;
    }

}

/*
 * Starts real playback. startPlay stores the play data, hands the video view, state and listener
 * to SohuPlayerManager.start, and then calls generateFinalUrlToPlay. That method builds the final
 * URL from the play path and starts or resumes the player only when the path is usable. The
 * context is held weakly, and destroy clears it together with both data objects, so startPlay
 * needs a live, undestroyed presenter.
 */
package com.sohu.sohuipc.player.presenter;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.lib.media.view.VideoView;
import com.sohu.sohuipc.player.callback.PlayerListener;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.dao.PlayerDao;
import com.sohu.sohuipc.player.dao.PlayerDataMapper;
import com.sohu.sohuipc.player.model.PlayerStateParams;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.SohuPlayData;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

import java.lang.ref.WeakReference;

/**
 * 实际的播放器
 */
public class RealPlayPresenter implements PlayerTypePresenter {

    /**
     * A weak reference, so this presenter does not keep the activity alive.
     */
    private WeakReference<Context> contextRef;

    private PlayerDataMapper playerDao;

    private PlayerDao inputDao;

    private SohuPlayData playData;


    public RealPlayPresenter(Context context, PlayerDataMapper playerDao, PlayerDao inputDao) {
        contextRef = new WeakReference<Context>(context);
        this.playerDao = playerDao;
        this.inputDao = inputDao;

    }

    @Override
    public void createPlayerController(PlayerType playerType) {

    }


    @Override
    public void initViews() {

    }

    @Override
    public void destroy() {
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;

        }
        this.playerDao = null;
        this.inputDao = null;
    }

    public void startPlay(VideoView videoView, SohuPlayData sohuPlayData, PlayerStateParams playerStateParams, PlayerListener playerListener) {
        playData = sohuPlayData;

        if (playerDao != null && playerDao.getPlayPlayData() != null) {

        }

        // The application context is used here. playData must already be set, because
        // generateFinalUrlToPlay reads it next.
        SohuPlayerManager.start(contextRef.get().getApplicationContext(),
                videoView, sohuPlayData, playerStateParams, playerListener);
        generateFinalUrlToPlay();
    }

    public void generateFinalUrlToPlay() {
        LogUtils.d("RealPlayPresenter", "---------------generateFinalUrl2Play()  PartnerNo = " + DeviceConstants.getPartnerNo(SohuIPCApplication.getInstance().getApplicationContext()));

        playData.getPlayType();
        String originallyPlayUrl = playData.getPlayPath();
        // A blank path or the literal text "null" is logged as a data error, and the player is not
        // started.
        if (StringUtils.isBlank(originallyPlayUrl) || "null".equalsIgnoreCase(originallyPlayUrl)) {
            LogUtils.e("RealPlayPresenter", "-----------播放地址为空，数据出错结束");
        } else {
            // Card证明断点参数
            if (playData.isCardType()) {
                // Card videos carry their resume point as a URL parameter; for example, path
                // "x?a=1" with start position 5000 becomes "x?a=1&utctimems=5000".
                originallyPlayUrl = new StringBuilder(originallyPlayUrl).append("&utctimems=").append(playData.getVideoInfo().getStartPos()).toString();
            }

            LogUtils.d("RealPlayPresenter", "-----------------原始地址：" + originallyPlayUrl);

            if (playData.getCurrentLevel() != null) {
                playData.getCurrentLevel().getLevel();
            }

            LogUtils.d("RealPlayPresenter", "playStartStat，NewSohuPlayerManager.start()");
            if (playerDao.getPlayPlayData().getSohuPlayData().getType() == 103) {
                LogUtils.d("RealPlayPresenter", "运营位视频");
            }
            // The final URL is stored before startOrResume, so the player reads the adjusted
            // address.
            playData.setFinalPlayUrl(originallyPlayUrl);
            SohuPlayerManager.startOrResume();
        }

    }

}

/*
 * Keeps at most one set of three presenters per player type in static maps shared across the
 * process: a data presenter, a video-detail view presenter and a status presenter.
 * createPresenters fills missing slots for the normal and delay types and then sets the player
 * type on whatever is stored. The getters and getAllPresenters hand them out, and
 * destroyPresenters clears a type so that the next createPresenters builds new ones.
 */
package com.sohu.sohuipc.rtpplayer.factory;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.rtpplayer.dao.RtpPlayerDataSource;
import com.sohu.sohuipc.rtpplayer.dao.presenter.RtpSettingDao;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpPlayerType;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.presenter.AbstractRtpPlayer;
import com.sohu.sohuipc.rtpplayer.presenter.RtpDelayDetailPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpDelayPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpDetailPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpPlayPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpPlayerCallback;
import com.sohu.sohuipc.rtpplayer.presenter.RtpStatusPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpVideoDetailView;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc:播放器的所有的回调在此处存储
 *
 */
public class RtpPresenterFactory {

    /**所有的dataPresenter*/
    private static Map<RtpPlayerType, RtpDelayPresenter> dataPresenters = new HashMap<>();
    /** 所有的playerPresenter*/
    private static Map<RtpPlayerType, RtpVideoDetailView> settingDaos = new HashMap<>();
    /**所有的BasePresenter*/
    private static Map<RtpPlayerType, AbstractRtpPlayer> basePresenters = new HashMap<>();

    /**
     * Only empty slots are filled, so a second call for the same type keeps the earlier presenters
     * along with their context, source and settingDao; a null type throws NullPointerException at
     * the switch, and any other type creates nothing but still reaches notifyPresenters.
     */
    public static synchronized void createPresenters(Context context, RtpPlayerInputData inputData, RtpPlayerDataSource source, RtpSettingDao settingDao) {
        RtpPlayerType type = inputData.getRtpPlayerType();
        switch (type) {
            case PLAYER_TYPE_RTP_NORMAL: {
                // The normal type uses RtpDetailPresenter as its data presenter, while the delay
                // type below uses RtpDelayDetailPresenter; both use RtpPlayPresenter and
                // RtpStatusPresenter.
                if (dataPresenters.get(type) == null) {
                    dataPresenters.put(type, new RtpDetailPresenter(context, source, settingDao, inputData));
                }
                if (settingDaos.get(type) == null) {
                    settingDaos.put(type, new RtpPlayPresenter(context, source, settingDao, inputData));
                }
                if (basePresenters.get(type) == null) {
                    basePresenters.put(type, new RtpStatusPresenter(context, source, settingDao, inputData));
                }
            }
            break;
            case PLAYER_TYPE_RTP_DELAY: {
                if (dataPresenters.get(type) == null) {
                    dataPresenters.put(type, new RtpDelayDetailPresenter(context, source, settingDao, inputData));
                }
                if (settingDaos.get(type) == null) {
                    settingDaos.put(type, new RtpPlayPresenter(context, source, settingDao, inputData));
                }
                if (basePresenters.get(type) == null) {
                    basePresenters.put(type, new RtpStatusPresenter(context, source, settingDao, inputData));
                }
            }
            break;
        }
        notifyPresenters(inputData);
    }

    /**
     * 设置播放器的类型
     * @param inputData
     */
    private static void notifyPresenters(RtpPlayerInputData inputData) {
        // Runs after every createPresenters call, even when no slot was created, so reused
        // presenters are also given the current type; empty slots are skipped.
        RtpPlayerType type = inputData.getRtpPlayerType();
        if (dataPresenters.get(type) != null) {
            dataPresenters.get(type).setPlayerType(type);
        }
        if (settingDaos.get(type) != null) {
            settingDaos.get(type).setPlayerType(type);
        }
        if (basePresenters.get(type) != null) {
            basePresenters.get(type).setPlayerType(type);
        }
    }

    /**
     * Returns null if nothing was created for the type or it was destroyed; the two getters below
     * behave the same way.
     */
    public static RtpVideoDetailView getSettingDao(RtpPlayerType type) {
        return settingDaos.get(type);
    }

    public static RtpDelayPresenter getDataPresenter(RtpPlayerType type) {
        return dataPresenters.get(type);
    }

    public static AbstractRtpPlayer getBasePresenter(RtpPlayerType type) {
        return basePresenters.get(type);
    }

    /**
     * Removes all three presenters of the type; the views kept in RtpViewFactory are not touched
     * here.
     */
    public static void destroyPresenters(RtpPlayerType type) {
        LogUtils.d("RtpPresenterFactory", "Factory, destroy, playerType is " + type);
        settingDaos.remove(type);
        dataPresenters.remove(type);
        basePresenters.remove(type);
    }


    public static RtpPlayerCallback[] getAllPresenters(RtpPlayerType type) {
        // A null type yields an empty array; every other type, including the default branch,
        // yields three entries in the order settingDaos, dataPresenters, basePresenters, any of
        // which can be null if not created.
        RtpPlayerCallback[] presenters = new RtpPlayerCallback[0];
        if (type != null) {
            switch (type) {
                case PLAYER_TYPE_RTP_NORMAL: {
                    presenters = new RtpPlayerCallback[] { settingDaos.get(type),
                            dataPresenters.get(type), basePresenters.get(type)};
                }
                break;
                case PLAYER_TYPE_RTP_DELAY: {
                    presenters = new RtpPlayerCallback[] { settingDaos.get(type),
                            dataPresenters.get(type), basePresenters.get(type)};
                }
                break;
                default: {
                    presenters = new RtpPlayerCallback[] { settingDaos.get(type),
                            dataPresenters.get(type), basePresenters.get(type)};
                }
                break;
            }
        }
        return presenters;
    }

}

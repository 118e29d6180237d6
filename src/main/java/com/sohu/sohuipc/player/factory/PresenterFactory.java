/*
 * Holds four presenters per player type in static maps: a detail presenter, a real-play presenter,
 * a play presenter and a status presenter. initFactory builds any missing presenters from the daos
 * it is given, then calls createPlayerController with the player type on the first three. Getters
 * read single entries, getAllPresenters bundles all four, and destroy drops the references. Before
 * initFactory or after destroy, every getter returns null for that type.
 */
package com.sohu.sohuipc.player.factory;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.player.dao.PlayerDao;
import com.sohu.sohuipc.player.dao.PlayerDataMapper;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.presenter.BasePlayerPresenter2;
import com.sohu.sohuipc.player.presenter.ChangeVideoPresenter;
import com.sohu.sohuipc.player.presenter.PlayerDataPresenter;
import com.sohu.sohuipc.player.presenter.PlayerTypePresenter;
import com.sohu.sohuipc.player.presenter.PlayerView;
import com.sohu.sohuipc.player.presenter.LivePresenter;
import com.sohu.sohuipc.player.presenter.OnlineStatusPresenter;
import com.sohu.sohuipc.player.presenter.RealPlayPresenter;
import com.sohu.sohuipc.player.presenter.VideoDetailPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter相关的Factory方法
 */
public class PresenterFactory {

    /**
     * A VideoDetailPresenter is stored here for each handled type.
     */
    private static Map<PlayerType, PlayerDataPresenter> videoDetailPresenters =
            new HashMap<PlayerType, PlayerDataPresenter>();

    /**
     * A RealPlayPresenter is stored here for each handled type.
     */
    private static Map<PlayerType, RealPlayPresenter> realPlayPresenters =
            new HashMap<PlayerType, RealPlayPresenter>();

    /**
     * LivePresenter for the cloud, card, abnormal and delay types, and ChangeVideoPresenter for
     * fullscreen.
     */
    private static Map<PlayerType, PlayerView> playPresenters =
            new HashMap<PlayerType, PlayerView>();

    /**
     * OnlineStatusPresenter for each handled type. It is left out of initPresenters, so this class
     * never calls createPlayerController on it.
     */
    private static Map<PlayerType, BasePlayerPresenter2> statusPresenters =
            new HashMap<PlayerType, BasePlayerPresenter2>();

    /** 初始化Map */
    public static synchronized void initFactory(AbsPlayerInputData playerData, Context context,
            PlayerDao detailDao, PlayerDataMapper playDataDao) {
        LogUtils.d("PresenterFactory", "Factory, initFactory, playerType is "
                + playerData.getPlayerType());
        // 实例化各个presenter，并且绑定到对应的map上
        createPresenters(playerData, context, detailDao, playDataDao);

        // 将各个presenter指定为自己所属的PlayerType
        initPresenters(playerData);
    }

    /** 实例化各个presenter，并且绑定到对应的map上 */
    private static void createPresenters(AbsPlayerInputData playerData, Context context,
            PlayerDao detailDao, PlayerDataMapper playDataDao) {
        PlayerType playerType = playerData.getPlayerType();
        // A null type throws NullPointerException here. Types with no case create nothing, and
        // initPresenters then finds only nulls and does nothing.
        switch (playerType) {

            // 云 && 卡 && 异常 && 延时
            case PLAYER_TYPE_CLOUD:
            case PLAYER_TYPE_CARD:
            case PLAYER_TYPE_ABNORML:
            case PLAYER_TYPE_DELAY:

                // Each put is guarded, so while an entry exists, the daos passed on later calls
                // are ignored. A presenter keeps the daos it was built with until destroy removes
                // it.
                if (videoDetailPresenters.get(playerType) == null) {
                    videoDetailPresenters.put(playerType, new VideoDetailPresenter(detailDao,
                            playDataDao, playerData));
                }
                if (realPlayPresenters.get(playerType) == null) {
                    realPlayPresenters.put(playerType, new RealPlayPresenter(context,
                            playDataDao, detailDao));
                }
                if (playPresenters.get(playerType) == null) {
                    playPresenters.put(playerType, new LivePresenter(playerData, context,
                            detailDao, playDataDao));
                }

                if (statusPresenters.get(playerType) == null) {
                    statusPresenters.put(playerType, new OnlineStatusPresenter(context,
                            detailDao, playDataDao));
                }

                break;

            case PLAYER_TYPE_FULLSCREEN:

                // Fullscreen builds the same presenters as the branch above, except the play
                // presenter.
                if (videoDetailPresenters.get(playerType) == null) {
                    videoDetailPresenters.put(playerType, new VideoDetailPresenter(detailDao,
                            playDataDao, playerData));
                }
                if (realPlayPresenters.get(playerType) == null) {
                    realPlayPresenters.put(playerType, new RealPlayPresenter(context,
                            playDataDao, detailDao));
                }
                if (playPresenters.get(playerType) == null) {
                    playPresenters.put(playerType, new ChangeVideoPresenter(playerData, context,
                            detailDao, playDataDao));
                }

                if (statusPresenters.get(playerType) == null) {
                    statusPresenters.put(playerType, new OnlineStatusPresenter(context,
                            detailDao, playDataDao));
                }

                break;

            default:
                break;
        }
    }

    /** 将各个presenter指定为自己所属的PlayerType */
    private static void initPresenters(AbsPlayerInputData playerData) {
        PlayerType playerType = playerData.getPlayerType();
        // No guard beyond null exists here, so every initFactory call runs createPlayerController
        // again, including on presenters reused from an earlier call.
        if (videoDetailPresenters.get(playerType) != null) {
            videoDetailPresenters.get(playerType).createPlayerController(playerType);
        }
        if (realPlayPresenters.get(playerType) != null) {
            realPlayPresenters.get(playerType).createPlayerController(playerType);
        }
        if (playPresenters.get(playerType) != null) {
            playPresenters.get(playerType).createPlayerController(playerType);
        }
    }

    /**
     * The getters are not synchronized. Each one reads its map twice, once for the log and once
     * for the result.
     */
    public static PlayerDataPresenter getVideoDetailPresenter(PlayerType playerType) {
        LogUtils.d("PresenterFactory", "Factory, getVideoDetailPresenter, playerType is "
                + playerType + ", Presenter is " + videoDetailPresenters.get(playerType));
        return videoDetailPresenters.get(playerType);
    }

    public static RealPlayPresenter getRealPlayPresenter(PlayerType playerType) {
        LogUtils.d("PresenterFactory", "Factory, getRealPlayPresenter, playerType is " + playerType
                + ", Presenter is " + realPlayPresenters.get(playerType));
        return realPlayPresenters.get(playerType);
    }

    public static PlayerView getPlayPresenter(PlayerType playerType) {
        LogUtils.d("PresenterFactory", "Factory, getPlayPresenter, playerType is " + playerType
                + ", Presenter is " + playPresenters.get(playerType));
        return playPresenters.get(playerType);
    }

    public static BasePlayerPresenter2 getStatusPresenter(PlayerType playerType) {
        LogUtils.d("PresenterFactory", "Factory, getStatusPresenter, playerType is " + playerType
                + ", Presenter is " + statusPresenters.get(playerType));
        return statusPresenters.get(playerType);
    }

    /** 返回各个类型里面所有presenter */
    public synchronized static PlayerTypePresenter[] getAllPresenters(PlayerType playerType) {
        // A null type returns this empty array. Any other type gets four slots in the order
        // detail, real play, play, status, and a slot is null where that map has no entry.
        PlayerTypePresenter[] presenters = new PlayerTypePresenter[] {};
        if (playerType != null) {
            switch (playerType) {
                case PLAYER_TYPE_CLOUD:
                    presenters = new PlayerTypePresenter[] {
                            videoDetailPresenters.get(playerType),
                            realPlayPresenters.get(playerType), playPresenters.get(playerType),
                            statusPresenters.get(playerType)
                    };
                    break;
                case PLAYER_TYPE_ABNORML:
                    presenters = new PlayerTypePresenter[] {
                            videoDetailPresenters.get(playerType),
                            realPlayPresenters.get(playerType), playPresenters.get(playerType),
                            statusPresenters.get(playerType)
                    };
                    break;
                case PLAYER_TYPE_FULLSCREEN:
                    presenters = new PlayerTypePresenter[] {
                            videoDetailPresenters.get(playerType),
                            realPlayPresenters.get(playerType), playPresenters.get(playerType),
                            statusPresenters.get(playerType)
                    };
                    break;
                default:
                    // Every branch builds the same four-slot array. For example, PLAYER_TYPE_DELAY
                    // has no case of its own and lands here with the same layout as cloud.
                    presenters = new PlayerTypePresenter[] {
                            videoDetailPresenters.get(playerType),
                            realPlayPresenters.get(playerType), playPresenters.get(playerType),
                            statusPresenters.get(playerType)
                    };
                    break;
            }
        }

        return presenters;
    }

    /** 释放PlayerType对应的presenter实例引用 */
    public synchronized static void destroy(PlayerType playerType) {
        LogUtils.d("PresenterFactory", "Factory, destroy, playerType is " + playerType);
        // Only the references are removed, and no method is called on the presenters.
        // DaoFactory.destroy, by contrast, calls release on its detail dao.
        videoDetailPresenters.remove(playerType);
        realPlayPresenters.remove(playerType);
        playPresenters.remove(playerType);
        statusPresenters.remove(playerType);
    }
}

/*
 * Keeps one PlayerDao and one PlayerDataMapper per player type in two static maps, so every caller
 * asking for a type gets the same instances. initFactory fills both maps for the input's player
 * type, creating an instance only where none is stored yet. getDetailDao and getPlayDao read the
 * maps and return null until initFactory has run for that type, or after destroy. destroy calls
 * release on the stored detail dao and removes both entries, so the next initFactory builds fresh
 * objects.
 */
package com.sohu.sohuipc.player.factory;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.player.dao.PlayerDataMapper;
import com.sohu.sohuipc.player.dao.PlayerDao;
import com.sohu.sohuipc.player.dao.operation.AbnormalDetailDao;
import com.sohu.sohuipc.player.dao.operation.AbnormalPlayDataStrategy;
import com.sohu.sohuipc.player.dao.operation.CardDetailDao;
import com.sohu.sohuipc.player.dao.operation.CardPlayDataStrategy;
import com.sohu.sohuipc.player.dao.operation.CloudDetailDao;
import com.sohu.sohuipc.player.dao.operation.CloudPlayDataStrategy;
import com.sohu.sohuipc.player.dao.operation.DelayPlayDataStrategy;
import com.sohu.sohuipc.player.dao.operation.DownloadPlayDataStrategy;
import com.sohu.sohuipc.player.dao.operation.LocalDetailDao;
import com.sohu.sohuipc.player.dao.operation.PlayOperationHandler;
import com.sohu.sohuipc.player.dao.operation.VideoListDetailDao;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;

import java.util.HashMap;
import java.util.Map;

/**
 * Dao相关的Factory方法
 */
public class DaoFactory {

    /** Map的key为PlayerType, value为PlayerDao: 该Map记录PlayerType相对应PlayerDao */
    private static Map<PlayerType, PlayerDao> detailDaos =
            new HashMap<PlayerType, PlayerDao>();

    /** Map的key为PlayerType, value为PlayerDataMapper: 该Map记录PlayerType相对应PlayerDataMapper */
    private static Map<PlayerType, PlayerDataMapper> playDaos =
            new HashMap<PlayerType, PlayerDataMapper>();

    /** 初始化Map */
    public static synchronized void initFactory(AbsPlayerInputData playerData) {
        LogUtils.d("DaoFactory", "Factory, initFactory, playerType is "
                + playerData.getPlayerType());
        PlayerType playerType = playerData.getPlayerType();
        // A null player type makes this switch throw NullPointerException. Types with no case
        // leave both maps unchanged, so the getters return null for them.
        switch (playerType) {

            case PLAYER_TYPE_CLOUD:

                // Each put is guarded by a null check, so repeated initFactory calls reuse the
                // stored instance until destroy removes it.
                if (detailDaos.get(playerType) == null) {
                    detailDaos.put(playerType, new CloudDetailDao());
                }

                if (playDaos.get(playerType) == null) {
                    playDaos.put(playerType, new CloudPlayDataStrategy());
                }

                break;

            case PLAYER_TYPE_CARD:

                if (detailDaos.get(playerType) == null) {
                    detailDaos.put(playerType, new CardDetailDao());
                }

                if (playDaos.get(playerType) == null) {
                    playDaos.put(playerType, new CardPlayDataStrategy());
                }

                // 继续执行异常分支,此时两个Map中已有实例
            case PLAYER_TYPE_ABNORML:

                // When the card case falls into this branch, both checks find the card instances
                // and skip. The card type therefore keeps CardDetailDao and CardPlayDataStrategy,
                // and no abnormal objects are created for it.
                if (detailDaos.get(playerType) == null) {
                    detailDaos.put(playerType, new AbnormalDetailDao());
                }

                if (playDaos.get(playerType) == null) {
                    playDaos.put(playerType, new AbnormalPlayDataStrategy());
                }

                break;

            case PLAYER_TYPE_DELAY:

                if (detailDaos.get(playerType) == null) {
                    detailDaos.put(playerType, new VideoListDetailDao());
                }

                if (playDaos.get(playerType) == null) {
                    playDaos.put(playerType, new DelayPlayDataStrategy());
                }

                break;

            case PLAYER_TYPE_FULLSCREEN:

                if (detailDaos.get(playerType) == null) {
                    detailDaos.put(playerType, new LocalDetailDao());
                }

                // Type 102 picks DownloadPlayDataStrategy and any other value picks
                // PlayOperationHandler. Because the put is null-guarded, the strategy chosen on
                // the first fullscreen call stays in place even if later input carries a different
                // type, until destroy clears it.
                if (playerData.getType() == 102) {
                    if (playDaos.get(playerType) == null) {
                        playDaos.put(playerType, new DownloadPlayDataStrategy());
                    }

                } else {
                    if (playDaos.get(playerType) == null) {
                        playDaos.put(playerType, new PlayOperationHandler());
                    }
                }
                break;

            default :
                break;
        }
    }

    /**
     * Not synchronized, unlike initFactory and destroy. It reads the map twice, once for the log
     * line and once for the return value.
     */
    public static PlayerDao getDetailDao(PlayerType playerType) {
        LogUtils.d("DaoFactory", "Factory, getDetailDao, playerType is " + playerType
                + ", DetailDao is " + detailDaos.get(playerType));
        return detailDaos.get(playerType);
    }

    public static PlayerDataMapper getPlayDao(PlayerType playerType) {
        LogUtils.d("DaoFactory", "Factory, getPlayDao, playerType is " + playerType
                + ", PlayDataDao is " + playDaos.get(playerType));
        return playDaos.get(playerType);
    }

    /** 释放PlayerType对应的Dao实例引用 */
    public synchronized static void destroy(PlayerType playerType) {
        LogUtils.d("DaoFactory", "Factory, destroy, playerType is " + playerType);
        // Only the detail dao gets a release call. The play data mapper is just dropped from its
        // map.
        if (detailDaos.get(playerType) != null) {
            detailDaos.get(playerType).release();
        }
        detailDaos.remove(playerType);
        playDaos.remove(playerType);
    }
}

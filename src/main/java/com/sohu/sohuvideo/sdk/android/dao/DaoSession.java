/*
 * Holds one session's StatisticItemDao together with the session's own copy of the DAO config, so
 * each session keeps a separate cache of loaded entities. The constructor needs the config map
 * built by DaoMaster, because it looks up the StatisticItemDao entry and clones it before creating
 * the DAO.
 */
package com.sohu.sohuvideo.sdk.android.dao;

import com.sohu.sohuvideo.sdk.android.models.StatisticItem;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig statisticItemDaoConfig;

    private final StatisticItemDao statisticItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions made from the same
        // master; if the map has no StatisticItemDao entry, get returns null and clone throws.
        statisticItemDaoConfig = daoConfigMap.get(StatisticItemDao.class).clone();
        statisticItemDaoConfig.initIdentityScope(type);

        statisticItemDao = new StatisticItemDao(statisticItemDaoConfig, this);

        registerDao(StatisticItem.class, statisticItemDao);
    }
    
    /**
     * Empties only the in-memory entity cache; rows in the database are untouched.
     */
    public void clear() {
        statisticItemDaoConfig.clearIdentityScope();
    }

    public StatisticItemDao getStatisticItemDao() {
        return statisticItemDao;
    }

}

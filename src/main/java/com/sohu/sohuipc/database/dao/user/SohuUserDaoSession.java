/*
 * Holds one session's DAO for the user table. It clones the master's DAO configuration so that
 * this session gets its own identity scope of the requested type. It then builds the DAO on that
 * copy and registers it under the entity class, so generic session calls reach it.
 */
package com.sohu.sohuipc.database.dao.user;

import com.sohu.sohuipc.model.SohuUserModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class SohuUserDaoSession extends AbstractDaoSession {

    private final DaoConfig daoConfig;

    private final SohuUserModelDao userModelDao;

    public SohuUserDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The map must come from a SohuUserDaoMaster that registered SohuUserModelDao. Otherwise get
        // returns null and this line throws.
        daoConfig = daoConfigMap.get(SohuUserModelDao.class).clone();
        daoConfig.initIdentityScope(type);

        userModelDao = new SohuUserModelDao(daoConfig, this);

        registerDao(SohuUserModel.class, userModelDao);
    }
    
    public SohuUserModelDao getSohuUserModelDao() {
        return userModelDao;
    }

}

/*
 * Builds the firm_version DAO for one camera-database session and registers it for
 * FirmVersionModel. The master's config is cloned before its identity scope is set. Each session
 * therefore sets its scope on its own copy, not the shared config.
 */
package com.sohu.sohuipc.database.dao.camera;

import com.sohu.sohuipc.model.FirmVersionModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class CameraDaoSession extends AbstractDaoSession {
    private final DaoConfig identityScopeConfig;
    private final FirmVersionModelDao firmVersionModelDao;

    public CameraDaoSession(Database db, IdentityScopeType type,
                            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        identityScopeConfig = daoConfigMap.get(FirmVersionModelDao.class).clone();
        identityScopeConfig.initIdentityScope(type);

        firmVersionModelDao = new FirmVersionModelDao(identityScopeConfig, this);

        // Registering by entity class lets generic session calls such as insert(entity) find this
        // DAO.
        registerDao(FirmVersionModel.class, firmVersionModelDao);
    }

    public FirmVersionModelDao getFirmVersionModelDao() {
        return firmVersionModelDao;
    }
}

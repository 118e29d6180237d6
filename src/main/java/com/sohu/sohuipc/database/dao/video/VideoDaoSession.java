/*
 * Holds one unit of work over the video database, owning a VideoDownloadModelDao built from the
 * master's registered config with the requested identity scope.
 */
package com.sohu.sohuipc.database.dao.video;

import com.sohu.sohuipc.model.VideoDownloadModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class VideoDaoSession extends AbstractDaoSession {
    private final DaoConfig config;
    private final VideoDownloadModelDao videoDownloadModelDao;

    public VideoDaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so the identity scope set up on the next line belongs to this session alone and
        // is not shared with other sessions from the same master.
        config = daoConfigMap.get(VideoDownloadModelDao.class).clone();
        config.initIdentityScope(type);

        videoDownloadModelDao = new VideoDownloadModelDao(config, this);

        registerDao(VideoDownloadModel.class, videoDownloadModelDao);
    }


    public VideoDownloadModelDao getVideoDownloadModelDao() {
        return videoDownloadModelDao;
    }

}

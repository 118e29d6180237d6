package com.sohu.sohuipc.database.dao.video;

import com.sohu.sohuipc.model.VideoDownloadModel;

import java.util.Map;

import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class VideoDaoSession extends c_2 {
    private final org.greenrobot.greendao.b.a_2 config;
    private final VideoDownloadModelDao videoDownloadModelDao;

    public VideoDaoSession(org.greenrobot.greendao.a.a_2 db, IdentityScopeType type,
            Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, org.greenrobot.greendao.b.a_2> daoConfigMap) {
        super(db);

        // Needs VideoDownloadModelDao registered in VideoDaoMaster. A missing map entry throws
        // NullPointerException here.
        config = daoConfigMap.get(VideoDownloadModelDao.class).a();
        config.a(type);

        videoDownloadModelDao = new VideoDownloadModelDao(config, this);

        // Lets the session find this DAO by entity class.
        registerDao(VideoDownloadModel.class, videoDownloadModelDao);
    }


    public VideoDownloadModelDao getVideoDownloadModelDao() {
        return videoDownloadModelDao;
    }

}

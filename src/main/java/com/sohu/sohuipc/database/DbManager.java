/*
 * Opens the app's user, video and camera SQLite databases under one data folder and hands out a
 * greenDAO DAO for each. getInstance builds one shared instance using double-checked locking. The
 * constructor first settles the folder path in DBContants, then opens the user, video and camera
 * databases in that order. A failure stops the databases not yet opened: a full disk is logged and
 * shown as a toast, and any other exception is only logged. The instance is still created either
 * way, so an unopened database leaves its session null and its DAO getter fails with a
 * NullPointerException.
 */
package com.sohu.sohuipc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.database.dao.camera.CameraDaoMaster;
import com.sohu.sohuipc.database.dao.camera.CameraDaoSession;
import com.sohu.sohuipc.database.dao.camera.CameraOpenHelper;
import com.sohu.sohuipc.database.dao.camera.FirmVersionModelDao;
import com.sohu.sohuipc.database.dao.user.SohuUserDaoMaster;
import com.sohu.sohuipc.database.dao.user.SohuUserDaoSession;
import com.sohu.sohuipc.database.dao.user.SohuUserModelDao;
import com.sohu.sohuipc.database.dao.user.SohuUserOpenHelper;
import com.sohu.sohuipc.database.dao.video.VideoDaoMaster;
import com.sohu.sohuipc.database.dao.video.VideoDaoSession;
import com.sohu.sohuipc.database.dao.video.VideoDownloadModelDao;
import com.sohu.sohuipc.database.dao.video.VideoOpenHelper;
import com.sohu.sohuvideo.sdk.android.tools.DBContants;

import java.io.File;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DbManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DbManager instance = null;

    private Context context;
    private SohuUserOpenHelper userHelper;
    private SQLiteDatabase userDatabase;
    private SohuUserDaoMaster userDaoMaster;
    private SohuUserDaoSession userSession;

    private VideoOpenHelper videoHelper;
    private SQLiteDatabase videoDatabase;
    private VideoDaoMaster videoDaoMaster;
    private VideoDaoSession videoSession;

    private CameraOpenHelper cameraHelper;
    private SQLiteDatabase cameraDatabase;
    private CameraDaoMaster cameraDaoMaster;
    private CameraDaoSession cameraSession;

    public DbManager(Context context) {
        this.context = context;

        initDataDirectory();
        try {
            initUserDatabase();
            initVideoDatabase();
            initCameraDatabase();
        } catch (SQLiteFullException full) {
            LogUtils.e("DbManager", "DbManager: 初始化数据库出错，磁盘空间已满", full);
            ToastUtils.show(this.context, "磁盘空间已满,请清理磁盘空间以便示例应用正常使用");
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * The Context from the first call is kept for the instance's lifetime; contexts passed on
     * later calls are ignored.
     */
    public static DbManager getInstance(Context context) {
        if (null == instance) {
            synchronized (DbManager.class) {
                if (null == instance) {
                    instance = new DbManager(context);
                }
            }
        }

        return instance;
    }

    private void initDataDirectory() {
        // The path is set only while the shared static field is null. A path set elsewhere first
        // is used as it is, and its folder is not created here.
        if (null == DBContants.mDatabaseDir) {
            DBContants.mDatabaseDir = context.getFilesDir() + DBContants.DATABASE_FOLDER;

            File dir = new File(DBContants.mDatabaseDir);

            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    private void initUserDatabase() {
        // An empty directory leaves just the file name. Otherwise the name is appended directly,
        // so the directory string must end with a separator for the file to land inside it.
        String mUserDBPath = (TextUtils.isEmpty(DBContants.mDatabaseDir) ? "" : DBContants.mDatabaseDir)
                + "user.db"; // 用户数据库地址

        //用户数据库的初始化
        userHelper = new SohuUserOpenHelper(context, mUserDBPath, null);
        userDatabase = userHelper.getWritableDatabase();
        userDaoMaster = new SohuUserDaoMaster(userDatabase);
        // IdentityScopeType.None means the session keeps no entity cache, so each query builds
        // fresh objects.
        userSession = userDaoMaster.newDaoSession(IdentityScopeType.None);
    }

    private void initVideoDatabase() {
        String mVideoDBPath = (TextUtils.isEmpty(DBContants.mDatabaseDir) ? "" : DBContants.mDatabaseDir)
                + "video.db"; // 视频数据库地址

        //视频数据库的初始化
        videoHelper = new VideoOpenHelper(context, mVideoDBPath, null);
        videoDatabase = videoHelper.getWritableDatabase();
        videoDaoMaster = new VideoDaoMaster(videoDatabase);
        videoSession = videoDaoMaster.newSession(IdentityScopeType.None);
    }

    private void initCameraDatabase() {
        String mCameraDBPath = (TextUtils.isEmpty(DBContants.mDatabaseDir) ? "" : DBContants.mDatabaseDir)
                + "camera.db"; // 摄像机数据库地址

        //摄像机数据库的初始化
        cameraHelper = new CameraOpenHelper(context, mCameraDBPath, null);
        cameraDatabase = cameraHelper.getWritableDatabase();
        cameraDaoMaster = new CameraDaoMaster(cameraDatabase);
        // Camera sessions come from createSession, which returns the typed CameraDaoSession, again
        // without an entity cache.
        cameraSession = cameraDaoMaster.createSession(IdentityScopeType.None);
    }

    /**
     * Each getter relies on its database having opened in the constructor.
     */
    public SohuUserModelDao getUserModelDao() {
        return userSession.getSohuUserModelDao();
    }

    public VideoDownloadModelDao getVideoDownloadModelDao() {
        return videoSession.getVideoDownloadModelDao();
    }

    public FirmVersionModelDao getFirmVersionModelDao() {
        return cameraSession.getFirmVersionModelDao();
    }
}

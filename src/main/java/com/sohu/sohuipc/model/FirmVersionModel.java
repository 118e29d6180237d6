/*
 * Tracks one camera's firmware version state, keyed by sn, and is stored through a greenDAO
 * FirmVersionModelDao. parseStringVersion turns dotted version strings into integers, and
 * isHigherVersionThanRunning and isSameVersion compare those integers. isDataCorrect,
 * passEnoughTime and hasReachMaxShowCount combine custom_status, lastExitTime and show_count to
 * judge whether an update notice still applies. refresh, update and delete work only after
 * __setDaoSession has attached a non-null session.
 */
package com.sohu.sohuipc.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.database.dao.camera.CameraDaoSession;
import com.sohu.sohuipc.database.dao.camera.FirmVersionModelDao;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

public class FirmVersionModel implements Serializable {

    /**
     * hasReachMaxShowCount compares show_count against this limit.
     */
    public static final int MAX_SHOW_COUNT = 3;
    /**
     * Twelve hours in milliseconds, 12 × 60 × 60 × 1000 = 43,200,000.
     */
    public static final long EXPIREDTIME = 12 * 60 * 60 * 1000L;// 12小时
    /**
     * Two days in milliseconds, 2 × 24 × 60 × 60 × 1000 = 172,800,000, the gap passEnoughTime
     * requires.
     */
    public static final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000L;

    /**
     * Codes for custom_status. isDataCorrect accepts only 1, 2 and 3, so NO_UPDATE and the default
     * -1 both count as invalid data.
     */
    public static final int NO_UPDATE = 0;       //已经是最新版本
    public static final int NO_AUTO_UPDATE = 1;  //有新的版本，但不能自动更新
    public static final int AUTO_UPDATE = 2;     //有新的版本，可以自动更新
    public static final int FORCE_UPDATE = 3;    //强制升级

    private static final long serialVersionUID = -5368717433836207348L;
    private Integer id;
    /**
     * Filled from the JSON key firmware_version_id, the same key IpcInfoModel maps to
     * hardware_version.
     */
    @JSONField(name = "firmware_version_id")
    private String current_version;//当前版本号
    @JSONField(name = "new_version")
    private String latest_version;//最新版本号
    private String sn;
    private int show_count;
    private long lastExitTime;
    /**
     * Starts at -1, which isDataCorrect rejects until a real status from 1 to 3 is set.
     */
    private int custom_status = -1; //此字段由客户端自定义，根据最新的版本确认是否可以更新, 以及升级的必要性强弱

    public FirmVersionModel() {
    }

    /**
     * Sets every persisted field except current_version. That field stays null, so
     * isHigherVersionThanRunning returns false until setCurrent_version is called.
     */
    public FirmVersionModel(Integer id, String sn, String latest_version, int show_count, long lastExitTime,
            int custom_status) {
        this.id = id;
        this.sn = sn;
        this.latest_version = latest_version;
        this.show_count = show_count;
        this.lastExitTime = lastExitTime;
        this.custom_status = custom_status;
    }

    public String getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(String current_version) {
        this.current_version = current_version;
    }

    public String getLatest_version() {
        return latest_version;
    }

    public void setLatest_version(String latest_version) {
        this.latest_version = latest_version;
    }

    public int getShow_count() {
        return show_count;
    }

    public void setShow_count(int show_count) {
        this.show_count = show_count;
    }

    public long getLastExitTime() {
        return lastExitTime;
    }

    public void setLastExitTime(long lastExitTime) {
        this.lastExitTime = lastExitTime;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getCustom_status() {
        return custom_status;
    }

    public void setCustom_status(int custom_status) {
        this.custom_status = custom_status;
    }

    public void addShowCount() {
        show_count++;
    }

    /**
     * Valid only when latest_version is non-empty and custom_status is 1, 2 or 3. For example,
     * "1.2.3" with status 0 gives false.
     */
    public boolean isDataCorrect() {
        if (TextUtils.isEmpty(latest_version) || !(custom_status == NO_AUTO_UPDATE || custom_status == AUTO_UPDATE || custom_status == FORCE_UPDATE)) {
            return false;
        }
        return true;
    }

    /**
     * Parses both versions and needs a positive running version below the latest one. For example,
     * latest "1.2.3" gives 1230 and current "1.2.0" gives 1200, so the result is true. A null
     * current version parses to 0 and gives false.
     */
    public boolean isHigherVersionThanRunning(Context context) {
        if (!StringUtils.isBlank(latest_version)) {
            int latestVersion = parseStringVersion(latest_version);
            int runningVersion = parseStringVersion(current_version);
            return runningVersion > 0 && runningVersion < latestVersion;
        }
        return false;
    }

    protected int parseStringVersion(String version) {
        int versonInteger = 0;
        if (StringUtils.isBlank(version) || !version.contains(".")) {
            return 0;
        }
        String[] versionItemArr = version.split("\\.");
        if (versionItemArr.length == 2) {
            versonInteger = StringUtils.toInt(versionItemArr[0]) * 1000 + StringUtils.toInt(versionItemArr[1]) * 100;
        } else if (versionItemArr.length == 3) {
            versonInteger = StringUtils.toInt(versionItemArr[0]) * 1000 + StringUtils.toInt(versionItemArr[1]) * 100 + StringUtils.toInt(versionItemArr[2]) * 10;
        } else if (versionItemArr.length == 4) {
            versonInteger = StringUtils.toInt(versionItemArr[0]) * 1000 + StringUtils.toInt(versionItemArr[1]) * 100
                    + StringUtils.toInt(versionItemArr[2]) * 10 + StringUtils.toInt(versionItemArr[3]);
        } else if (versionItemArr.length == 5) {
            versonInteger = StringUtils.toInt(versionItemArr[0]) * 10000 + StringUtils.toInt(versionItemArr[1]) * 1000
                    + StringUtils.toInt(versionItemArr[2]) * 100 + StringUtils.toInt(versionItemArr[3]) * 10 + StringUtils.toInt(versionItemArr[4]);
        }
        return versonInteger;
    }

    /**
     * Compares only the latest_version of both models, and m must be non-null. If the other
     * model's version parses to 0, the result is false even when this model's also parses to 0.
     */
    public boolean isSameVersion(FirmVersionModel m) {
        if (!StringUtils.isBlank(latest_version)) {
            int latestVersion = parseStringVersion(latest_version);
            int newestVersion = parseStringVersion(m.getLatest_version());//比较版本号，如果相同，则判断为同一版本。
            return newestVersion > 0 && newestVersion == latestVersion;
        }
        return false;
    }

    /**
     * True when no exit was recorded (0 or less), when the clock now reads earlier than the saved
     * time, or when more than TWO_DAYS has passed. For example, an exit three days ago gives true.
     */
    public boolean passEnoughTime() {
        long nowTime = System.currentTimeMillis();
        LogUtils.p("xyz--------------lastExitShowTime = " + lastExitTime + ", now = " + nowTime);
        return (lastExitTime <= 0 || nowTime < lastExitTime || nowTime - lastExitTime > TWO_DAYS);
    }

    /**
     * Starting from 0, three calls to addShowCount make this true.
     */
    public boolean hasReachMaxShowCount() {
        return show_count >= MAX_SHOW_COUNT;
    }

/** Used for active entity operations. */
    private transient FirmVersionModelDao myDao;

    /**
     * Transient, like myDao, so Java serialization skips the session; __setDaoSession sets both.
     */
    private transient CameraDaoSession daoSession;

    /**
* Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
* Entity must attached to an entity context.
*/
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
* Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
* Entity must attached to an entity context.
*/
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
* Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
* Entity must attached to an entity context.
*/
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Copies sn, both versions and custom_status from the camera model. id stays null and
     * show_count and lastExitTime stay 0, so passEnoughTime is true for the new object.
     */
    public static FirmVersionModel CameraToFirm(CameraInfoModel m) {
        FirmVersionModel model = new FirmVersionModel();
        model.setSn(m.getSn());
        model.setCurrent_version(m.getCurrent_version());
        model.setLatest_version(m.getLatest_version());
        model.setCustom_status(m.getCustom_status());
        return model;
    }

    /**
     * Passing null detaches the entity, after which refresh, update and delete throw DaoException.
     */
    public void __setDaoSession(CameraDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFirmVersionModelDao() : null;
    }

}

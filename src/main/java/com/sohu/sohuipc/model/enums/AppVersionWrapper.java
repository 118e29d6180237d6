/*
 * Wraps an AppVersion with two counters that decide whether the upgrade prompt may be shown again:
 * how many times it has appeared and when it was last shown on exit. isDataCorrect and
 * isHigherVersionThanRunning validate the version data against the running app. isSameVersion lets
 * a caller keep these counters when the same version comes back. passEnoughTime and
 * hasReachMaxShowCount limit repeats to at least two days apart and at most three showings.
 */
package com.sohu.sohuipc.model.enums;

import android.content.Context;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.control.appupdate.AppVersionHelper;
import com.sohu.sohuipc.model.AppVersion;

public class AppVersionWrapper extends AppVersion {
    /**
     * Increased by addShowCount; hasReachMaxShowCount is true once it reaches 3.
     */
    private int showCount;
    // 上次退出时显示的时间（毫秒）
    private long lastExitShowTime;
    
    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public long getLastExitShowTime() {
        return lastExitShowTime;
    }

    public void setLastExitShowTime(long lastExitShowTime) {
        this.lastExitShowTime = lastExitShowTime;
    }

    public void addShowCount() {
        this.showCount++;
    }
    
    // 对version数据3个字段判空
    @Override
    public boolean isDataCorrect() {
        // Only upgrade values 1 and 2 count as valid; any other value fails the check even when
        // all three strings are set.
        return (!TextUtils.isEmpty(latestver) && !TextUtils.isEmpty(updateurl)
                && !TextUtils.isEmpty(updatetip)
                && ((upgrade == 2) || (upgrade == 1)));
    }
    
    // 将要升级的version比正在运行的app version高
    @Override
    public boolean isHigherVersionThanRunning(Context context) {
        boolean higherVersionThanRunning = false;
        if (!StringUtils.isBlank(latestver)) {
            int updateVersion = parseStringVersion(latestver);
            int appVerInt = AppVersionHelper.getAppVersionCode(context);
            // A version code of 0 or less from AppVersionHelper makes the result false, so an
            // unknown installed version never triggers an upgrade.
            if ((appVerInt > 0) && appVerInt < updateVersion) {
                higherVersionThanRunning = true;
            }
        }
        return higherVersionThanRunning;
    }
    
    // 判断是否是同一个版本号
    public boolean isSameVersion(AppVersion v) {
        boolean sameVersion = false;
        if (!StringUtils.isBlank(latestver)) {
            int currentVersion = parseStringVersion(latestver);
            int compareVersion = parseStringVersion(v.getLatestver());
            // Both the parsed version and the upgrade value must match. A parsed value of 0 or
            // less on the other side never matches, even when both are equal.
            if ((compareVersion > 0) && compareVersion == currentVersion && v.getUpgrade() == upgrade) {
                sameVersion = true;
            }
        }
        return sameVersion;
    }
    
    // 是否 相隔 两天以上
    public boolean passEnoughTime() {
        long now = System.currentTimeMillis();
        LogUtils.p("dev--------------lastExitShowTime = " + lastExitShowTime + ", now = " + now);
        // True when nothing was recorded yet (0), when the clock is now earlier than the stored
        // time, or after more than 172,800,000 ms. Example: a gap of exactly two days returns
        // false; one ms more returns true.
        return (lastExitShowTime <= 0 || now < lastExitShowTime || (now - lastExitShowTime) > 2 * 24 * 60 * 60 * 1000L);
    }
    
    // 是否 已经达到 最大显示升级弹窗 
    public boolean hasReachMaxShowCount() {
        return showCount >= 3;
    }

    @Override
    public String toString() {
        return "Version{" +
                "latestver='" + latestver + '\'' +
                ", updateurl='" + updateurl + '\'' +
                ", upgrade=" + upgrade +
                ", updatetip='" + updatetip + '\'' +
                ", showCount=" + showCount +
                ", lastExitShowTime=" + lastExitShowTime +
                '}';
    }
    
    public AppVersionWrapper() {}
    
    /**
     * Copies only the four AppVersion fields, so showCount and lastExitShowTime start at 0 and
     * passEnoughTime returns true.
     */
    public AppVersionWrapper(AppVersion delegate) {
        setUpdateurl(delegate.getUpdateurl());
        setUpgrade(delegate.getUpgrade());
        setLatestver(delegate.getLatestver());
        setUpdatetip(delegate.getUpdatetip());
    }
    
}

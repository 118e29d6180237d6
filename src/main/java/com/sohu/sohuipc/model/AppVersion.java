/*
 * Holds the result of an app update check: the latest version string, download URL, upgrade level
 * and prompt text. isDataCorrect decides whether a response is usable. isHigherVersionThanRunning
 * converts the dotted latest version to an integer with parseStringVersion. It then compares that
 * integer with the installed version code from AppVersionHelper.
 */
package com.sohu.sohuipc.model;

import android.content.Context;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.control.appupdate.AppVersionHelper;

import java.io.Serializable;

public class AppVersion implements Serializable {

    private static final long serialVersionUID = -5368717433836207346L;

    public static final int MAX_SHOW_COUNT = 3;

    public static final int NO_UPDATE = 0;
    public static final int UPDATE_OPTIONAL = 1;
    public static final int UPDATE_FORCE = 2;

    /**
     * Two days in milliseconds: 2*24*60*60*1000 = 172,800,000.
     */
    public static final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000L;

    protected String latestver; // 最新版本名称，例如1.3.2.0记为1320;
    protected String updateurl; // 下载地址
    protected int upgrade; // 0，不需要升级；1，可选升级；2，强制升级
    protected String updatetip; // 升级提示语

    public String getLatestver() {
        return latestver;
    }

    public void setLatestver(String latestver) {
        this.latestver = latestver;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    public String getUpdatetip() {
        return updatetip;
    }

    public void setUpdatetip(String updatetip) {
        this.updatetip = updatetip;
    }

    /**
     * 判断版本数据是否有效(任意一个字段不满足要求就返回false）
     *
     * @return true表示数据有效，反之无效
     */
    public boolean isDataCorrect() {
        // Valid only when all three strings are non-empty and upgrade is 1 or 2. NO_UPDATE (0), or
        // any other value, makes the data invalid.
        if (TextUtils.isEmpty(latestver)
                || TextUtils.isEmpty(updateurl)
                || TextUtils.isEmpty(updatetip)
                || !((UPDATE_FORCE == upgrade) || (UPDATE_OPTIONAL == upgrade))) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * 判断当前传入的版本是否大于正在运行的版本
     *
     * @param context 用于获取正在运行的app版本
     */
    public boolean isHigherVersionThanRunning(Context context) {
        boolean isNewer = false;

        if (!StringUtils.isBlank(this.latestver)) {

            // 把长度为“1.1.1.1”格式化为2345一样的整型版本号，为了方便比较
            int targetVersionCode = parseStringVersion(this.latestver);
            // A running code of 0 or less fails the check below, so the method then returns false.
            int runningVersionCode = AppVersionHelper.getVersionCode(context);

            // The target must be strictly greater. A latestver that parses to 0 can never count as
            // newer.
            if (runningVersionCode > 0 && runningVersionCode < targetVersionCode) {
                isNewer = true;
            }
        }

        return isNewer;
    }

    /**
     * 任意组合的分割长度为“1.1.1.1”的字符串版本号格式化为2345一样的整型版本号，方便比较
     */
    protected int parseStringVersion(String stringVersion) {
        int intversion = 0;

        // A string with no dot, or one that splits into more than four tokens, leaves the result
        // at 0.
        if (!StringUtils.isBlank(stringVersion) && stringVersion.contains(".")) {
            String[] tokens = stringVersion.split("\\.");
            if (tokens.length == 2) {// 1.2
                // Example: "1.2" gives 1*1000 + 2*100 = 1200. For three tokens, "1.1.1" gives 1000
                // + 100 + 10 = 1110.
                intversion = StringUtils.toInt(tokens[0]) * 1000 + StringUtils.toInt(tokens[1]) * 100;
            } else if (tokens.length == 3) {// 1.1.1
                intversion = StringUtils.toInt(tokens[0]) * 1000 + StringUtils.toInt(tokens[1]) * 100 + StringUtils.toInt(tokens[2]) * 10;
            } else if (tokens.length == 4) {// 1.1.1.0
                intversion = StringUtils.toInt(tokens[0]) * 1000 + StringUtils.toInt(tokens[1]) * 100 + StringUtils.toInt(tokens[2]) * 10 + StringUtils.toInt(tokens[3]);
            }
        }

        return intversion;
    }

    @Override
    public String toString() {
        return "Version{" + "latestver='" + latestver + '\'' + ", updateurl='" + updateurl + '\'' + ", upgrade=" + upgrade + ", updatetip='" + updatetip + '}';
    }
}

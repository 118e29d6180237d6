/*
 * Holds the base URLs for the app's camera, user, edit, app-update and operate services, each
 * switchable between a test and a production value. The static initializer starts everything on
 * production, including the passport domain and the GID app key. loadTestDomains then applies six
 * stored preference flags, and DomainPrefsListener reapplies a single flag when it changes.
 * isOwnDomainUrl separately tests whether a URL's host belongs to the app's own domains.
 */
package com.sohu.sohuipc.control.d;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools;
import com.sohu.sohuvideo.sdk.android.net.BaseAppRequestUtils;
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager;

import java.net.MalformedURLException;
import java.net.URL;

public class DomainConfig {

    /**
     * Test URLs; the matching production URLs follow, and each set*TestEnv method chooses one of
     * the pair.
     */
    private static String testIpcUrl = "http://camera.mainsite.example/test/mob";

    public static String testUimsUrl = "http://users.mainsite.example/test";

    private static String testEditUrl = "http://staging.mainsite.example";

    private static String testAppUpdateUrl = "http://staging.mainsite.example";

    private static String testOperateUrl = "http://staging.mainsite.example";


    private static String prodIpcUrl = "https://camera.mainsite.example/mob";

    private static String prodUimsUrl = "https://users.mainsite.example";

    private static String prodEditUrl = "https://gateway.mainsite.example";

    private static String prodAppUpdateUrl = "https://gateway.mainsite.example";

    private static String prodOperateUrl = "https://gateway.mainsite.example";

    /**
     * Current values, read through the getters. They stay null until the static initializer below
     * assigns them.
     */
    private static String ipcDomain;

    private static String userDomain;

    private static String editDomain;

    private static String appUpdateDomain;

    private static String operateDomain;

    public static String prodApiUrl = "https://gateway.mainsite.example";

    public static void setIpcDomain(String url) {
        ipcDomain = url;
    }

    static {
        // Static initializers run in textual order, so this block must stay below the prod* field
        // initializers; above them it would copy nulls. The passport domain, app key and user
        // domain set here are the same as the production branch of setUserTestEnv.
        BaseAppRequestUtils.setPossport_domain("https://passport.mainsite.example");
        setIpcDomain(prodIpcUrl);
        setUserDomain(prodUimsUrl);
        GidTools.setAPPKEY("YOUR_APP_KEY");
        setEditDomain(prodEditUrl);
        setAppUpdateDomain(prodAppUpdateUrl);
        setOperateDomain(prodOperateUrl);
    }

    public static String getIpcDomain() {
        return ipcDomain;
    }

    public static String getUserDomain() {
        return userDomain;
    }

    public static void setUserDomain(String userDomain) {
        DomainConfig.userDomain = userDomain;
    }

    public static void setEditDomain(String editDomain) {
        DomainConfig.editDomain = editDomain;
    }

    public static String getAppUpdateDomain() {
        return appUpdateDomain;
    }

    public static void setAppUpdateDomain(String appUpdateDomain) {
        DomainConfig.appUpdateDomain = appUpdateDomain;
    }

    public static String getOperateDomain() {
        return operateDomain;
    }

    public static void setOperateDomain(String operateDomain) {
        DomainConfig.operateDomain = operateDomain;
    }

    /**
     * 加载测试域名
     */
    public static void loadTestDomains(Context context) {
        // Each flag is applied on its own, so any group of domains can point at test while the
        // rest stay on production. Each call overwrites whatever was set before, including the
        // startup defaults.
        boolean ipcDomain = SystemPreferenceTools.getBooleanFlag(context, "ipc_domain_test");
        boolean userDomain = SystemPreferenceTools.getBooleanFlag(context, "user_domain_test");
        boolean editDomain = SystemPreferenceTools.getBooleanFlag(context, "edit_domain_test");
        boolean appUpdateDomain =
                SystemPreferenceTools.getBooleanFlag(context, "app_update_domain_test");
        boolean operateDomain = SystemPreferenceTools.getBooleanFlag(context, "operate_domain_test");
        boolean isTestStatistic = SystemPreferenceTools.getBooleanFlag(context, "is_statistic_test");

        // The six calls set separate values, so their order does not matter.
        DomainConfig.setIpcTestEnv(ipcDomain);
        DomainConfig.setUserTestEnv(userDomain);
        DomainConfig.setEditTestEnv(editDomain);
        DomainConfig.setAppUpdateTestEnv(appUpdateDomain);
        DomainConfig.setOperateTestEnv(operateDomain);
        setStatisticTestEnv(isTestStatistic);
    }

    /**
     * 判断url的host是否属于自有域名。
     */
    public static boolean isOwnDomainUrl(String url) {
        // Returns false unless the URL parses and its host ends with one of the two own suffixes.
        // Both suffixes begin with a dot, so a subdomain host matches but the bare parent domain
        // does not.
        boolean isOwnDomainUrl = false;
        try {
            URL ulrO = new URL(url);
            String host = ulrO.getHost();
            if (StringUtils.isNotBlank(host) && (host.endsWith(".mainsite.example") || host.endsWith(".intranet.example"))) {
                isOwnDomainUrl = true;
            }
        } catch (MalformedURLException e) {
            LogUtils.e("", "解析url失败");
            LogUtils.e(e);
        }
        return isOwnDomainUrl;
    }


    /**
     * Switches only the camera service domain.
     */
    public static void setIpcTestEnv(boolean isTest) {
        if (isTest) {
            setIpcDomain(testIpcUrl);
        } else {
            setIpcDomain(prodIpcUrl);
        }
    }

    /**
     * Besides the user domain, this also switches the passport domain and the GID app key, so
     * these three settings always change together.
     */
    public static void setUserTestEnv(boolean isTest) {
        if (isTest) {
            BaseAppRequestUtils.setPossport_domain("http://passport.mainsite.example/test");
            GidTools.setAPPKEY("YOUR_TEST_APP_KEY");
            setUserDomain(testUimsUrl);
        } else {
            BaseAppRequestUtils.setPossport_domain("https://passport.mainsite.example");
            GidTools.setAPPKEY("YOUR_APP_KEY");
            setUserDomain(prodUimsUrl);
        }
    }

    public static void setEditTestEnv(boolean isTest) {
        if (isTest) {
            setEditDomain(testEditUrl);
        } else {
            setEditDomain(prodEditUrl);
        }
    }

    public static void setAppUpdateTestEnv(boolean isTest) {
        if (isTest) {
            setAppUpdateDomain(testAppUpdateUrl);
        } else {
            setAppUpdateDomain(prodAppUpdateUrl);
        }
    }

    public static void setOperateTestEnv(boolean isTest) {
        if (isTest) {
            setOperateDomain(testOperateUrl);
        } else {
            setOperateDomain(prodOperateUrl);
        }
    }

    /**
     * Passes the flag straight to StatisticManager; this class stores no URL for it.
     */
    public static void setStatisticTestEnv(boolean isTest) {
        StatisticManager.setTestEnvironment(isTest);
    }
}

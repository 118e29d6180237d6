// Stand-in for the Bugly crash-report SDK: the served one sends reports to its service and, on an uncaught
// exception, ends the process. This one reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static void setUserId(String id) {
    }

    public static class UserStrategy {

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
        }

        public void setAppVersion(String appVersion) {
        }

        public void setAppReportDelay(long appReportDelay) {
        }

        public void setUploadProcess(boolean uploadProcess) {
        }
    }
}

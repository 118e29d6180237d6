/*
 * Gathers crash diagnostics. It records a timestamp and free RAM, system and SD card space as
 * percentages into a DeviceInfo, which saveDeviceInfo serializes to a path. It also finds the
 * current process name, dumps stack traces of all live threads and captures the logcat buffer.
 * Each percentage method returns -1 when its figure cannot be measured. The static logcatProcess
 * field is set only inside getLogcat and is cleared in its finally block.
 */
package com.sohu.sohuipc.diagnostics;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.SerializeUtils;
import com.sohu.sohuipc.system.model.DeviceInfo;
import com.sohu.sohuvideo.sdk.android.BaseAppConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class CrashReportUtils {
    /**
     * The trailing slash lets callers append file names directly.
     */
    public static final String crashReportDir = BaseAppConstants.APP_TRACE_DIRECTORY + "CrashReport/";

    /**
     * Holds the logcat child process while getLogcat reads from it; it is null otherwise.
     */
    private static Process logcatProcess;

    public static String getTimeStamp() {
        // The pattern gives a 14-digit string in the default time zone, so stamps sort in time
        // order as text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return simpleDateFormat.format(new Date());
    }

    public static DeviceInfo collectDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setReportTime(getTimeStamp());
        // Each percentage becomes its String form, so an unavailable figure is stored as "-1.0".
        deviceInfo.setAvMemory(String.valueOf(getMemoryAvailablePercent(context)));
        deviceInfo.setAvSystemStorage(String.valueOf(getSystemAvailablePercent()));
        deviceInfo.setAvSDStorage(String.valueOf(getSdCardAvailablePercent()));
        return deviceInfo;
    }

    public static void saveDeviceInfo(DeviceInfo deviceInfo, String path) {
        File file = new File(path);
        try {
            // Any exception is logged and swallowed, so the caller gets no signal that the write
            // failed.
            SerializeUtils.writeObject(deviceInfo, new FileOutputStream(file));
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }

    /**
     * 获取设备可用储存空间(SD卡) %
     */

    public static float getSdCardAvailablePercent() {
        // The -1 sentinel survives below API 18, when external storage is not mounted, or when the
        // block count is 0.
        float freeSpacePercent = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSizeLong();
                long blockCount = stat.getBlockCountLong();
                long availableBlocks = stat.getAvailableBlocksLong();
                if (blockCount > 0) {
                    // This rounds to two decimals: 1234 available of 10000 blocks gives 0.1234 *
                    // 10000 = 1234, and 1234 / 100 = 12.34.
                    freeSpacePercent = Math.round(availableBlocks * 1.0f / blockCount * 10000) / 100.0f;
                }
                // Total and remaining sizes are logged in KB, computed as blocks * blockSize /
                // 1024.
                LogUtils.d("BuglyUtils", " SDCard block Size:" + blockSize + ",block count:"
                        + blockCount + ",Total:" + blockCount * blockSize / 1024 + "KB");
                LogUtils.d("BuglyUtils",
                        "SDCard avail block size:" + availableBlocks + ",Rest:" + availableBlocks * blockSize / 1024
                        + "KB");
            }
        }
        return freeSpacePercent;
    }

    /**
     * 获取设备可用储存空间(系统存储) %
     */

    public static float getSystemAvailablePercent() {
        float freeSpacePercent = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // This measures the partition behind Environment.getDataDirectory(). It returns -1
            // below API 18 or when the block count is zero.
            File dataDirectory = Environment.getDataDirectory();
            StatFs stat = new StatFs(dataDirectory.getPath());
            long blockSize = stat.getBlockSizeLong();
            long blockCount = stat.getBlockCountLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            if (blockCount > 0) {
                // This uses the same two-decimal rounding as the SD card figure: 5000 of 20000
                // blocks gives 25.0.
                freeSpacePercent = Math.round(availableBlocks * 1.0f / blockCount * 10000) / 100.0f;
            }

            LogUtils.d("BuglyUtils", "System block size:" + blockSize + ",block count:" + blockCount + ",Total:"
                    + blockCount * blockSize / 1024 + "KB");
            LogUtils.d("BuglyUtils",
                    " System avail block size:" + availableBlocks + " Rest: " + availableBlocks * blockSize / 1024
                            + "KB");
        }
        return freeSpacePercent;
    }

    /**
     * 获取设备可用内存(RAM) %
     */
    public static float getMemoryAvailablePercent(Context context) {
        float availableMemoryPercent = -1;
        // MemoryInfo.totalMem needs API 16, so older devices keep -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // A zero total would divide by zero, so the -1 sentinel is kept instead.
            if (memoryInfo.totalMem != 0) {
                availableMemoryPercent = Math.round(memoryInfo.availMem * 1.0f / memoryInfo.totalMem * 10000) / 100.0f;
            }
        }
        return availableMemoryPercent;
    }

    /**
     * Matches this process's pid against the running-process list and returns its name, or "" if
     * the list is null or empty or holds no match.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null || activityManager.getRunningAppProcesses() == null
                || activityManager.getRunningAppProcesses().size() == 0) {
            return "";
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }

        return "";
    }

    public static String getAllThreadStackTraces() {

        // A snapshot of every live thread and its stack at the moment of the call.
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : map.entrySet()) {
            Thread thread = entry.getKey();
            String threadName = thread.getName();
            long threadId = thread.getId();
            // Each thread is written as "#name(id)", followed by one frame per line and two blank
            // lines.
            stringBuilder.append("#" + threadName);
            stringBuilder.append("(" + threadId + ")\n");
            StackTraceElement[] stackTrace = entry.getValue();
            for (StackTraceElement stackTraceElement : stackTrace) {
                stringBuilder.append(stackTraceElement.toString() + "\n");
            }
            stringBuilder.append("\n\n");
        }
        return stringBuilder.toString();
    }

    public static String getLogcat() {
        int pid = android.os.Process.myPid();
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            // The -d flag dumps the current buffer and exits instead of streaming, so the read
            // loop ends; -v time prefixes each line with a timestamp.
            logcatProcess = Runtime.getRuntime().exec("logcat -d -v time");
            bufferedReader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()), 1024);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Blank lines are dropped so they don't count toward the size limit.
                if (line.length() == 0) {
                    continue;
                }
                sb.append(line);
                sb.append("\n");

                // stop once the collected log exceeds 300 KB
                if (sb.toString().getBytes().length > 300 * 1024) {
                    break;
                }
            }

        } catch (IOException e) {
            LogUtils.printStackTrace(e);
        } finally {
            if (logcatProcess != null) {
                // Destroying the process stops logcat when the loop broke early at the size limit.
                logcatProcess.destroy();
                logcatProcess = null;
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LogUtils.printStackTrace(e);
                }
            }
        }

        // Whatever was read before an IOException is still returned.
        return sb.toString();
    }
}

/*
 * Collects diagnostic files for the app and packages them for sending. dumpDiagnostics writes
 * logcat output, thread stack traces, device details and an info report into the directory from
 * getLogDir. zipLogs then packs that directory's entries and the crash-clear file into a
 * timestamped zip under the zip directory. sendZipFile offers the zip to other apps through a SEND
 * intent. The directory helpers create their folders on each call, so callers can write straight
 * into the returned path.
 */
package com.sohu.sohuipc.log;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.DeviceUtils;
import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StorageUtils;
import com.sohu.sohuvideo.sdk.android.BaseAppConstants;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UidTools;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuipc.diagnostics.CrashReportUtils;
import com.sohu.sohuipc.diagnostics.FileUriUtils;
import com.sohu.trafficstatistics.model.TrafficQuery;
import com.sohu.trafficstatistics.util.TrafficStatisticUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipOutputStream;

public class DiagnosticLogUtils {
    /**
     * Prefers the shared logger's directory and adds a trailing separator when it lacks one, so
     * /x/log becomes /x/log/. When that directory is empty or null, it falls back to the Logs
     * folder under the trace directory.
     */
    public static String getLogDir() {
        String logDir = LogUtils.getLocalLogDir();
        if (TextUtils.isEmpty(logDir)) {
            logDir = BaseAppConstants.APP_TRACE_DIRECTORY + "Logs/";
        } else if (!logDir.endsWith(File.separator)) {
            logDir = logDir + File.separator;
        }
        FileUtils.makeDirs(logDir);
        return logDir;
    }

    public static String getZipDir() {
        String zipDir = BaseAppConstants.APP_TRACE_DIRECTORY + "Zips/";
        FileUtils.makeDirs(zipDir);
        return zipDir;
    }

    /**
     * The name combines the device uid with the local time to the second, so two calls within the
     * same second give the same path and the later zip replaces the earlier one.
     */
    public static String getZipFilePath(Context context) {
        String uid = UidTools.getInstance().getUid(context);
        String date = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
        return getZipDir() + "log-" + uid + "-" + date + ".zip";
    }

    /**
     * With a context the file lives in the app's private files directory, and the log-directory
     * path is used only when context is null. getLogDir still runs and creates its folder in
     * either case.
     */
    public static String getCrashLogFile(Context context) {
        String fileName = getLogDir() + "CrashClearLog.dat";
        if (context != null) {
            return context.getFilesDir() + File.separator + "CrashClearLog.dat";
        }
        return fileName;
    }

    /**
     * True only when the log directory exists and contains at least one entry, whether a file or a
     * subfolder.
     */
    public static boolean hasLogFiles() {
        return FileUtils.isFileExist(getLogDir()) && !CollectionUtils.isEmpty(new File(getLogDir()).listFiles());
    }

    /**
     * Does nothing when the SD card is unavailable; otherwise the four report files land in the
     * log directory, and a traffic record is submitted last.
     */
    public static void dumpDiagnostics(Context context) {
        if (StorageUtils.isSdcardAvailable()) {
            String logDir = getLogDir();
            String logcat = CrashReportUtils.getLogcat();
            FileUtils.writeFile(logDir + "system_logcat.txt", logcat, false);
            String logDir2 = getLogDir();
            String allThreadStackTraces = CrashReportUtils.getAllThreadStackTraces();
            FileUtils.writeFile(logDir2 + "all_thread_backtrace.txt", allThreadStackTraces, false);
            String deviceInfoFilePath = getLogDir() + "device_info.dat";
            CrashReportUtils.saveDeviceInfo(CrashReportUtils.collectDeviceInfo(context), deviceInfoFilePath);
            String logDir3 = getLogDir();
            String buildInfoReport = buildInfoReport(context);
            FileUtils.writeFile(logDir3 + "Info.txt", buildInfoReport, false);
            TrafficStatisticUtil.submitRecord(new TrafficQuery());
        }
    }

    /**
     * A source path that is a plain file, such as the crash file, is added as one entry, while a
     * directory passes each of its direct entries to FileUtils.zipFile. A missing crash file is
     * neither a file nor a listable directory, so listFiles yields null and that path is skipped.
     */
    public static String zipLogs(Context context) {
        String logDir = getLogDir();
        String crashFile = getCrashLogFile(context);
        String[] sourceFileList = {logDir, crashFile};
        String zipFile = getZipFilePath(context);
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(new File(zipFile)));
            for (String str : sourceFileList) {
                File sourceFile = new File(str);
                if (sourceFile.isFile()) {
                    FileUtils.zipFile(out, sourceFile, "");
                } else {
                    File[] files = sourceFile.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            FileUtils.zipFile(out, files[i], "");
                        }
                    }
                }
            }
        } catch (IOException e3) {
            LogUtils.e(e3);
        } finally {
            // The stream is closed in finally so that the zip's central directory is still written
            // when adding an entry failed part way.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e6) {
                    LogUtils.e(e6);
                } catch (Exception e7) {
                    LogUtils.e(e7);
                }
            }
        }
        File zipFileObject = new File(zipFile);
        // A failed open or an empty result returns null, so callers must check the value before
        // passing the path to sendZipFile.
        if (!zipFileObject.exists() || zipFileObject.length() == 0) {
            return null;
        }
        return zipFile;
    }

    /**
     * Returns false when the file is missing or starting the activity throws; true only means that
     * an activity was started, not that the file was sent.
     */
    public static boolean sendZipFile(Context context, String zipPatch) {
        System.out.print("ALICE--- sendZipByQQ: zipPatch= " + zipPatch);
        File f = new File(zipPatch);
        boolean flag = true;
        System.out.print("ALICE--- sendZipByQQ: exists :" + f.exists());
        if (f.exists()) {
            System.out.print("ALICE--- sendZipByQQ: Intent");
            // From API 24 on, a chooser lets the user pick any app that accepts a zip. The file is
            // passed as a URI from FileUriUtils, which also receives the intent.
            if (Build.VERSION.SDK_INT >= 24) {
                Intent share = new Intent("android.intent.action.SEND");
                share.setType("application/zip");
                share.putExtra("android.intent.extra.STREAM", FileUriUtils.getFileUri(context, share, f));
                System.out.print("ALICE--- sendZipByQQ: share.putExtra(Intent.EXTRA_STREAM");
                try {
                    System.out.print("ALICE--- sendZipByQQ: startActivity");
                    context.startActivity(Intent.createChooser(share, "分享"));
                    System.out.print("ALICE--- sendZipByQQ: startActivity success");
                } catch (Exception e) {
                    flag = false;
                    LogUtils.e(e);
                }
            } else {
                // older systems send the file straight to QQ
                Intent share2 = new Intent("android.intent.action.SEND");
                share2.addFlags(335544320);
                share2.setType("application/zip");
                // setPackage limits delivery to QQ, so when QQ is not installed startActivity
                // throws and the method returns false.
                share2.setPackage("com.tencent.mobileqq");
                share2.putExtra("android.intent.extra.STREAM", FileUriUtils.getFileUri(context, share2, f));
                System.out.print("ALICE--- sendZipByQQ: share.putExtra(Intent.EXTRA_STREAM");
                try {
                    System.out.print("ALICE--- sendZipByQQ: startActivity");
                    context.startActivity(share2);
                    System.out.print("ALICE--- sendZipByQQ: startActivity success");
                } catch (Exception e2) {
                    flag = false;
                    LogUtils.e(e2);
                }
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Builds a plain-text report of build, storage, device and network details, one indented key
     * per line. All network lookups share one try block, so the first call that fails ends that
     * section and the report is still returned with what was gathered so far.
     */
    private static String buildInfoReport(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("Info:");
        builder.append("\nBuild : ");
        builder.append("\n   manufacturer : " + DeviceUtils.getManufacturer());
        builder.append("\n   model : " + DeviceUtils.getModel());
        builder.append("\n   sdkInt : " + DeviceUtils.getSdkInt());
        builder.append("\n   processNum : " + DeviceUtils.getProcessNum());
        builder.append("\n   versionRelease : " + DeviceUtils.getVersionRelease());
        builder.append("\nStorage : ");
        builder.append("\n   systemStorageAvail : " + CrashReportUtils.getSystemAvailablePercent());
        builder.append("\n   sdcardStorageAvail : " + CrashReportUtils.getSdCardAvailablePercent());
        builder.append("\n   memoryAvail : " + CrashReportUtils.getMemoryAvailablePercent(context));
        builder.append("\n   processName : " + CrashReportUtils.getCurrentProcessName(context));
        builder.append("\nDevice : ");
        builder.append("\n   uid : " + UidTools.getInstance().getUid(context));
        builder.append("\n   appVersion : " + DeviceConstants.getAppVersion(context));
        builder.append("\n   poid : " + DeviceConstants.getPoid());
        builder.append("\n   plat : " + DeviceConstants.getPlatform());
        builder.append("\n   partner : " + DeviceConstants.getPartnerNo(context));
        builder.append("\n   build : " + DeviceConstants.getBuildNo());
        builder.append("\nNetwork : ");
        try {
            builder.append("\n   HostByWap : " + NetworkUtils.getHostByWap(context));
            builder.append("\n   LocalMacAddress : " + DeviceConstants.getMac(context));
            builder.append("\n   NetworkType : " + NetworkUtils.getNetworkTypeName(NetworkUtils.getNetworkType(context)));
            builder.append("\n   NetProvider : " + NetworkUtils.getNetProvider(context));
            builder.append("\n   NetTypeForUpload : " + NetworkUtils.getNetTypeForUpload(context));
            builder.append("\n   PhoneCellId : " + NetworkUtils.getPhoneCellId(context));
            builder.append("\n   PhoneLAC : " + NetworkUtils.getPhoneLac(context));
            builder.append("\n   PhoneWebInfo : " + NetworkUtils.getPhoneWebInfo(context));
            builder.append("\n   LocalIPAddress : " + getLocalIpAddress());
            // getCityJson makes an HTTP request on the calling thread and can wait up to ten
            // seconds each for the connect and the read.
            builder.append("\n   CityJson : " + getCityJson());
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return builder.toString();
    }

    // first non-loopback IPv4 address of any interface, or "" if there is none
    private static String getLocalIpAddress() throws SocketException {
        Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
        while (nis.hasMoreElements()) {
            NetworkInterface ni = nis.nextElement();
            Enumeration<InetAddress> ias = ni.getInetAddresses();
            while (ias.hasMoreElements()) {
                InetAddress inetAddress = ias.nextElement();
                if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                    return inetAddress.getHostAddress().toString();
                }
            }
        }
        return "";
    }

    /**
     * Returns the raw body fetched from the city lookup service with its line breaks dropped,
     * because lines are appended without separators. On a non-200 status or an I/O failure it
     * returns whatever was read so far, possibly an empty string.
     */
    public static String getCityJson() {
        BufferedReader reader;
        String cityJsonUrl = "http://ip.example/cityjson?ie=utf-8";
        HttpURLConnection connection = null;
        InputStream is = null;
        StringBuilder builder = new StringBuilder();
        try {
            URL url = new URL(cityJsonUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() == 200) {
                is = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
            }
        } catch (MalformedURLException e) {
            LogUtils.e(e);
        } catch (IOException e3) {
            LogUtils.e(e3);
        } finally {
            // The stream is closed before the connection is disconnected; if close throws,
            // disconnect is skipped and the error is only logged.
            try {
                if (is != null) {
                    is.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e5) {
                LogUtils.e(e5);
            }
        }
        return builder.toString();
    }
}

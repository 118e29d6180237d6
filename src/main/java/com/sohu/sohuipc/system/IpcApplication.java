/*
 * Performs process-level setup on behalf of an Android Application, which is stored in a static
 * field through setApplication. init runs only when the process is not LeakCanary's analyzer
 * process and its name is blank or matches the package name. It installs leak watching, starts
 * logging and crash reporting, restores the user session, and configures Fresco with a cache key
 * that ignores the URL query. It then starts download, network, RTP, H5, DRM and push services and
 * registers lifecycle and login listeners that react later. release unregisters those listeners
 * and receivers and disconnects services, and the class also keeps in-memory maps, session tags
 * and a handler for the host.
 */
package com.sohu.sohuipc.system;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.ProcessUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ThreadUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.common.sdk.net.connect.fresco.CustomRequestLoggingListener;
import com.common.sdk.net.connect.fresco.MyDefaultBitmapMemoryCacheParamsSupplier;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.common.sdk.net.connect.http.center.tools.CacheUtils;
import com.common.sdk.net.download.DownloadCenterManager;
import com.facebook.imagepipeline.request.ImageRequest;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.leakcanary.LeakCanary;
import com.sohu.jch.rloudsdk.roomclient.NBMRoomAPI;
import com.sohu.player.DecSohuBinaryFile;
import com.sohu.sohuipc.control.download.ThinDownloadManager;
import com.sohu.sohuipc.control.push.PushManager;
import com.sohu.sohuipc.control.receiver.NetStateChangeReceiver;
import com.sohu.sohuipc.control.rtp.RtpConnectionManager;
import com.sohu.sohuipc.control.d.BlockingLimitedStackQueue;
import com.sohu.sohuipc.control.d.DomainConfig;
import com.sohu.sohuipc.control.d.DomainPrefsListener;
import com.sohu.sohuipc.control.d.HttpImageFetchProducer;
import com.sohu.sohuipc.control.user.UserLoginManager;
import com.sohu.sohuipc.log.statistic.utils.UserActionStatUtil;
import com.sohu.sohuipc.player.control.DrmHelper;
import com.sohu.sohuipc.player.control.PlayerConfig;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.BaseAppConstants;
import com.sohu.sohuvideo.sdk.android.BaseAppInfo;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UidTools;
import com.sohu.sohuvideo.sdk.android.storage.SohuStorageManager;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.tools.PropertiesHelper;
import com.sohu.sohuvideo.sdk.android.tools.SystemLifecycleTools;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;
import com.sohu.trafficstatistics.util.TrafficStatisticUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IpcApplication{
    
    /**
     * Returns the stored Application, or null before setApplication is called; most setup calls
     * below pass this value along.
     */
    private Context getContext() {
        if (application!=null) {
            return application;
        } else {
            return null;
        }
    }

    /**
     * Created eagerly when the class loads, so its field initializers, including the Handler, run
     * on whichever thread first touches this class.
     */
    private static IpcApplication instance = new IpcApplication();

    private static RefWatcher refWatcher;

    private CrashReportHelper crashReporter = new CrashReportHelper();
    private NetStateChangeReceiver netStateReceiver;
    /**
     * Static, so it must be set through setApplication before init or any other context-dependent
     * method runs.
     */
    private static Application application;

    static IpcApplication getInstance() {
        return instance;
    }

    protected static Application getApplication() {
        return application;
    }

    protected static void setApplication(Application application) {
        IpcApplication.application = application;
    }

    /**
     * 系统生命周期
     */
    private SystemLifecycleTools.OnSystemLifecycleListener lifecycleListener = new SystemLifecycleTools.OnSystemLifecycleListener() {

        @Override
        public void onSystemEnterForeground() {
            // Each return to the foreground refreshes the network state and starts a new session
            // tag before logging event 1003.
            NetworkUtils.refresh(getContext());
            recordSessionStart();
            LogUtils.p("onSystemEnterForeground");
            UserActionStatUtil.sendAppKernelLog(DeviceConstants.getRootType(), "", 1003);
        }

        @Override
        public void onSystemEnterBackground(long stayTimeMs) {
            LogUtils.p("onSystemEnterBackground, stayTimeMs is : " + stayTimeMs + "MS");
            // Stay time is sent in whole seconds, so 65432 ms becomes "65".
            UserActionStatUtil.sendAppKernelLog(String.valueOf(stayTimeMs / 1000), "", 1004);
            // Runs after the app has left the foreground, so the stored tag is reset to empty.
            saveBackgroundTag("");
        }

        @Override
        public void onFirstAppInstalledActivate() {
            LogUtils.p("onFirstAppInstalledActivate");
            UserActionStatUtil.sendAppKernelLog(DeviceConstants.getIMEI(getContext()), "", 1001);
        }

        @Override
        public void onLauncherActivityStarted() {
            LogUtils.p("onLauncherActivityStarted");
            UserActionStatUtil.sendAppKernelLog("1", DeviceConstants.getRootType(), 1002);
            // Red-dot data is requested only for a logged-in user.
            if (SohuUserManager.getInstance().isLogin()) {
                RedDotManager.getInstance().requestRedDotData();
            }
        }
    };

    /**
     * 登录状态监听
     */
    private UserLoginManager.OnUpdateUserListener loginListener = new UserLoginManager.OnUpdateUserListener() {

        @Override
        public void onUserUpdated(SohuUser user, UserLoginManager.UpdateType updateType) {
            // Only a fresh login re-registers push and refreshes H5 data; other update types are
            // ignored.
            if (updateType == UserLoginManager.UpdateType.LOGIN_TYPE) {
                 PushManager.getInstance().register(getContext());
                 H5Manager.getInstance().requestH5Data();
            }
        }
    };

    /**
     * 偏好设置监听
     */
    private final DomainPrefsListener networkListener = new DomainPrefsListener();

    /**
     * 应用初始化
     */
    protected void init() {
        String packageName = getPackageName();
        if (StringUtils.isBlank(packageName)) {
            // Falls back to the fixed package name when no Application is set yet.
            packageName = "com.sohu.sohuipc";
        }
        String curProcess = ProcessUtils.getProcessName(getContext());

        // 如果处于监测进程或当前不是主进程，则不进行其他初始化操作
        if (LeakCanary.isInAnalyzerProcess(getContext()) || (!StringUtils.isBlank(curProcess) && !packageName.equals(curProcess))) {
            return;
        }
        // The watcher is kept statically so getRefWatcher can return it; it stays null if init
        // returned early.
        refWatcher = LeakCanary.install(getApplication());

        Log.d("SohuIpcApplication", " onCreate processName " + curProcess);
        CrashReport.UserStrategy crashStrategy = new CrashReport.UserStrategy(getContext());
        boolean uploadProcess = (curProcess == null || curProcess.equals(packageName));
        crashStrategy.setUploadProcess(uploadProcess);
        initLogging();
        // isEnabled is fixed at true, so crash reporting starts here, right after the logging
        // setup is queued.
        if (CrashReportHelper.isEnabled()) {
            crashReporter.initCrashReport(getContext());
        }
        // When the uid becomes available, uidListener logs the device and passes the uid to crash
        // reporting.
        UidTools.getInstance().setOnUidGetSuccessListener(uidListener);
        // getInstance is called again for each step; a null result only logs an error and skips
        // the storage path setup.
        if (SohuStorageManager.getInstance(getContext()) != null) {
            SohuStorageManager.getInstance(getContext()).initPackageName(getPackageName());
            SohuStorageManager.getInstance(getContext()).getAndroidDataPackagePath(getContext());
            SohuStorageManager.getInstance(getContext()).getVideoPath(getContext());
        } else {
            LogUtils.e("SohuIPCApplication", "onCreate() SohuStorageManager.getInstance() error!!!");
        }
        UserLoginManager.getInstance().restoreUser();
        // The listener is added after the stored user is restored and before refreshLogin, so any
        // login update raised during the refresh reaches loginListener.
        UserLoginManager.getInstance().addOnUpdateUserListener(loginListener);
        UserLoginManager.getInstance().refreshLogin();
        BaseAppInfo.initialize(getContext());
        initFresco(getContext());
        TrafficStatisticUtil.initialize(getContext());
        SystemLifecycleTools.getInstance(getContext()).addOnSystemLifecycleListener(lifecycleListener);
        // The listener is registered first so it is in place when the lifecycle tool is told that
        // the application was created.
        SystemLifecycleTools.getInstance(getContext()).invokeWhenApplicationCreated(getContext());
        ThinDownloadManager.getInstance().start();
        ToastUtils.init("com.sohu.sohuipc", getContext());
        decryptSbfFiles();

        // Forces the standard font size from the start; onConfigurationChanged reapplies it when
        // the system scale changes.
        resetFontScale();
        PlayerConfig.getInstance().initPlayerConfig2();
        if (application != null) {
            netStateReceiver = new NetStateChangeReceiver(getContext());
            // Listens for the connectivity-change broadcast; if registration fails, the error is
            // logged and setup continues.
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            try {
                application.registerReceiver(netStateReceiver, intentFilter);
            } catch (Exception e) {
                LogUtils.e("APPLICATION", "onCreate() registerReceiver() Exception!!!");
            }
        }
        RtpConnectionManager.getInstance().connect();
        DownloadCenterManager.init(getContext());
        H5Manager.getInstance().requestH5Data();
        DrmHelper.getInstance().checkDrmAsync();
        PushManager.getInstance().register(getContext());
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        // Resets the scale only when it differs from 1.0, which avoids a needless configuration
        // update.
        if (!isFontScaleNormal()) {
            resetFontScale();
        }
    }

    protected boolean isFontScaleNormal() {
        // Returns false when no Application is set, though resetFontScale then does nothing.
        return application != null && application.getResources().getConfiguration().fontScale == 1.0f;
    }

    /**
     * 使用1.0f标准字体
     */
    private void resetFontScale() {
        if (application != null) {
            Resources resources = application.getResources();
            if (null != resources) {
                Configuration configuration = resources.getConfiguration();
                if (null != configuration) {
                    configuration.fontScale = 1;
                    // Writes fontScale 1 back into the app resources so text renders at its
                    // unscaled size.
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }
            }
        }
    }

    /**
     * Undoes the registrations made by init and initLogging and disconnects the RTP and room
     * sessions.
     */
    public void release() {
        SystemPreferenceTools.unregisterPreferenceListener(getContext(), networkListener);
        if (application!=null) {
            application.unregisterReceiver(netStateReceiver);
        }
        ThinDownloadManager.getInstance().unregisterNetworkReceiver();
        RtpConnectionManager.getInstance().disconnect();
        NBMRoomAPI.getInstance().clear();
        UserLoginManager.getInstance().removeOnUpdateUserListener(loginListener);
        SystemLifecycleTools.getInstance(getContext()).removeSystemLifecycleListener(lifecycleListener);
    }

    private String getPackageName() {
        return (application != null) ? application.getPackageName() : null;
    }

    private void decryptSbfFiles() {
        DecSohuBinaryFile.dec2SBF(getContext(), null);
    }

    private long startTime;

    protected void setStartTime(long start) {
        startTime = start;
    }

    protected long getStartTime() {
        return startTime;
    }

    private long endTime;

    protected long getEndTime() {
        return endTime;
    }

    protected void setEndTime(long endTime) {
        this.endTime = endTime;

    }

    /**
     * 在后台线程初始化日志配置
     */
    private void initLogging() {
        // Runs off the main thread, so logging keeps its previous settings until this runnable
        // completes.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                boolean showDebug = Boolean.valueOf(PropertiesHelper.getInstance().getShowLog());
                // Debug mode follows the show-log property; when that is off, the block below can
                // still turn it on if a log marker file exists.
                LogUtils.setDebugMode(showDebug);
                LogUtils.setLocalLogDir(BaseAppConstants.APP_TRACE_DIRECTORY + "Logs/");

                ImageRequestManager.setDebug(showDebug);
                if (showDebug) {
                    // Preference watching and test domains are set up only in debug mode.
                    SystemPreferenceTools.registerPreferenceListener(getContext(), networkListener);
                    DomainConfig.loadTestDomains(getContext());
                    // StrictMode exists from API level 9.
                    if (LogUtils.isDebug() && Build.VERSION.SDK_INT >= 9) {
                        // A thread policy applies only to the thread that sets it, so it is posted
                        // to the main looper. The VM policy below is process-wide and can be set
                        // from this background thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
                            }
                        });
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
                    }
                }

                if (!showDebug) {
                    // Outside debug mode, the presence of log files decides both console and local
                    // logging.
                    LogUtils.setDebugMode(SohuStorageManager.isLogFileExists());
                    LogUtils.setEnableLocalLog(SohuStorageManager.isLogLocalFileExists());
                }
            }
        });
    }

    private boolean initialized = false;

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    private boolean enabled = false;

    protected boolean isEnabled() {
        return enabled;
    }

    private String sessionTag = "";
    private String backgroundTag = "";

    private void saveBackgroundTag(String tag) {
        // The tag is stored only while the app is not in the foreground; otherwise the call has no
        // effect. Blank input becomes an empty string.
        if (!SystemLifecycleTools.getInstance(getContext()).isAppForeground()) {
            this.backgroundTag = StringUtils.isBlank(tag) ? "" : tag;
        }
    }

    protected String getBackgroundTag() {
        return backgroundTag;
    }

    protected void setSessionTag(String startTime) {
        this.sessionTag = startTime;
    }

    protected String getSessionTag() {
        return sessionTag;
    }

    private void recordSessionStart() {
        // Each new session is tagged with the current time in milliseconds, written as decimal
        // text.
        setSessionTag(String.valueOf(System.currentTimeMillis()));
    }

    private void sendDeviceLog() {
        LogUtils.d("APPLICATION", "SohuApplication sendKernelLog");
        // Sends event 1001 with the device IMEI, the same event that the first-install callback
        // sends.
        UserActionStatUtil.sendAppKernelLog(DeviceConstants.getIMEI(getContext()), "", 1001);
    }

    /**
     * uid获取成功监听
     */
    private UidTools.OnUidGetSuccessListener uidListener = new UidTools.OnUidGetSuccessListener() {
        @Override
        public void onUidGetSuccess() {
            sendDeviceLog();
            if (CrashReportHelper.isEnabled()) {
                // setUserId ignores the call if crash reporting did not initialize or if the uid
                // is blank.
                crashReporter.setUserId(UidTools.getInstance().getUid(SohuIPCApplication.getInstance().getApplicationContext()));
            }
        }
    };

    /**
     * 存储对Application数据的临时字符串值
     * 
     * @see #getString(String)
     * @see #putString(String, String)
     */
    private Map<String, String> stringValues = new HashMap<String, String>();

    /**
     * 获取对Application数据的临时字符串值
     * 
     * @see #stringValues
     * @see #putString(String, String)
     */
    protected String getString(String key) {
        // Returns null both for an empty map and for a missing key; values live only in memory and
        // are lost when the process ends.
        return CollectionUtils.isEmpty(stringValues) ? null : stringValues.get(key);
    }

    /**
     * 设置对Application数据的临时字符串值
     * 
     * @see #stringValues
     * @see #getString(String)
     */
    protected void putString(String key, String value) {
        if (stringValues != null) {
            // HashMap accepts a null key or value, and a repeated key overwrites the earlier
            // value.
            stringValues.put(key, value);
        }
    }

    /**
     * 存储对Application数据的临时浮点数值
     * 
     * @see #getFloat(String)
     * @see #putFloat(String, float)
     */
    private Map<String, Float> floatValues = new HashMap<String, Float>();

    /**
     * 设置对Application数据的临时浮点数值
     * 
     * @see #floatValues
     * @see #getFloat(String)
     */
    protected void putFloat(String key, float value) {
        if (floatValues != null) {
            floatValues.put(key, value);
        }
    }

    /**
     * 获取对Application数据的临时浮点数值
     * 
     * @see #floatValues
     * @see #putFloat(String, float)
     */
    protected float getFloat(String key) {
        Float value = CollectionUtils.isEmpty(floatValues) ? null : floatValues.get(key);
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        return value == null ? 0F : value;
    }

    /**
     * 获取内存泄漏检测的RefWatcher
     * 
     * @return 未安装时为null
     */
    public static RefWatcher getRefWatcher() {
        // Null until init installs LeakCanary, and it stays null when init returned early in a
        // secondary process.
        return refWatcher;
    }

    /**
     * 存储对Application数据的临时浮点数值
     * 
     */
    private Map<String, Float> secondaryFloatValues = new HashMap<String, Float>();

    /**
     * 设置对Application数据的临时浮点数值
     * 
     * @see #secondaryFloatValues
     * @see #getSecondaryFloat(String)
     */
    protected void putSecondaryFloat(String key, float value) {
        if (secondaryFloatValues != null) {
            secondaryFloatValues.put(key, value);
        }
    }

    /**
     * 获取对Application数据的临时浮点数值
     * 
     * @see #secondaryFloatValues
     * @see #putSecondaryFloat(String, float)
     */
    protected float getSecondaryFloat(String key) {
        Float value = CollectionUtils.isEmpty(secondaryFloatValues) ? null : secondaryFloatValues.get(key);
        // Follows the same rules as getFloat but uses a separate map, so equal keys in the two
        // maps do not collide.
        return value == null ? 0F : value;
    }

    /**
     * 初始化Fresco
     * 
     * @param context
     */
    private void initFresco(Context context) {
        // Bitmap memory cache sizing is delegated to a supplier built from the ActivityManager.
        configureImagePipeline(
                context,
                new MyDefaultBitmapMemoryCacheParamsSupplier((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)));
    }

    /**
     * 配置Fresco图片管理器
     * 
     * @param context
     */
    private void configureImagePipeline(Context context,
            com.facebook.common.internal.Supplier<com.facebook.imagepipeline.cache.MemoryCacheParams> sDefaultBitmapMemoryCacheParamsSupplier) {
        // Sets a custom request listener
        Set<com.facebook.imagepipeline.listener.RequestListener> requestListeners = new HashSet<>();
        // Every image request is logged through the custom listener.
        requestListeners.add(new CustomRequestLoggingListener());
        BlockingLimitedStackQueue<Runnable> backupDataQueue = new BlockingLimitedStackQueue<>(50);
        // Creates a ThreadPoolExecutor to use as the executor supplier
        final ThreadPoolExecutor customExecutor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.SECONDS, backupDataQueue);

        // Network fetches run on a fixed pool of two threads. Extra tasks wait in the queue
        // created with limit 50, and if that queue refuses a task, the executor's default policy
        // throws RejectedExecutionException.
        final HttpImageFetchProducer httpImageFetchProducer = new HttpImageFetchProducer(customExecutor);

        // Disk cache configuration
        final com.facebook.cache.disk.DiskCacheConfig diskSmallCacheConfiguration = com.facebook.cache.disk.DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryName(CacheUtils.getImageCacheName()).setBaseDirectoryPath(CacheUtils.getRootCacheDir() != null ? CacheUtils.getRootCacheDir() : context.getCacheDir()).setMaxCacheSize(104857600L)
                .build();

        // ARGB_8888 keeps 4 bytes per pixel, and downsampling lets decoding shrink large images to
        // the requested size. The key factory makes cache hits ignore URL queries. The disk cache
        // above holds up to 104857600 bytes (100 MiB) under the image cache name, in CacheUtils'
        // root cache dir or in the app cache dir when that is null.
        com.facebook.imagepipeline.core.ImagePipelineConfig config = com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(httpImageFetchProducer)
                .setRequestListeners(requestListeners)
                .setBitmapsConfig(Bitmap.Config.ARGB_8888)
                .setMainDiskCacheConfig(diskSmallCacheConfiguration)
                .setBitmapMemoryCacheParamsSupplier(sDefaultBitmapMemoryCacheParamsSupplier)
                .setDownsampleEnabled(true)
                .setCacheKeyFactory(new CacheKeyFactory())
                .build();
        initializeFresco(context, config);
    }

    /**
     * 使用配置初始化Fresco
     * 
     * @param context
     * @param config
     */
    private void initializeFresco(Context context, com.facebook.imagepipeline.core.ImagePipelineConfig config) {
        com.facebook.drawee.backends.pipeline.Fresco.initialize(context, config);
    }

    /**
     * new Handler() binds to the looper of the constructing thread, which is the thread that first
     * loads this class. That thread must have a Looper, or construction throws.
     */
    private Handler mainHandler = new Handler();

    protected void postDelayed(Runnable runnable, long delayTime) {
        mainHandler.postDelayed(runnable, delayTime);
    }

    /**
     * 自定义FrescoCacheKey逻辑类
     * 
     */
    public static class CacheKeyFactory implements com.facebook.imagepipeline.cache.CacheKeyFactory {

        private static CacheKeyFactory instance = null;

        /**
         * The constructor is protected, so subclasses can be created, for example to override
         * getSourceUri.
         */
        protected CacheKeyFactory() {
        }

        @Override
        public com.facebook.cache.common.CacheKey getBitmapCacheKey(ImageRequest imageRequest, Object callerContext) {
            // The memory key combines the query-stripped URI with the resize, rotation and decode
            // options. Two requests that differ only in their query therefore share a bitmap when
            // their options match.
            return new com.facebook.imagepipeline.cache.BitmapMemoryCacheKey(
                    getSourceUri(stripQuery(imageRequest.getSourceUri())).toString(),
                    imageRequest.getResizeOptions(),
                    imageRequest.getRotationOptions(),
                    imageRequest.getImageDecodeOptions(),
                    null,
                    null,
                    callerContext);
        }

        @Override
        public com.facebook.cache.common.CacheKey getPostprocessedBitmapCacheKey(ImageRequest imageRequest, Object callerContext) {
            // Without a postprocessor, the key and name stay null, so the result equals the plain
            // bitmap key for the same request.
            com.facebook.cache.common.CacheKey postprocessorKey = null;
            String postprocessorName = null;
            com.facebook.imagepipeline.request.Postprocessor postprocessor = imageRequest.getPostprocessor();
            if (postprocessor != null) {
                postprocessorKey = postprocessor.getPostprocessorCacheKey();
                postprocessorName = postprocessor.getClass().getName();
            }
            return new com.facebook.imagepipeline.cache.BitmapMemoryCacheKey(
                    getSourceUri(stripQuery(imageRequest.getSourceUri())).toString(),
                    imageRequest.getResizeOptions(),
                    imageRequest.getRotationOptions(),
                    imageRequest.getImageDecodeOptions(),
                    postprocessorKey,
                    postprocessorName,
                    callerContext);
        }

        @Override
        public com.facebook.cache.common.CacheKey getEncodedCacheKey(ImageRequest imageRequest, Object callerContext) {
            // The query is stripped before delegating, so "img/a.jpg?w=120" and "img/a.jpg?w=240"
            // both key as "img/a.jpg".
            com.facebook.cache.common.CacheKey bitmapCacheKey = getEncodedCacheKey(imageRequest, stripQuery(imageRequest.getSourceUri()), callerContext);
            return bitmapCacheKey;
        }

        @Override
        public com.facebook.cache.common.CacheKey getEncodedCacheKey(ImageRequest imageRequest, Uri uriForEncodedImage, Object callerContext) {
            // This overload keys on the URI exactly as given and does no stripping of its own.
            com.facebook.cache.common.CacheKey rawCacheKey = new com.facebook.cache.common.SimpleCacheKey(
                    getSourceUri(uriForEncodedImage).toString());
            return rawCacheKey;
        }

        /**
         * Get uri used for the cache key
         * 
         * @param uri
         *            cache key
         * @return
         */
        protected Uri getSourceUri(Uri uri) {
            // Returns the URI unchanged by default; overriding it changes every key built above.
            return uri;
        }

        /**
         * Remove the query part of the url
         * 
         * @param uri
         *            cache key
         * @return
         */
        private static Uri stripQuery(Uri uri) {
            String tmpUrl = uri.toString();

            // Everything from the first '?' onward is dropped; a URI without one is returned as
            // the same object.
            int index = tmpUrl.indexOf('?');
            if (index == -1) {
                LogUtils.d("SohuIpcApplication", "getImageName :" + uri.toString());
            } else {
                String str = tmpUrl.substring(0, index);
                LogUtils.d("SohuIpcApplication", "getImageName :" + str);
                uri = Uri.parse(str);
            }
            return uri;
        }
    }
}

package com.sohu.sohuipc.system;

import android.app.Application;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;

import com.squareup.leakcanary.RefWatcher;

/**
 * The program's Application. Startup, teardown and the small in-memory stores live in
 * IpcApplication; this class hands itself to it in onCreate and exposes the stores to callers.
 */
public class SohuIPCApplication extends Application {

    private static SohuIPCApplication instance;

    /**
     * Null until onCreate has run.
     */
    public static SohuIPCApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // IpcApplication reads the Application set here, so this must come before init.
        IpcApplication.setApplication(this);
        IpcApplication.getInstance().init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IpcApplication.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        IpcApplication.getInstance().release();
        super.onTerminate();
    }

    public void postDelayed(Runnable runnable, long delayTime) {
        IpcApplication.getInstance().postDelayed(runnable, delayTime);
    }

    /**
     * Hands the destroyed fragment to the memory watcher, when one was installed by init.
     */
    public void onFragmentDestroyed(Fragment fragment) {
        RefWatcher watcher = IpcApplication.getRefWatcher();
        if (watcher != null) {
            watcher.watch(fragment);
        }
    }

    // ======= 升级进度: 下载(state 1)用次进度, 升级(state 2)用主进度 =======

    public void setPrimaryProgress(String key, float value) {
        IpcApplication.getInstance().putFloat(key, value);
    }

    public float getPrimaryProgress(String key) {
        return IpcApplication.getInstance().getFloat(key);
    }

    public void setSecondaryProgress(String key, float value) {
        IpcApplication.getInstance().putSecondaryFloat(key, value);
    }

    public float getSecondaryProgress(String key) {
        return IpcApplication.getInstance().getSecondaryFloat(key);
    }

    public void setDownloadProgress(String sn, float value) {
        setSecondaryProgress(sn, value);
    }

    public void setUpgradeProgress(String sn, float value) {
        setPrimaryProgress(sn, value);
    }

    // ======= 截图地址, 按sn存 =======

    public void putPreviewUrl(String sn, String url) {
        IpcApplication.getInstance().putString(sn, url);
    }

    public String getPreviewUrl(String sn) {
        return IpcApplication.getInstance().getString(sn);
    }

    /**
     * The player passes the camera sn, so the cover is the preview url stored for it.
     */
    public String getCachedCover(String sn) {
        return getPreviewUrl(sn);
    }

    // ======= 闹钟时间 =======

    public void setConnectAlarmTime(long time) {
        IpcApplication.getInstance().setStartTime(time);
    }

    public long getConnectAlarmTime() {
        return IpcApplication.getInstance().getStartTime();
    }

    public void setQcodeExpireTime(long time) {
        IpcApplication.getInstance().setEndTime(time);
    }

    public long getQcodeExpireTime() {
        return IpcApplication.getInstance().getEndTime();
    }

    // ======= 用户与统计 =======

    public void setHasCamera(boolean hasCamera) {
        IpcApplication.getInstance().setInitialized(hasCamera);
    }

    public boolean isCameraBound() {
        return IpcApplication.getInstance().isInitialized();
    }

    public boolean isNewUser() {
        return IpcApplication.getInstance().isEnabled();
    }

    /**
     * The tag set each time the app comes to the foreground.
     */
    public String getStartId() {
        return IpcApplication.getInstance().getSessionTag();
    }

    public String getEnterId() {
        return IpcApplication.getInstance().getBackgroundTag();
    }
}

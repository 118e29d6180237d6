/*
 * Sets up the shared HTTP layer and then statistics. It builds an AppBaseInfo with the device uid
 * and partner number, initialises OkhttpManager with a config whose only interceptor is a logging
 * one, and attaches the base info. It then registers a map of common parameters built from device
 * and app details. StatisticManager is started last.
 */
package com.sohu.sohuvideo.sdk.android;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.DeviceUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.SohuNetConfig;
import com.common.sdk.net.connect.http.model.AppBaseInfo;
import com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UidTools;
import com.sohu.sohuvideo.sdk.android.interceptors.LoggingInterceptor;
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * 应用基础信息配置
 */
public class BaseAppInfo {
    
    /**
     * 初始化应用配置
     */
    public static void initialize(Context ctx) {
        
        AppBaseInfo baseInfo = new AppBaseInfo();
        baseInfo.setUid(UidTools.getInstance().getUid(ctx));
        baseInfo.setParterNo(DeviceConstants.getPartnerNo(ctx));
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new LoggingInterceptor());
        // The interceptor list holds only the LoggingInterceptor added above.
        OkhttpManager.initOnlyDataRequest(ctx, new SohuNetConfig.Builder(ctx).setInterceptors(interceptors).build());
        OkhttpManager.setBaseInfo(baseInfo);
        
        Map<String, Object> urlCustomMap = new HashMap<>();

        // Each value is read once here and stored as it is, so a later change such as a new app
        // version is not reflected until initialize runs again.
        urlCustomMap.put("gid", GidTools.getInstance().getGid(ctx));
        urlCustomMap.put("api_key", BaseAppConstants.API_KEY_SEARCH);
        urlCustomMap.put("appid", "YOUR_APP_ID");
        urlCustomMap.put("ua", DeviceConstants.getAppUserAgent(ctx));
        urlCustomMap.put("plat", DeviceConstants.getPlatform());
        urlCustomMap.put("poid", DeviceConstants.getPoid());
        urlCustomMap.put("partner", DeviceConstants.getPartnerNo(ctx));
        urlCustomMap.put("sver", DeviceConstants.getAppVersion(ctx)); // App版本号
        urlCustomMap.put("sysver", DeviceUtils.getSystemVersion());
        urlCustomMap.put("sys", "android");

        urlCustomMap.put("deviceName", DeviceConstants.getDeviceModel());

        // The partner number is stored under both "partner" and "pn", and also in baseInfo, each
        // time from a separate call to getPartnerNo.
        urlCustomMap.put("pn", DeviceConstants.getPartnerNo(ctx));
        // The common parameters go with every request built with base params.
        OkhttpManager.setBaseParams(urlCustomMap);
      
        // Statistics start only after the network manager and its base parameters have been set.
        StatisticManager.initStatisticManager(ctx);
    }
}

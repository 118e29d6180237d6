/*
 * Process-wide holder of the live-stream server URL and its access token. connect works on a pool
 * thread: it fetches a token, then the stream URL, falling back to a locally stored value, and
 * passes the URL to connectDispatcher, which starts NBMTimerDispatcher and initializes NBMRoomAPI
 * with it. A token counts as valid for 30 minutes from when setToken2 accepted it.
 * refreshTokenAsync refetches the token only when stale but always refetches the stream setting.
 */
package com.sohu.sohuipc.control.rtp;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ThreadPoolUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.sohu.jch.rloud.util.ConsumerFunction;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.RLError;
import com.sohu.jch.rloudsdk.roomclient.NBMRoomAPI;
import com.sohu.jch.rloudsdk.roomclient.NBMTimerDispatcher;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMTimerParma;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.d.ModelParser;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.RtpStreamSettingDataModel;
import com.sohu.sohuipc.model.RtpStreamSettingModel;
import com.sohu.sohuipc.model.RtpStreamTokenDataModel;
import com.sohu.sohuipc.model.RtpStreamTokenModel;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuvideo.sdk.android.models.RemoteException;

import okhttp3.Request;

import org.json.JSONException;

public class RtpConnectionManager {
    // 直播地址
    private RtpStreamSettingModel streamSetting;
    // token
    private RtpStreamTokenModel token;
    /**
     * Milliseconds at which the current token was accepted; 0 after reset.
     */
    private long tokenTimestamp;

    /**
     * Private so the only instance is the one InstanceHolder creates.
     */
    private RtpConnectionManager() {
    }

    public static RtpConnectionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * app 启动 获取 rtp 信息， 提供连接使用
     */
    public void connect() {
        new NBMLogCat() {
            @Override
            public void logging(LogLevel logLevel, String contents) {
                LogUtils.d("RtpConnectionManager", "*****TEST " + contents);
            }
        };

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("RtpConnectionManager", "app 启动获取 实时token");
                // The token comes first; if it fails, only a log line results and the URL step
                // still runs.
                fetchToken();
                String streamUrl = fetchStreamUrl();
                if (StringUtils.isNotEmpty(streamUrl)) {
                    connectDispatcher(streamUrl);
                } else {
                    // Reached when the network gives no URL, for example on an empty response or a
                    // parse error.
                    String url = SystemPreferenceTools.getCachedToken(SohuIPCApplication.getInstance().getApplicationContext());
                    LogUtils.d("RtpConnectionManager", " dispatcher stream url from net is null, get url from native " + url);
                    if (StringUtils.isNotEmpty(url)) {
                        connectDispatcher(url);
                    } else {
                        LogUtils.d("RtpConnectionManager", " dispatcher stream url null");
                    }
                }

            }
        });
    }

    private String fetchStreamUrl() {
        Request okHttpRequest = ApiRequests.getStreamServer();
        OkhttpManager manager = new OkhttpManager();
        String response = manager.execute(okHttpRequest);
        // Returns null on an empty response, a parse error or missing data, and connect treats
        // null and empty alike.
        if (StringUtils.isEmpty(response)) {
            return null;
        }
        try {
            RtpStreamSettingDataModel dataModel = ModelParser.parseModel(RtpStreamSettingDataModel.class, response);
            if (dataModel != null && dataModel.getData() != null) {
                streamSetting = dataModel.getData();
                SystemPreferenceTools.setCachedString(SohuIPCApplication.getInstance().getApplicationContext(), streamSetting.getUrl());
                return streamSetting.getUrl();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void fetchToken() {
        Request okHttpRequest = ApiRequests.getStreamToken();
        OkhttpManager manager = new OkhttpManager();
        String response = manager.execute(okHttpRequest);
        // An empty response returns silently and leaves the current token untouched.
        if (StringUtils.isEmpty(response)) {
            return;
        }
        try {
            RtpStreamTokenDataModel dataModel = ModelParser.parseModel(RtpStreamTokenDataModel.class, response);
            if (dataModel != null && dataModel.getData() != null) {
                setToken2(dataModel.getData());
            } else {
                LogUtils.d("RtpConnectionManager", "实时token 获取失败 网络失败！ ");
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        } catch (RemoteException e) {
            LogUtils.e(e);
        }
    }

    private void connectDispatcher(String url) {
        int connectBackTime = SohuIPCApplication.getInstance().getApplicationContext().getResources().getInteger(R.integer.dispatcher_period);
        NBMTimerDispatcher instance = NBMTimerDispatcher.instance();
        instance.addConnectCallBack(new NBMTimerDispatcher.ConnectCallBack() {
            @Override
            public void errorCallBack(RLError error) {
                if (error != null) {
                    NBMLogCat.debug("dispatcher error: " + error.getErrorToString());
                }
                // After a dispatcher error, hasStreamUrl returns false and getStreamUrl returns
                // null until a URL is fetched or set again.
                streamSetting = null;
            }
        });

        instance.setHost(url, connectBackTime * 60);
        instance.startDispatcher();

        NBMTimerParma parma = new NBMTimerParma(5, 3000, 15000, 10000);

        // Both callbacks cast the SDK's result to Boolean; only the first reacts, by logging when
        // initialization fails.
        NBMRoomAPI.getInstance().initGlobalEnv(SohuIPCApplication.getInstance().getApplicationContext(), true, true, true, new ConsumerFunction() {
            @Override
            public void result(Object o) {
                handleResult((Boolean) o);
            }

            public void handleResult(Boolean result) {
                if (!result.booleanValue()) {
                    LogUtils.d("RtpConnectionManager", "初始化直播sdk 失败");
                }
            }
        }, new ConsumerFunction() {
            @Override
            public void result(Object o) {
                handleResult((Boolean) o);
            }

            public void handleResult(Boolean result) {

            }
        }, url, parma);
    }

    /**
     * 断开直播连接
     */
    public void disconnect() {
        // Stops the dispatcher first, then drops the room connection and clears room state.
        NBMTimerDispatcher.instance().diposeDispatcher();
        NBMRoomAPI.getInstance().disConnected();
        NBMRoomAPI.getInstance().clear();
    }

    /**
     * @return 是否已经获取到 直播地址
     */
    public boolean hasStreamUrl() {
        return streamSetting != null && StringUtils.isNotEmpty(streamSetting.getUrl());
    }

    public String getStreamUrl() {
        return streamSetting != null ? streamSetting.getUrl() : null;
    }

    public void setStreamUrl(String streamUrl) {
        // Creates an empty setting on demand, so a URL can be set before any fetch has succeeded.
        if (streamSetting == null) {
            streamSetting = new RtpStreamSettingModel();
        }
        streamSetting.setUrl(streamUrl);
    }

    public String getToken() {
        return token != null ? token.getToken() : null;
    }

    /**
     * Valid means a non-empty token accepted less than 1800000 ms ago: accepted at time T, it is
     * valid at T plus 29 minutes and stale at T plus 31. Math.abs also makes a clock moved back by
     * 30 minutes or more count as stale.
     */
    public boolean isTokenValid() {
        long currentTime = System.currentTimeMillis();
        // rtp token 30 分钟有效期
        return token != null && StringUtils.isNotEmpty(token.getToken()) && Math.abs(currentTime - tokenTimestamp) < (30 * 60 * 1000);
    }

    public void clearToken() {
        // tokenTimestamp is left as is, but isTokenValid still returns false because the token is
        // null.
        token = null;
    }

    /**
     * The access token that stream URLs carry.
     */
    public String getConnectionInfo() {
        return getToken();
    }

    /**
     * Drops the token, so the next play fetches a fresh one.
     */
    public void reset() {
        token = null;
        tokenTimestamp = 0;
    }

    public void setToken2(RtpStreamTokenModel token) {
        // A null or empty token is rejected, and the previous token and its timestamp stay.
        if (token == null || !StringUtils.isNotEmpty(token.getToken())) {
            LogUtils.d("RtpConnectionManager", "实时token 更新失败 " + getToken());
            return;
        }
        this.token = token;
        // The timestamp is taken on acceptance, so the 30-minute window starts when the token
        // arrives, not when it was requested.
        tokenTimestamp = System.currentTimeMillis();
        NBMRoomAPI.getInstance().setToken(this.token.getToken());
        NBMRoomAPI.getInstance().setTokenWithCloseWs(this.token.getToken());
        LogUtils.d("RtpConnectionManager", "实时token 更新成功 " + this.token.getToken());
    }

    public void refreshTokenAsync() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Runs synchronously on this pool thread, so the stream setting fetch starts only
                // after any token fetch has ended.
                refreshTokenIfNeeded();
                // update stream set anyway
                fetchStreamUrl();
            }
        });
    }

    /**
     * When the token is stale this fetches on the calling thread and blocks it; refreshTokenAsync
     * runs it on a pool thread instead.
     */
    public void refreshTokenIfNeeded() {
        if (!isTokenValid()) {
            LogUtils.d("RtpConnectionManager", "rtp token invalid, get new one! old is " + getToken());
            fetchToken();
        } else {
            LogUtils.d("RtpConnectionManager", "rtp token is valid, use old one! ");
        }
    }

    /**
     * Holder-class idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization gives exactly one instance even under concurrent first calls.
     */
    static class InstanceHolder {
        static RtpConnectionManager INSTANCE = new RtpConnectionManager();
    }

}

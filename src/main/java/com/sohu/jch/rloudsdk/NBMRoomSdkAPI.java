package com.sohu.jch.rloudsdk;

import android.content.Context;

import com.sohu.jch.rloud.util.ConsumerFunction;
import com.sohu.jch.rloudsdk.roomclient.NBMRoomAPI;
import com.sohu.jch.rloudsdk.roomclient.NBMRoomClient;
import com.sohu.jch.rloudsdk.roomclient.RLStreamConnectStateChanged;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMRoom;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMTimerParma;
import com.sohu.jch.rloudsdk.webrtcpeer.NBMMediaConfiguration;
import com.sohu.jch.rloudsdk.webrtcpeer.NBMRecorder;

import java.util.List;

import org.webrtc.AudioDataPipe;
import org.webrtc.EglBase;
import org.webrtc.GPUImage.NBMImgFaceunitFilter;
import org.webrtc.VideoRenderer;
import org.webrtc.jch.NBMVideoTrack;

/**
 * The implementation is reached through Builder, which takes it from NBMRoomAPI.getInstance().
 */
public interface NBMRoomSdkAPI {
    boolean isInitailed();

    boolean isFrontCamera();

    /**
     * 初始化全局变量
     *
     * @param context             上下文
     * @param enableLocalRecord   是否开启本地实时录制
     * @param enableNeteqProtocol 是否加密
     * @param enableRetry         房间断网重连
     * @param onEvicted           被其它客户端踢下线
     * @param onOnBack            切到后台 开启前台服务
     * @param wsBaseUrl           信令服地址
     */
    void initGlobalEnv(Context context,
                       boolean enableLocalRecord,
                       boolean enableNeteqProtocol,
                       boolean enableRetry,
                       ConsumerFunction<Boolean> onEvicted,
                       ConsumerFunction<Boolean> onOnBack,
                       String wsBaseUrl,
                       NBMTimerParma timerParma);

    /**
     * 初始化webrtc环境
     *
     * @param conetxt         上下文
     * @param eglContext      opengl上下文
     * @param mCallConfig     配置
     * @param localRenderer    渲染
     * @param localAudio       音频
     */
    @Deprecated
    void initializeWebRTCPeer(Context conetxt,
                              EglBase.Context eglContext,
                              NBMMediaConfiguration mCallConfig,
                              byte[] localRenderer,
                              byte[] localAudio);


    /**
     * 初始化webrtc环境
     *
     * @param eglContext      opengl上下文
     * @param configuration     配置
     * @param localScreenRend  录屏
     * @param localAudio       音频
     */

    void initializeWebRTCPeer(EglBase.Context eglContext,
                              NBMMediaConfiguration configuration,
                              byte[] localScreenRend,
                              byte[] localAudio,
                              boolean rotl);

    /**
     * @param streamid     streamid
     * @param callback     录制回调
     */
    void registerRecorder(String streamid, NBMRecorder callback);

    /**
     * @param renderId
     * @param callback
     */
    void unRegisterRecorder(String renderId, NBMRecorder callback);

    /**
     * 加入房间
     *
     * @param mRoom   房间信息
     * @param connect 连接类型
     */
    void joinRoom(NBMRoom mRoom, int connect);

    /**
     * 离开房间
     */
    void leaveRoom(boolean b, boolean b1);

    /**
     * 发送消息
     */
    void sendMessage(String roomId, String message);

    /**
     * 设置token
     *
     * @param token
     */
    void setToken(String token);

    /**
     * 获取token
     */
    String getToken();

    /**
     * 设置token （关闭ws，对内操作，重连使用）
     *
     * @param token
     */
    void setTokenWithCloseWs(String token);

    /**
     * 注册房间监听器
     *
     * @param listener
     */
    void addRoomListener(NBMRoomAPIListener listener);

    /**
     * 开始过路
     */
    void startBridge(String platform,
                     String channelId,
                     String accountId,
                     String channelToken,
                     NBMRoomClient.BridgeCallBack callBack);

    /**
     * 停止过路
     */
    void stopBridge(String bridgeId, String appId, String platform, NBMRoomClient.BridgeCallBack callBack);

    /**
     * 上报状态
     */
    void reportStatus(int waitTime, int num);

    /**
     * 发布视频
     *
     * @param streamId 唯一标识
     * @param audio    是否开启音频
     * @param video    是否开启视频
     */
    void publishVideo(String streamId, boolean audio, boolean video);

    /**
     * 发布视频
     *
     * @param streamId 唯一标识
     */
    void publishVideo(String streamId);

    /**
     * 取消发布视频
     */
    void unPublishedVideo();

    /**
     * 为视频添加渲染器（兼容老版本）
     *
     * @param nbmVideoTrack 视频流
     * @param render        渲染器
     */
    @Deprecated
    void attachRenderer(NBMVideoTrack nbmVideoTrack, VideoRenderer.Callbacks render);

    /**
     * 替换视频流本地渲染器
     *
     * @param origRenderer
     * @param newRenderer
     */
    void replaceRenderer(VideoRenderer.Callbacks origRenderer, VideoRenderer.Callbacks newRenderer, boolean assginOldVideo);

    /**
     * 替换视频流本地渲染器
     *
     * @param newRenderer
     * @param assignOldVideo
     */
    void replaceRenderer(VideoRenderer.Callbacks newRenderer, boolean assignOldVideo);

    /**
     * 订阅某个 SDP
     *
     * @param peerid 别人
     */
    void receiveVideoFrom(String peerid);

    /**
     * 设置音量
     *
     * @param streamId 流id
     * @param volume   音量
     */
    void setVolume(String streamId, double volume);

    /**
     * 取消订阅，全部取消
     *
     * @param streamId 唯一标识
     * @param video    是否关闭视频
     */
    void unSubScribeStream(String streamId, boolean video);

    /**
     * 取消订阅SDP
     *
     * @param nbmPeer
     * @param stored
     */
    @Deprecated
    void unSubScribePeer(NBMPeer nbmPeer, boolean stored);

    /**
     * 取消订阅SDP
     *
     * @param streamId 流id
     * @param mediaId  媒体流id
     */
    void unSubScribePeerFromReceive(String streamId, String mediaId);

    /**
     * 注册流状态变化
     *
     * @param disConnectError 流状态回调
     */
    void registerStreamStateChange(RLStreamConnectStateChanged disConnectError);

    /**
     * 订阅其他所有人
     *
     * @param audioon 是否订阅音频
     */
    void subScribeAllPeers(boolean audioon, boolean videron);

    /**
     * 取消订阅自己
     *
     * @param audioOnly 是否关闭音频
     */
    void unSubscribeAllPeers(boolean audioOnly);

    /**
     * 和 subscribeAllPeers 对应
     */
    void subScribeAllpeers();

    /**
     * 订阅媒体流
     */
    void subscribePeer(String streamid, boolean b, boolean b1);

    /**
     * 点击开启摄像头
     */
    void startVideo(String streamId);

    /**
     * 点击结束摄像头
     */
    void stopVideo(String streamId);

    /**
     * 点击开启音频
     */
    void startAudio(String streamId);

    /**
     * 点击结束音频
     */
    void stopAudio(String streamId);

    /**
     * 本地音频是否开启
     */
    boolean isLocalAudioEnble();

    /**
     * 切换摄像头
     */
    void selectCameraPosition();

    /**
     * 控制是否发布视频流
     */
    void enablePublishStream(boolean enable);

    /**
     * 控制是否订阅视频流
     */
    void enableSubscrible(boolean enable);

    /**
     * 获取当前摄像头的位置
     */
    NBMMediaConfiguration.NBMCameraPosition getCurCameraPosition();

    /**
     * 向本地流中添加一个自定义的音频数据监听器。
     *
     * @param streamId 本地流Id
     * @param callback 自定义的音频源。
     * @return 当返回true时，添加成功。当返回false时，添加失败。
     */
    boolean addAudioDataObserver(String streamId, AudioDataPipe.Callbacks callback);

    /**
     * 从本地流中移除自定义的音频数据监听器，回复正常状态。
     *
     * @param streamId 需要销毁的流Id
     */
    boolean removeAudioDataObserver(String streamId);

    /**
     * 房间昵称设置
     *
     * @param roomid
     * @param nbmRequestCallBack
     */
    void shareRoom(String roomid, NBMRequestCallBack<List<NBMPeer>> nbmRequestCallBack);

    /**
     * 结束昵称设置
     * @param roomid
     */
    void unShareRoom(String roomid);

    /**
     * 移除监听
     */
    void removeRoomListener();

    /**
     * 关闭已加入的房间
     * 释放 webrtc 内部资源
     */
    void close();

    /**
     * 取消业务类的监听
     * 取消推订阅
     * 取消心跳定时器
     */
    void disConnected();

    /**
     * 清空所有资源
     */
    void clear();

    /**
     * 获取faceUnity滤镜对象
     * @return NBMImgFaceunitFilter对象
     */
    NBMImgFaceunitFilter getImgFaceunityFilter();

    /**
     * 设置是否禁用美颜
     */
    void disableBeauty(boolean enable);

    /**
     * 设置手势识别数据
     * @param data string array to bytes
     */
    void setFaceUnityGesterData(byte[] data);

    /**
     * 设置美颜渲染器是否生效
     * @param enable enable
     */
    void enableFaceUnity(boolean enable);

    /**
     * 设置美颜类型
     * @param beautyType 美颜类型
     */
    void setFaceBeautyType(String beautyType);

    /**
     * 设置美颜json数据
     * @param data json bytes
     */
    void setFaceUnityPropData(byte[] data);

    /**
     * 摄像头朝向矫正
     * @param orientation orientation
     */
    void changeCameraOrientation(int orientation);

    /**
     * Holds the SDK reference in a static field, so every Builder instance reads and writes the
     * same reference.
     */
    public static class Builder {
        private static NBMRoomSdkAPI sdkAPI;

        public Builder() {
            // Runs on every construction and overwrites the shared field. The field is only read
            // through instance methods, so it is always assigned before use.
            sdkAPI = NBMRoomAPI.getInstance();
        }

        /**
         * Returns the reference fetched by the most recently constructed Builder, not one tied to
         * this Builder object.
         */
        public NBMRoomSdkAPI shareSDKInstance() {
            return sdkAPI;
        }

        /**
         * Forwards at once to the shared SDK and returns this so calls chain, e.g. new
         * Builder().setToken(token).shareSDKInstance().
         */
        public Builder setToken(String token) {
            sdkAPI.setToken(token);
            return this;
        }

        /**
         * Named disconnect here but delegates to disConnected; per its declaration that drops
         * listeners, subscriptions and the heartbeat timer.
         */
        public Builder disconnect() {
            sdkAPI.disConnected();
            return this;
        }

        /**
         * Delegates to clear, which per its declaration releases all resources. Chained calls
         * after it still reach the same shared reference.
         */
        public Builder clear() {
            sdkAPI.clear();
            return this;
        }
    }

    /**
     * Single-method result callback; shareRoom uses it with a List of NBMPeer.
     */
    public interface NBMRequestCallBack<T> {
        /**
         * Receives the finished value of the request, typed by T.
         */
        void result(T entity);
    }
}

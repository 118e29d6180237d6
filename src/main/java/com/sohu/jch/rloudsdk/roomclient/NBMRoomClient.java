/*
 * Room signaling client over a JSON-RPC websocket. It opens the socket in one of three ways:
 * directly, through a proxy address list, or through a dispatcher. It then sends room requests
 * such as joinRoom, publishStream, subscribeStream and addIceCandidate. Most requests are built on
 * the executor from the shared room (room name, local peer id) plus the current session id, and
 * failures go to roomVideoListener.connectionError, usually with a method-specific code. Server
 * notifications enter through onNotification, update the room model and fire listener callbacks,
 * and socket lifecycle events are forwarded to the same listener. The room must be set, by
 * constructor or joinRoom, before any request that reads it.
 */
package com.sohu.jch.rloudsdk.roomclient;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sohu.jch.rloud.util.Constants;
import com.sohu.jch.rloud.util.ConsumerFunction;
import com.sohu.jch.rloud.util.DeviceUtil;
import com.sohu.jch.rloud.util.LooperExecutor;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.RLError;
import com.sohu.jch.rloudsdk.jsonrpcws.JsonRpcNotification;
import com.sohu.jch.rloudsdk.jsonrpcws.JsonRpcWebsocketRequest;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMRoom;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMStream;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMTimerParma;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMWSAddress;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMBaseResult;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMLeaveRoomParameter;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMMsgParameters;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMOnRemoteIceParams;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMParticipantEvent;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMPublishStreamResponseResult;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMResultUser;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMRoomJoinedData;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMStreamError;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMUsersResult;
import com.sohu.jch.rloudsdk.roomclient.bean.model.UnpublishStreamResult;
import com.sohu.jch.rloudsdk.webrtcpeer.been.NBMStatsReport;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Two of the constructors register this client as the RLLifeTimeReport event target, so lifetime
 * events come back through the two report methods at the bottom.
 */
public class NBMRoomClient extends NBMBaseRoomClient implements NBMRoomClientITF, RLLifeTimeReport.RLLifeTimeEvent {

    /**
     * Receives all results, events and errors. It is package-visible and set to null by
     * removeListener, so most call sites check it before use.
     */
    NBMRoomListener.NBMRoomClientListener roomVideoListener;
    private NBMRoom room;
    /**
     * Empty keystore of the platform default type, initialised by load(null, null) in each
     * constructor.
     */
    private KeyStore keyStore;
    /**
     * Set only through useSelfSignedCertificate.
     */
    private boolean usingSelfSigned = false;
    /**
     * One Gson instance serves for request payloads, reply conversion and notification parsing.
     */
    private Gson gson;

    /**
     * Takes url, retry count, retry interval, request timeout and heartbeat interval from the room
     * and the timer parameters. A keystore failure here is only printed, not reported to the
     * listener.
     */
    public NBMRoomClient(Context context,
                         NBMRoom room,
                         NBMRoomListener.NBMRoomClientListener listener,
                         NBMTimerParma parma) {
        super(context, room.getRoomUrl(), parma.getRetryCount(), parma.getIntervalTime(), parma.getOutTime(), parma.getBeatTime());
        roomVideoListener = listener;
        this.room = room;
        gson = new Gson();
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A KeyStore must be loaded before use; loading from a null stream gives an empty
            // store.
            keyStore.load(null, null);
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        }
       RLLifeTimeReport.Builder.build().buildReport().setEvent(this);
    }

    /**
     * 构造方法，外部调用
     */
    public NBMRoomClient(Context context,
                         String url,
                         int retryCount,
                         int intervalTime,
                         int outTime,
                         int beatTime,
                         NBMRoomListener.NBMRoomClientListener listener) {
        // No room is set here, so joinRoom has to supply one before any request that reads room
        // runs.
        super(context, url, retryCount, intervalTime, outTime, beatTime);
        this.roomVideoListener = listener;
        gson = new Gson();
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            // Unlike the room-based constructor, a keystore failure is reported to the listener at
            // error level.
            roomVideoListener.connectionError(new RLError(2228485, e.getMessage(), RLError.RLErrorLevel.ERROR));
        }
    }

    /**
     * 构造方法，外部调用
     */
    public NBMRoomClient(Context context,
                         String url,
                         int retryCount,
                         int intervalTime,
                         int outTime,
                         int beatTime,
                         NBMRoomListener.NBMRoomClientListener listener,
                         LooperExecutor executor) {
        // The executor goes to the base class and is also assigned here; most request methods
        // queue their work on it.
        super(context, url, retryCount, intervalTime, outTime, beatTime, executor);
        this.roomVideoListener = listener;
        this.executor = executor;
        gson = new Gson();
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            roomVideoListener.connectionError(new RLError(2228485, e.getMessage(), RLError.RLErrorLevel.ERROR));
        }
        RLLifeTimeReport.Builder.build().buildReport().setEvent(this);
    }

    /**
     * 移除注册的Listener
     */
    public synchronized void removeListener(NBMRoomListener.NBMRoomClientListener listener) {
        // Clears the listener only when the argument is the registered one; any other listener is
        // ignored. The method is synchronized like onNotification, so the listener cannot be
        // cleared while a notification is being dispatched.
        if (this.roomVideoListener != null && this.roomVideoListener.equals(listener)) {
            this.roomVideoListener = null;
        }
    }

    public void requestAec() {
        RLAECOptionAction aecOptionAction = new RLAECOptionAction();
        aecOptionAction.checkAECOption(context, url, soketRequestOutTime, null, executor, token);
    }

    /**
     * 初始化socket连接
     */
    public void connect() {
        // Runs on the executor and takes one of three routes. A websocket url connects straight
        // away. A url containing "proxies" fetches an address list. Anything else goes through
        // dispatchProxy.
        executor.execute(() -> {
            Assert.assertNotNull(url);
            if (url == null) {
                return;
            }
            NBMLogCat.debug("NBMRoomClient.connect: " + url);
            if (isSocketurl()) {
                try {
                    connectWebSocket(url);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    if (roomVideoListener != null) {
                        roomVideoListener.connectionError(new RLError(2228993, e.getMessage(), RLError.RLErrorLevel.WARN));
                    }
                }
                return;
            }
            if (url.contains("proxies")) { //如果url是代理服务器地址，直接链接
                connectMultyWs();
                return;
            }
            dispatchProxy();
        });
    }

    private void connectMultyWs() {
        NBMLogCat.debug("NBMRoomClient.connectMultyWs: ");
        // The address callback may arrive after another route has already opened the socket; in
        // that case it does nothing.
        NBMTimerDispatcher.instance().requestAddresses(addresses -> {
            try {
                if (isSocketConnected()) {
                    return;
                }
                NBMLogCat.debug("NBMRoomClient.getDispatcherSycn: [addresses]-" + (addresses == null ? 0 : addresses.size()));
                if (addresses != null && addresses.size() > 0) {
                    List<String> urls = new ArrayList<>();
                    List<Integer> roundTrips = new ArrayList<>();
                    // Keeps at most the first three addresses, with urls and round trips at
                    // matching indexes. For example, delays "40", "x", "75" and a fourth "10" give
                    // round trips 40, 0 and 75, and the fourth address is dropped.
                    for (int i = 0; i < addresses.size() && i < 3; i++) {
                        urls.add(addresses.get(i).getUrl());
                        int roundTrip = 0;
                        try {
                            // An unparsable delay is logged and counted as 0; the address itself
                            // is still kept.
                            roundTrip = Integer.valueOf(addresses.get(i).getDelay());
                        } catch (NumberFormatException e) {
                            NBMLogCat.warn("NBMRoomClient.connectMultyWs: url: " + addresses.get(i).getUrl() + " delay: " + addresses.get(i).getDelay());
                        }
                        roundTrips.add(roundTrip);
                    }
                    connectWebSocket(urls, roundTrips);
                    return;
                }
                // Reached only when the address list is null or empty.
                roomVideoListener.connectionError(new RLError(2228229, "request not a server url", RLError.RLErrorLevel.WARN));
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure inside the callback, including one thrown by connectWebSocket, is
                // reported at error level with code 2228224.
                roomVideoListener.connectionError(new RLError(2228224, e.getMessage(), RLError.RLErrorLevel.ERROR));
            }
        });
    }

    /**
     * Connects to the fastest known address. When none is known, or the best one reports
     * NO_CONNECT, it falls back to fastConnect on the raw url.
     */
    @Deprecated
    private void getDispatcherSycn() {
        NBMLogCat.debug("NBMRoomClient.getDispatcherSycn: ");
        try {
            NBMWSAddress address = NBMTimerDispatcher.instance().getFasterAddress();
            if (address == null || address.getSpeed() == NBMWSAddress.NO_CONNECT) {
                fastConnect(url);
            } else {
                NBMLogCat.debug("fast speed : " + address.getSpeed());
                connectWebSocket(address.getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
            roomVideoListener.connectionError(new RLError(2228224, e.getMessage(), RLError.RLErrorLevel.ERROR));
        }
    }

    private void fastConnect(String dispatcherHost) {
        NBMLogCat.debug("NBMRoomClient.fastConnect: ");
        // Asks a dispatcher host for a server url and connects to it. The lifetime report marks
        // the dispatcher start before the request and marks it as got on both success and error,
        // so the measured span covers the whole lookup.
        NBMDispatchFastHost fastHost = new NBMDispatchFastHost();
        fastHost.setCallBack(new NBMDispatchFastHost.FastCallBack() {
            @Override
            public void onFastResult(String host) {
                try {
                    NBMLogCat.debug("NBMRoomClient.onFastResult: [url]-" + host);
                    RLLifeTimeReport.Builder.build().buildLifeDispatcher().gotDispatcher();
                    // A returned host that is not a valid URI is reported as an error.
                    connectWebSocket(host);
                } catch (URISyntaxException e) {
                    if (roomVideoListener != null) {
                        roomVideoListener.connectionError(new RLError(2228993, e.getMessage(), RLError.RLErrorLevel.ERROR));
                    }
                }
            }

            @Override
            public void onError(RLError error) {
                NBMLogCat.debug("NBMRoomClient.onError: [error]-" + error.getMsg());
                if (roomVideoListener != null) {
                    RLLifeTimeReport.Builder.build().buildLifeDispatcher().gotDispatcher();
                    roomVideoListener.connectionError(error);
                }
            }
        });
        RLLifeTimeReport.Builder.build().buildLifeDispatcher().startDispatcher();
        // The dispatcher url is passed through encodeTokenUrl, and the lookup is bounded by the
        // socket request timeout.
        fastHost.start(encodeTokenUrl(dispatcherHost), soketRequestOutTime);
    }

    public int getTimeOut() {
        // Same timeout that bounds the dispatcher lookup and is handed to the AEC check.
        return soketRequestOutTime;
    }

    /**
     * Single-method reply callback, so callers can pass lambdas; sendPublishVideo builds one that
     * way.
     */
    public interface ResponseCallback<T> {
        void callBack(T result);
    }

    public interface ResponseJoinRoomCallback extends ResponseCallback<NBMRoomJoinedData> {
    }

    /**
     * Stores the room first, then reports true at once if the socket is already open. Otherwise it
     * reports false and starts connect(). The later open is signalled through roomConnected in
     * onOpen, not through this callback.
     */
    public void joinRoom(NBMRoom room,ConsumerFunction<Boolean> connectionCallback){
        this.room = room;
        if(isSocketConnected()){
            connectionCallback.result(true);
        }else{
            connectionCallback.result(false);
            connect();
        }
    }

    /**
     * 第五步：注册 ---joinRoom
     */
    public void sendJoinRoom(ResponseCallback<NBMRoomJoinedData> callBack) {
        // Sends whatever session id is current; on success, the reply's session id replaces it.
        executor.execute(() -> {
            JsonObject info = new JsonObject();
            info.addProperty("device", DeviceUtil.getDeviceType());
            info.addProperty("version", Constants.getVersion());

            JsonObject params = new JsonObject();
            params.addProperty("userId", room.getLocalPeer().getId());
            params.addProperty("roomId", room.getName());
            params.add("info", info);
            params.addProperty("sessionId", getSessionId());
            NBMLogCat.debug("NBMRoomClient.sendJoinRoom: lifeTime");
            send("joinRoom", params, new JsonRpcWebsocketRequest.CallBack<NBMUsersResult>(true, NBMUsersResult.class) {
                @Override
                public void callBack(RLError error, NBMUsersResult result) {
                    NBMLogCat.debug("NBMRoomClient.sendJoinRoom, callBack: lifeTime");
                    if (error != null) {
                        if (roomVideoListener != null) {
                            // The server error keeps its message but takes this method's code.
                            roomVideoListener.connectionError(error.setErrorCode(2229506));
                        }
                        return;
                    }
                    // With a null callback the reply is dropped entirely: the session is not
                    // stored and no peers are added to the room.
                    if (callBack == null) return;
                    if (result != null) {
                        setSession(result.getSessionId());
                        // Only peers that are new to this room are returned, so the joined data
                        // lists the remote users the caller has not seen yet.
                        ArrayList<NBMPeer> mPeers = addUserOnJoinedRoom(result);
                        NBMRoomJoinedData data = new NBMRoomJoinedData(mPeers, result.getIceservers(), result.getReport());
                        callBack.callBack(data);
                    } else {
                        roomVideoListener.connectionError(new RLError(2229250, "result is null", RLError.RLErrorLevel.ERROR));
                    }
                }
            });
        });
    }

    /**
     * 同步房间成员
     */
    public void sendSyncRoom(ResponseCallback<Boolean> callBack) {
        // Same payload as joinRoom, sent under syncRoom. The reply refreshes the session and
        // merges every listed user through addUserOnSyncRoom, then true is reported.
        executor.execute(() -> {
            JsonObject info = new JsonObject();
            info.addProperty("device", DeviceUtil.getDeviceType());
            info.addProperty("version", Constants.getVersion());

            JsonObject params = new JsonObject();
            params.addProperty("userId", room.getLocalPeer().getId());
            params.addProperty("roomId", room.getName());
            params.add("info", info);
            params.addProperty("sessionId", getSessionId());
            NBMLogCat.debug("NBMRoomClient.sendJoinRoom: lifeTime");
            send("syncRoom", params, new JsonRpcWebsocketRequest.CallBack<NBMUsersResult>(true, NBMUsersResult.class) {
                @Override
                public void callBack(RLError error, NBMUsersResult result) {
                    NBMLogCat.debug("NBMRoomClient.sendJoinRoom, callBack: lifeTime");
                    if (error != null) {
                        if (roomVideoListener != null) {
                            roomVideoListener.connectionError(error.setErrorCode(2229520));
                        }
                        return;
                    }
                    // A null callback again skips both the session update and the merge.
                    if (callBack == null) return;
                    if (result != null) {
                        setSession(result.getSessionId());
                        addUserOnSyncRoom(result.getValue());
                        callBack.callBack(true);
                    } else {
                        roomVideoListener.connectionError(new RLError(2229250, "result is null", RLError.RLErrorLevel.ERROR));
                    }
                }
            });
        });
    }

    /**
     *  第八步:  发布创建视频流数据 ---publishStream
     */
    public void sendPublishRoom(String streamId, String sdp, boolean doLoopback, String rtmpUrl, ResponseCallback<NBMPublishStreamResponseResult> callBack, boolean enableVideo, boolean enableAudio, long session) {
        // Unlike the executor-based requests, the path through sendStreamInternal builds and sends
        // the request on the caller's thread.
        sendStreamInternal("publishStream", streamId, sdp, doLoopback, rtmpUrl, callBack, enableVideo, enableAudio, session);
    }

    /**
     * Sends a local SDP offer: "publishStream" for a stream of the local peer, "subscribeStream"
     * for a remote one. The reply reaches callBack as a JSONObject holding "sdpAnswer".
     */
    public void sendPublishVideo(SessionDescription description, String streamId, boolean isChat, ResponseCallback<JSONObject> callBack) {
        NBMLogCat.debug("NBMRoomClient.sendPublishVideo: " + streamId + " chat " + isChat);
        // Adapts the typed reply to org.json by a Gson round trip: the result is serialised to a
        // string and reparsed, so JSON keys follow the result class's field names.
        ResponseCallback<NBMPublishStreamResponseResult> answer = result -> {
            try {
                callBack.callBack(new JSONObject(gson.toJson(result)));
            } catch (JSONException e) {
                roomVideoListener.connectionError(new RLError(RLErrorCode.JSON_KEY_ERROR, e.getMessage(), RLError.RLErrorLevel.ERROR));
            }
        };
        // A stream id owned by the local peer means publish; any other id is treated as a remote
        // stream to subscribe to. Both paths pass session 0.
        NBMStream stream = room.getLocalPeer().getStreamById(streamId);
        if (stream != null) {
            // Audio and video flags come from the local stream's params, and loopback is off.
            sendPublishRoom(streamId, description.description, false, room.getRtmpUrl(), answer,
                    stream.getParams().isVideo(), stream.getParams().isAudio(), 0);
        } else {
            sendReceiveVideoFrom(streamId, description.description, answer, 0);
        }
    }

    public void resetStream(String streamId, String sdpOfferStr, boolean doLoopback, String rtmpUrl, ResponseCallback<NBMPublishStreamResponseResult> callBack, boolean enableVideo, boolean enableAudio, long session) {
        // Same request shape as publishStream, sent under resetStream, with the caller's session
        // stamped on the reply.
        sendStreamInternal("resetStream", streamId, sdpOfferStr, doLoopback, rtmpUrl, callBack, enableVideo, enableAudio, session);
    }

    public void sendStartBridge(String rtmpUrl, String userId,String streamId, String roomId, BridgeCallBack bridgeCallBack) {
        // Sends startBridge with the rtmp url nested in options. bridgeDone fires only on success,
        // and only while both the listener and bridgeCallBack are non-null; the string result is
        // not read.
        executor.execute(() -> {
           JsonObject params = new JsonObject();
           params.addProperty("streamId", streamId);
           params.addProperty("roomId", roomId);
           params.addProperty("userId", userId);
           params.addProperty("sessionId", getSessionId());
           JsonObject options = new JsonObject();
           options.addProperty("rtmpUrl", rtmpUrl);
           params.add("options", options);
           send("startBridge", params, new JsonRpcWebsocketRequest.CallBack<String>(true, String.class) {
               @Override
               public void callBack(RLError error, String result) {
                   if (error != null) {
                       if (roomVideoListener != null) {
                           roomVideoListener.connectionError(error.setErrorCode(2229507));
                       }
                   } else {
                       if (roomVideoListener != null) {
                           NBMLogCat.debug("start bridge success.");
                           if (bridgeCallBack != null) {
                             bridgeCallBack.bridgeDone();
                           }
                       }
                   }
               }
           });
        });
    }

    public void sendStopBridge(String streamId, String roomId,String userId,BridgeCallBack bridgeCallBack) {
        // Counterpart of sendStartBridge without options; failures use code 2229508, and
        // bridgeDone follows the same non-null rule.
        executor.execute(() -> {
            JsonObject params = new JsonObject();
            params.addProperty("streamId", streamId);
            params.addProperty("roomId", roomId);
            params.addProperty("sessionId", getSessionId());
            params.addProperty("userId", userId);
            send("stopBridge", params, new JsonRpcWebsocketRequest.CallBack<NBMBaseResult>(true, NBMBaseResult.class) {
                @Override
                public void callBack(RLError error, NBMBaseResult result) {
                    if (error != null) {
                        if (roomVideoListener != null) {
                            roomVideoListener.connectionError(error.setErrorCode(2229508));
                        }
                    } else {
                        NBMLogCat.debug("stop bridge success.");
                        if (roomVideoListener != null && bridgeCallBack != null) {
                            bridgeCallBack.bridgeDone();
                        }
                    }
                }
            });
        });
    }

    /**
     * 发送IceCandidate对象
     */
    public void sendIceCandidate(String streamName, IceCandidate candidate) {
        // Builds the candidate as sdpMid, sdpMLineIndex and candidate, where candidate carries the
        // IceCandidate's sdp line. streamName selects the stream the candidate belongs to.
        executor.execute(() -> {
            JsonObject candidateJson = new JsonObject();
            candidateJson.addProperty("sdpMid", candidate.sdpMid);
            candidateJson.addProperty("sdpMLineIndex", candidate.sdpMLineIndex);
            candidateJson.addProperty("candidate", candidate.sdp);

            JsonObject params = new JsonObject();
            params.addProperty("roomId", room.getName());
            params.addProperty("userId", room.getLocalPeer().getId()); //必填
            params.addProperty("streamId", streamName);
            params.add("candidate", candidateJson);
            params.addProperty("sessionId", getSessionId());
            gson.toJson(params);
            send("addIceCandidate", params, new JsonRpcWebsocketRequest.CallBack<NBMBaseResult>(true, NBMBaseResult.class) {
                @Override
                public void callBack(RLError error, NBMBaseResult result) {
                    if (error != null) {
                        if (roomVideoListener != null) {
                            roomVideoListener.connectionError(error.setErrorCode(2229509));
                        }
                    } else {
                        // A successful reply is only logged.
                        NBMLogCat.debug("ice response : " + result);
                    }
                }
            });
        });
    }

    /**
     * 第六步：纯拉流 ---subscribeStream
     */
    public void sendReceiveVideoFrom(String streamName, String sdpOffer, ResponseCallback<NBMPublishStreamResponseResult> callBack, long session) {
        // Subscribes to a remote stream with only the sdp offer in options; publish, by contrast,
        // also sends media and bridge flags.
        executor.execute(() -> {
            JsonObject options = new JsonObject();
            options.addProperty("sdpOffer", sdpOffer);

            JsonObject params = new JsonObject();
            params.addProperty("roomId", room.getName());
            params.addProperty("userId", room.getLocalPeer().getId());
            params.addProperty("streamId", streamName);
            params.add("options", options);
            params.addProperty("sessionId", getSessionId());
            NBMLogCat.debug("NBMRoomClient.sendReceiveVideoFrom: lifeTime " + streamName);
            send("subscribeStream", params, new JsonRpcWebsocketRequest.CallBack<NBMPublishStreamResponseResult>(true, NBMPublishStreamResponseResult.class) {
                @Override
                public void callBack(RLError error, NBMPublishStreamResponseResult result) {
                    NBMLogCat.debug("NBMRoomClient.sendReceiveVideoFrom: lifeTime callBack: ");
                    if (error != null) {
                        if (roomVideoListener != null) {
                            roomVideoListener.connectionError(error.setErrorCode(2229510));
                        }
                    } else {
                        // The caller's session value is written onto the reply before it is handed
                        // back, so the callback sees the same session it passed in.
                        result.setSession(session);

                        callBack.callBack(result);
                    }
                }
            });
        });
    }

    //取消发布流 ---unpublishStream
    public void sendUnpublishVideo(String streamId) {
        // Fire-and-forget: success is silent, and only failures reach the listener, with code
        // 2229511.
        executor.execute(() -> {
            JsonObject params = new JsonObject();
            params.addProperty("roomId", room.getName());
            params.addProperty("userId", room.getLocalPeer().getId());
            params.addProperty("streamId", streamId);
            params.addProperty("sessionId", getSessionId()); //必填
            send("unpublishStream", params, new JsonRpcWebsocketRequest.CallBack<NBMBaseResult>(true, NBMBaseResult.class) {
                @Override
                public void callBack(RLError error, NBMBaseResult result) {
                    if (error != null) {
                        if (roomVideoListener != null) {
                            roomVideoListener.connectionError(error.setErrorCode(2229511));
                        }
                    }
                }
            });
        });
    }

    public void unsubscribeFromPeer(String streamId, ResponseCallback callBack) {
        executor.execute(() -> {
            JsonObject params = new JsonObject();
            params.addProperty("roomId", room.getName());
            params.addProperty("userId", room.getLocalPeer().getId());
            params.addProperty("streamId", streamId);
            params.addProperty("sessionId", getSessionId());
            // Sent with false as the request callback's first flag, unlike most requests here;
            // failures are reported with code 2229513.
            send("unsubscribeStream", params, new JsonRpcWebsocketRequest.CallBack<NBMBaseResult>(false, NBMBaseResult.class) {
                @Override
                public void callBack(RLError error, NBMBaseResult result) {
                    if (error != null) {
                        if (roomVideoListener != null) {
                            roomVideoListener.connectionError(error.setErrorCode(2229513));
                        }
                    }


                }
            });
        });
    }

    /**
     * 离开房间 ---leaveRoom
     */
    public void leaveRoom(ResponseCallback<String> callback) {
        executor.execute(() -> {
            JsonObject params = new JsonObject();
            params.addProperty("roomId", room.getName());
            params.addProperty("userId", room.getLocalPeer().getId());
            params.addProperty("sessionId", getSessionId());

            // On success the reply's session id goes to callback. A failure is reported at warning
            // level with code 2229512.
            send("leaveRoom", params, new JsonRpcWebsocketRequest.CallBack<NBMBaseResult>(true, NBMBaseResult.class) {
                @Override
                public void callBack(RLError error, NBMBaseResult result) {
                    if (error != null) {
                        if (roomVideoListener != null) {
                            roomVideoListener.connectionError(error.setErrorCode(2229512).setLevel(RLError.RLErrorLevel.WARN));
                        }
                    } else {
                        callback.callBack(result.getSessionId());
                    }
                }
            });
        });
    }

    public void sendReportStats(NBMStatsReport stats, String streamId) {

        // Passes false for syn.
        sendReportStatsInternal(stats, streamId,false);
    }

    private void sendReportStatsInternal(NBMStatsReport stats, String streamId, boolean syn) {
        // Serialises the stats object into a JSON tree under "stats", and syn is forwarded as
        // send's last argument. Errors reach the listener with their original code.
        executor.execute(() -> {
            JsonObject params = new JsonObject();
            params.addProperty("userId", room.getLocalPeer().getId());
            params.addProperty("roomId", room.getName());
            params.addProperty("streamId", streamId);
            params.addProperty("sessionId", getSessionId()); //必传
            JsonElement json = gson.toJsonTree(stats);
            params.add("stats", json);
            send("reportStats", params, new JsonRpcWebsocketRequest.CallBack<NBMUsersResult>(true, NBMUsersResult.class) {
                @Override
                public void callBack(RLError error, NBMUsersResult result) {
                    if (error != null) {
                        if (roomVideoListener != null) {
                            roomVideoListener.connectionError(error);
                        }
                    }
                }
            },syn);
        });
    }

    /**
     * 清理房间数据
     */
    public void clearPeerData() {
        // Queued on the executor, so it runs after any requests already queued. It empties the
        // room and switches lifetime reporting off.
        executor.execute(()->{
            room.clear();
            RLLifeTimeReport.Builder.build().buildReport().setReportAble(false);
        });
    }

    @Override
    public void disconnect(boolean isErrorRetried) {
        // The override passes false as the second argument of the base two-argument disconnect.
        super.disconnect(isErrorRetried,false);
    }

    public void disconnect() {
        // Calls the base one-argument method directly, bypassing the override above.
        super.disconnect(false);
    }
    /**
     * 设置token
     */
    @Override
    public void setToken(String token) {
        NBMLogCat.debug("NBMRoomClient.setToken: " + token);
        // requestAec reads the token at call time, so the token must be set before that call to be
        // included.
        this.token = token;
    }

    private void sendStreamInternal(String methodName, String streamId, String sdpOffer, boolean doLoopback, String rtmpUrl, ResponseCallback<NBMPublishStreamResponseResult> callBack, boolean enableVideo, boolean enableAudio, long session) {
        // Bridging is on whenever rtmpUrl is non-empty. For example, null or "" gives bridge
        // false, and "abc" gives true.
        boolean enableBridge = !(rtmpUrl == null || rtmpUrl.equals(""));

        JsonObject options = new JsonObject();
        options.addProperty("sdpOffer", sdpOffer);
        options.addProperty("doLoopback", doLoopback);
        options.addProperty("audio", enableAudio);
        options.addProperty("video", enableVideo);
        // rtmpUrl is sent as given even when bridging is off; a null value becomes JSON null.
        options.addProperty("rtmpUrl", rtmpUrl);
        options.addProperty("bridge", enableBridge);

        JsonObject params = new JsonObject();
        params.addProperty("roomId", room.getName());
        params.addProperty("userId", room.getLocalPeer().getId());
        params.addProperty("streamId", streamId);
        params.add("options", options);
        params.addProperty("sessionId", getSessionId());
        NBMLogCat.debug("NBMRoomClient.sendStreamInternal sdp: lifeTime");
        send(methodName, params, new JsonRpcWebsocketRequest.CallBack<NBMPublishStreamResponseResult>(true, NBMPublishStreamResponseResult.class) {
            @Override
            public void callBack(RLError error, NBMPublishStreamResponseResult result) {
                NBMLogCat.debug("NBMRoomClient.sendStreamInternal sdp callBack  lifeTime: ");
                if (error != null) {
                    if (roomVideoListener != null) {
                        roomVideoListener.connectionError(error.setErrorCode(2229515));
                    }
                } else {
                    // The session is stamped only when there is a callback to receive the reply.
                    if (callBack != null) {
                        result.setSession(session);
                        callBack.callBack(result);
                    }
                }
            }
        });
    }

    private void sendStreamInternal(String methodName, String streamId, String sdpOffer, boolean doLoopback, String rtmpUrl, ResponseCallback<NBMPublishStreamResponseResult> callBack, boolean enableVideo, long session) {
        // Overload that sets audio to true.
        sendStreamInternal(methodName, streamId, sdpOffer, doLoopback, rtmpUrl, callBack, enableVideo, true, session);
    }

    //房间已有用户，具体处理
    final ArrayList<NBMPeer> addUserOnJoinedRoom(NBMUsersResult nbmUsersResult) {
        // Returns only peers created for this join. For example, user A in this room, B in another
        // room and C already in the room give a list holding A alone.
        ArrayList<NBMPeer> peers = new ArrayList<>();
        if (nbmUsersResult.getValue() == null || nbmUsersResult.getValue().size() <= 0) {
            return peers;
        }
        for (NBMResultUser user : nbmUsersResult.getValue()) {
            if (!room.getName().equals(user.getRoomId())) { //不属于自己的房间，跳过
                continue;
            }
            if (room.isContainedPeer(user.getUserId())) {//判断是已经在房间的user
                continue;
            }
            // Finds or creates the remote peer and attaches every stream the server listed for
            // that user.
            NBMPeer peer = addRemotePeer(user.getUserId()); //房间添加peer方法
            for (NBMStream stream : user.getStreams()) {
                peer.addStream(stream);
            }
            peers.add(peer);
        }
        return peers;
    }

    //房间已有用户，具体处理
    final ArrayList<NBMPeer> addUserOnSharedRoom(ArrayList<NBMResultUser> users) {
        // Adds every listed user as a new remote peer with no room or duplicate check, and returns
        // them in reply order.
        ArrayList<NBMPeer> peers = new ArrayList<>();
        if (users == null) return peers;
        for (NBMResultUser user : users) {
            NBMPeer peer = new NBMPeer(user.getUserId());
            for (NBMStream stream : user.getStreams()) {
                peer.addStream(stream);
            }
            room.addRemotePeer(peer);
            peers.add(peer);
        }
        return peers;
    }

    //房间已有用户，具体处理
    final void addUserOnSyncRoom(ArrayList<NBMResultUser> users) {
        // Hands each user, with its streams, to updateAddRemotePeer, leaving the merge with
        // existing peers to the room; nothing is returned.
        if (users == null) return;
        for (NBMResultUser user : users) {
            NBMPeer peer = new NBMPeer(user.getUserId());
            for (NBMStream stream : user.getStreams()) {
                peer.addStream(stream);
            }
            room.updateAddRemotePeer(peer);
        }
    }

    private NBMPeer addRemotePeer(String userId) {
        return addPeer(userId, false);
    }

    /**
     * With local true the lookup uses getPeerById, otherwise only remote peers. A missing peer is
     * created and added as a remote peer whatever the flag.
     */
    private NBMPeer addPeer(String userId, boolean local) {
        NBMPeer peer = local ? room.getPeerById(userId) : room.getRemotePeerById(userId);
        if (peer == null) {
            peer = new NBMPeer(userId);
            room.addRemotePeer(peer);
        }
        return peer;
    }


    //用户加入房间，具体处理
    private boolean addUserOnParticipantJoined(String userId, String roomId) {
        boolean error = true;
        if (room.getName().equals(roomId)) { //另一个user加入房间了
            if (!userId.equals(room.getLocalPeer().getId())) {
                error = false;
                addRemotePeer(userId);
                return error;
            }
        }
        return error;
    }

    //发布流，房间处理
    private NBMPeer addUserOnParticipantPublished(NBMParticipantEvent event) {

        // The lookup uses local true, so a publish event for any known peer reuses that peer; an
        // unknown user is created as a remote peer.
        NBMPeer peer = addPeer(event.getUserId(), true); //房间添加peer方法
        peer.setRtmpUrl(event.getRtmpUrl());
        // A fresh stream object is built from the event each time and added to the peer, with the
        // event's rtmp url set on both the peer and the stream.
        NBMStream stream = new NBMStream();
        stream.setRtmpUrl(event.getRtmpUrl());
        stream.setStreamId(event.getStreamId());
        stream.setParams(event.getParams());
        NBMLogCat.debug("Vcodec: addUserOnParticipantPublished  " + event.getStreamId() + "  " + (event.getParams().getVcodec() == null ? "null" : event.getParams().getVcodec().name()) + "  " + event.getParams().isVideo());
        peer.addStream(stream);
        return peer;
    }

    private void remotePeerJoined(NBMResultUser usr) {
        boolean error = false;
        // A join is accepted only when the user id is set, differs from the local peer and the
        // room id matches. For example, a notice about the local user or about another room is
        // logged as a warning. The peer is not added to the room here; the listener only gets
        // participantJoined.
        if (usr.getUserId() != null && !room.getLocalPeer().getId().equals(usr.getUserId())) { //判断发送者id 等于 本地Id
            if (room.getName().equals(usr.getRoomId())) {
                error = false;
            } else {
                error = true;
            }
        } else {
            error = true;
        }

        if (error) {
            NBMLogCat.warn("NBMRoomClient.remotePeerJoined: something wrong for usr : " + usr.getUserId());
        } else {
            if (roomVideoListener != null) {
                roomVideoListener.participantJoined(usr); //参加者加入，回调
            }
        }
    }

    //被踢出房间
    private void onEvicted(NBMLeaveRoomParameter roomId) {
        NBMLogCat.debug("NBMRoomClient.onEvicted: [user]  -" + roomId.getRoomId() + "roomId -- " + roomId.getRoomId());
        //判断房间
        if (roomId.getRoomId() != null && roomId.getRoomId().equals(room.getName())) {
            if (room.getLocalPeer().getId().equals(roomId.getUserId())) {
                //本地被踢
                roomVideoListener.onEvicted(room.getLocalPeer(), true);
            } else {
                //判断peerId
                NBMPeer peer = room.getRemotePeerById(roomId.getUserId());
                if (peer != null) {
                    //远端被踢
                    roomVideoListener.onEvicted(peer, false);
                }
            }
        }
    }

    private void onParticipantPublished(NBMParticipantEvent event) {
        NBMPeer peer = addUserOnParticipantPublished(event); //发布流房间处理
        // The listener needs no null check here: onNotification returns early when it is null and
        // is synchronized with removeListener.
        roomVideoListener.participantPublished(peer); //发布流，回调
    }

    private void onUserLeave(NBMLeaveRoomParameter params) {
        //判断peerId
        NBMPeer peer = room.getRemotePeerById(params.getUserId());
        if (peer != null) {
            roomVideoListener.participantLeft(peer); //远端离开，参加者离开，回调
        }
    }

    private void onParticipantUnpublished(UnpublishStreamResult result) {
        NBMPeer peer = room.getRemotePeerById(result.getUserId());
        if (peer != null) {
            // Only the first stream id in the list is reported; with streams s1 and s2,
            // participantUnpublished sees s1 alone.
            String streamId = result.getStreams().get(0);
            NBMLogCat.debug("onParticipantUnpublished " + result.getUserId() + "  " + streamId);
            if (streamId != null) {
                roomVideoListener.participantUnpublished(peer, streamId);
            }
        }
    }

    public NBMRoom getRoom() {
        return room;
    }

    public void useSelfSignedCertificate(boolean activate) {
        this.usingSelfSigned = activate;
    }

    /*公开方法*/
    /**
     * 本地添加流
     */
    @Override
    public void addLocalStream(NBMStream stream) {
        // sendPublishVideo later checks the local peer's streams to choose publish over subscribe,
        // so a stream must be added here before its offer is sent.
        room.getLocalPeer().addStream(stream);
    }

    /**
     * 移除房间内吗的本地流
     */
    @Override
    public void removeLocalStream(String streamId) {
        NBMLogCat.debug("remove local stream : " + streamId);
        room.removeStreamId(streamId);
    }

    /**
     * 移除远端流
     */
    @Override
    public void removeStream(String streamId) {
        // Same room call as removeLocalStream, without the log line.
        room.removeStreamId(streamId);
    }

    /**
     * 添加远端的对等端
     */
    @Override
    public void addRemotePeer(NBMPeer peer) {
        room.addRemotePeer(peer);
    }

    /**
     * 移除远端的对等端
     */
    @Override
    public void removePeer(NBMPeer peer) {
        room.removePeer(peer);
    }

    /**
     * 移除本地对等端
     */
    @Override
    public void removeLocalPeer() {
        room.removePeer(room.getLocalPeer());
    }

    @Override
    public void sendMessage(String msg, String to) {
        executor.execute(() -> {
            // Carries no sessionId, unlike the other room requests, and passes true as send's last
            // argument. Errors reach the listener with their original code.
            JsonObject params = new JsonObject();
            params.addProperty("roomId", room.getName());
            params.addProperty("userId", room.getLocalPeer().getId());
            params.addProperty("msg", msg);
            params.addProperty("to", to);
            send("sendMessage", params, new JsonRpcWebsocketRequest.CallBack<NBMBaseResult>(false, NBMBaseResult.class) {
                @Override
                public void callBack(RLError error, NBMBaseResult result) {
                    if (error != null) {
                        if (roomVideoListener != null) {
                            roomVideoListener.connectionError(error);
                        }
                    }
                }
            },true);
        });
    }

    @Override
    public void sendShareRoom(String roomId, String userId, ResponseCallback<NBMRoomJoinedData> callback) {
        executor.execute(() -> {
            // Requests a share into roomId; "from" is the current room's name.
            JsonObject params = new JsonObject();
            params.addProperty("roomId", roomId);
            params.addProperty("userId", userId);
            params.addProperty("from", room.getName());
            JsonObject info = new JsonObject();
            info.addProperty("device", DeviceUtil.getDeviceType());
            info.addProperty("version", Constants.getVersion());
            params.add("info", info);

            send("shareRoom", params, new JsonRpcWebsocketRequest.CallBack<NBMUsersResult>(true, NBMUsersResult.class) {
                @Override
                public void callBack(RLError error, NBMUsersResult result) {
                    if (error != null) {
                        if (roomVideoListener != null) {
                            roomVideoListener.connectionError(error.setErrorCode(2229518));
                        }
                    } else {
                        // Every user in the reply becomes a remote peer of the current room. The
                        // callback receives only those peers, with no ice servers or report.
                        ArrayList<NBMPeer> mPeers = addUserOnSharedRoom(result.getValue());
                        if (callback != null) {
                            NBMRoomJoinedData data = new NBMRoomJoinedData(mPeers);
                            callback.callBack(data);
                        }
                    }
                }
            });
        });
    }

    @Override
    public void sendUnshareRoom(String roomId, String userId) {
        executor.execute(() -> {
            // Counterpart of sendShareRoom with the same from, roomId and userId fields; only
            // failures are reported, with code 2229519.
            JsonObject params = new JsonObject();
            params.addProperty("from", room.getName());
            params.addProperty("roomId", roomId);
            params.addProperty("userId", userId);

            send("unshareRoom", params, new JsonRpcWebsocketRequest.CallBack<NBMBaseResult>(true, NBMBaseResult.class) {
                @Override
                public void callBack(RLError error, NBMBaseResult result) {
                    if (error != null) {
                        if (roomVideoListener != null) {
                            roomVideoListener.connectionError(error.setErrorCode(2229519));
                        }
                    }
                }
            });
        });
    }

    @Override
    public synchronized void onNotification(JsonRpcNotification notification) {
        RoomNotification nr = new RoomNotification(notification);
        NBMLogCat.debug("receive noti : " + gson.toJson(nr.getParams()));
        // Notifications arriving while no listener is registered are logged and then lost; nothing
        // is queued.
        if (roomVideoListener == null) return;
        RoomNotification.NotifcationMethod type = null;
        try {
            // valueOf throws IllegalArgumentException for any name not in the enum.
            type = RoomNotification.NotifcationMethod.valueOf(nr.getMethod());
        } catch (IllegalArgumentException e) {
            NBMLogCat.warn("NBMRoomClient.onNotification: unknow mothod  error: " + e.getMessage());
            return;
        }
        try {
            switch (type) {
                case onIceCandidate: {
                    NBMOnRemoteIceParams iceParams = gson.fromJson(nr.getParams(), NBMOnRemoteIceParams.class);
                    roomVideoListener.iceCandidateReceived(iceParams);
                }
                break;
                case joinUser: {
                    NBMResultUser user = gson.fromJson(nr.getParams(), NBMResultUser.class);
                    remotePeerJoined(user);
                }
                break;
                case publishStream: {
                    NBMLogCat.debug("NBMRoomClient.onNotification: " + nr.getParams().toString());
                    NBMParticipantEvent event = gson.fromJson(nr.getParams(), NBMParticipantEvent.class);
                    onParticipantPublished(event);
                }
                break; //发布视频事件
                case leaveUser: {
                    NBMLeaveRoomParameter user = gson.fromJson(nr.getParams(), NBMLeaveRoomParameter.class);
                    onUserLeave(user);
                }
                break;
                case unpublishStream: {
                    UnpublishStreamResult unpublish = gson.fromJson(nr.getParams(), UnpublishStreamResult.class);
                    onParticipantUnpublished(unpublish);
                }
                break;
                case sendMessage: {
                    NBMMsgParameters msgParameters = gson.fromJson(nr.getParams(), NBMMsgParameters.class);
                    roomVideoListener.onMessage(msgParameters);
                }
                break;
                case streamError: {
                    NBMStreamError streamError = gson.fromJson(nr.getParams(), NBMStreamError.class);
                    roomVideoListener.rtmpStreamError(streamError);
                }

                break;
                case roomClosed:
                case streamDisconnected:
                    break;
                case evicted: {//向上通知
                    NBMLogCat.debug("notify case :  participantEvicted");
                    NBMLeaveRoomParameter params = gson.fromJson(nr.getParams(), NBMLeaveRoomParameter.class);
                    onEvicted(params);
                }
                break;
                case mediaError:
                    // The "error" parameter's text is reported with code 2229516.
                    JsonElement error = nr.getParams().get("error");
                    roomVideoListener.connectionError(new RLError(2229516, error == null ? null : error.getAsString(), RLError.RLErrorLevel.ERROR));
                    break;
                default:
                    roomVideoListener.connectionError(new RLError(2229504, "unknow error", RLError.RLErrorLevel.WARN));
                    break;
            }
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException raised while handling is caught here, and it is
            // reported with code 2229517; other exceptions propagate to the caller.
            roomVideoListener.connectionError(new RLError(2229517, e.getMessage(), RLError.RLErrorLevel.ERROR));
        }
    }

    @Override
    public void onOpen(int retry) {
        // Base handling runs first, then the lifetime report records the socket connection, and
        // only then does the listener hear roomConnected.
        super.onOpen(retry);
        RLLifeTimeReport.Builder.build().buildLifeWs().connectWs();
        if (roomVideoListener != null) {
            roomVideoListener.roomConnected();
        }
    }

    @Override
    public void onRetryOpened(int retry) {
        super.onRetryOpened(retry);
        NBMLogCat.info("NBMRoomClient.onRetryOpened: ");
        if (roomVideoListener != null) {
            roomVideoListener.onRetriedOpened(retry);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        super.onClose(code, reason, remote);
        if (roomVideoListener != null){
            roomVideoListener.onSocketClosed();
        }

        // A locally initiated close cancels the heartbeat with false. A remote close leaves it
        // running here; onRetriedClosed cancels it with true once retrying fails.
        if(!remote){
            beatTimer.cancelBeat(false);
        }
    }

    @Override
    public void onRetryCount(int count) {
        super.onRetryCount(count);
        if (roomVideoListener != null){
            roomVideoListener.onRetriedAccount(count);
        }
    }

    @Override
    public void onRemoteClosed(int code, String reason, boolean remote) {
        super.onRemoteClosed(code, reason, remote);
        if (roomVideoListener != null){
            roomVideoListener.onSocketRemoteClosed();
        }
    }

    /**
     * 重试连接失败
     */
    @Override
    public void onRetriedClosed() {
        super.onRetriedClosed();
        if (roomVideoListener != null) {
            roomVideoListener.onSocketRetriedClosed();
        }
        if(beatTimer!=null){
            beatTimer.cancelBeat(true);
        }
    }


    @Override
    public void onError(RLError error) {
        // Errors from the base client reach the listener unchanged.
        if (roomVideoListener != null) {
            roomVideoListener.connectionError(error);
        }
    }


    @Override
    public void report(NBMStatsReport.NBMPeerLifeStatus status, long timestamp) {
        // Lifetime events come from RLLifeTimeReport and are dropped when there is no executor.
        // Each event is wrapped as an NBMLifeState and reported against the local peer's stream
        // from get1tStreamId.
        if (executor != null) {
            executor.execute(() -> {
                // This lambda already runs on the executor, and sendReportStatsInternal queues a
                // second task, so the send happens two executor turns after the event.
                NBMStatsReport report = new NBMStatsReport(new NBMStatsReport.NBMLifeState(status, timestamp));
                sendReportStatsInternal(report, room.getLocalPeer().get1tStreamId(),false);
            });
        }
    }

    @Override
    public void report(String streamId, NBMStatsReport.NBMPeerLifeStatus status, long timestamp) {
        // Same as the overload above, but for an explicit stream id.
        if (executor != null) {
            executor.execute(() -> {
                NBMStatsReport report = new NBMStatsReport(new NBMStatsReport.NBMLifeState(status, timestamp));
                sendReportStatsInternal(report, streamId,false);
            });
        }
    }

    /**
     * Notified when a startBridge or stopBridge request succeeds.
     */
    public interface BridgeCallBack {
        void bridgeDone();
    }
}

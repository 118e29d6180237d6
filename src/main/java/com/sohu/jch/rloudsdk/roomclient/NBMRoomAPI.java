/*
 * Acts as a single front object for a video room SDK. It ties together a signaling client
 * (NBMRoomClient), a WebRTC wrapper (NBMWebRTCPeer), an asynchronous peer generator
 * (RLGeneratePeerAsync) and an ICE reconnect timer, and forwards their events to one
 * NBMRoomAPIListener. Most public calls and callbacks post a Runnable to one LooperExecutor, so
 * status, joinedRoom, wsConnectFlag and the peer states are mostly changed on that thread. Each
 * call first checks the NBMRoomApiStatus value and reports failedForState when the state does not
 * allow the step. The expected order is initGlobalEnv, initializeWebRTCPeer, joinRoom, then
 * publish or subscribe, then leaveRoom, close and clear. A stream id also serves as its peer
 * connection id.
 */
package com.sohu.jch.rloudsdk.roomclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.jch.rloud.util.ConsumerFunction;
import com.sohu.jch.rloud.util.DeviceUtil;
import com.sohu.jch.rloud.util.LooperExecutor;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.NBMRoomApiStatus;
import com.sohu.jch.rloud.util.RLError;
import com.sohu.jch.rloudsdk.NBMRoomAPIListener;
import com.sohu.jch.rloudsdk.NBMRoomSdkAPI;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMRoom;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMStream;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMStreamParams;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMTimerParma;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMIceServer;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMMsgParameters;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMOnRemoteIceParams;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMResultUser;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMRoomJoinedData;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMStreamError;
import com.sohu.jch.rloudsdk.webrtcpeer.NBMMediaConfiguration;
import com.sohu.jch.rloudsdk.webrtcpeer.NBMRecorder;
import com.sohu.jch.rloudsdk.webrtcpeer.NBMWebRTCPeer;
import com.sohu.jch.rloudsdk.webrtcpeer.been.NBMStatsReport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.webrtc.AudioDataPipe;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.GPUImage.NBMImgFaceunitFilter;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoTrack;
import org.webrtc.jch.NBMMediaTrackAction;
import org.webrtc.jch.NBMVideoTrack;
import org.webrtc.jch.RLAudioFrameAdapter;

/**
 * Besides the SDK API, the class listens to every collaborator it creates: ICE timer timeouts,
 * room and socket events from the room client, generation results from the peer generator, media
 * and ICE events from the WebRTC peer, and errors from the track action.
 */
public class NBMRoomAPI implements NBMRoomSdkAPI,NBMIceReconnectedTimer.IceReconnectTimeOut,NBMRoomListener.NBMRoomClientListener,
        RLGeneratePeerAsync.RLGeneratePeerCallback,NBMWebRTCPeer.Observer
        ,NBMWebRTCPeer.RemoteAudioEnableObserver,NBMMediaTrackAction.TrackActionListener{

    /**
     * Serial worker thread for almost all state changes. The -8 passed to the constructor is
     * handed to LooperExecutor unchanged. clear replaces this field with a new executor.
     */
    private LooperExecutor executor=null;
    /**
     * Created, used and stopped only inside runnables posted to the main looper: in
     * initializeWebRTCPeer, audioEnable and closeAudioInternal.
     */
    private AppRTCAudioManager audioManager=null;
    /**
     * A new timer is built on every joinRoom using that call's timeLife. leaveRoom detaches it
     * from this object and drops it, so ICE events that arrive after a leave reach no timer.
     */
    NBMIceReconnectedTimer iceReconnectedTimer=null;
    /**
     * Instance field initializers run before the constructor body, so trackAction already holds an
     * object when the listener is registered here. The executor is started at once, so tasks can
     * be queued before initGlobalEnv runs.
     */
    private NBMRoomAPI(){
        trackAction.addListener(this);
        this.executor=new LooperExecutor(getClass().getName(),-8);
        executor.requestStart();
    }
    /**
     * The first call creates the instance and later calls return the same one. clear resets its
     * state but keeps the object, and no lock guards the null check.
     */
    public static NBMRoomSdkAPI getInstance(){
        if(intstance==null){
            intstance=new NBMRoomAPI();
        }
        return intstance;
    }

    private static NBMRoomAPI intstance;
    /**
     * Set only to true within this class, by either initializeWebRTCPeer overload. isInitailed
     * reports it.
     */
    private Boolean initialed=false;
    NBMWebRTCPeer webRTCPeer;
    NBMRoomAPIListener listener;
    NBMRoomClient roomClient;
    /**
     * Holds the latest token so that initGlobalEnv can give it to a room client created after
     * setToken was called.
     */
    private String swapToken;
    /**
     * Lifecycle state. Guards compare getValue() results, so the numeric order of NBMRoomApiStatus
     * decides which calls are accepted in which state.
     */
    NBMRoomApiStatus status=NBMRoomApiStatus.Clear;
    /**
     * Created in initGlobalEnv. It is told whether the socket is connected and whether the room is
     * joined, and it calls back into generatePeer, generateTimeout and generateForSocketDisconnet.
     */
    private RLGeneratePeerAsync generatePeerAsycn;
    /**
     * Set true by roomConnected and onRetriedOpened, and false by the socket closed callbacks. The
     * joinRoom callback goes on to internalJoinRoom only while this is true.
     */
    private boolean wsConnectFlag=false;
    private final Object peerLock=new Object();
    /**
     * Gates publishing. While false, publishVideo stops right after its lifetime report, and local
     * stream events are not forwarded to the listener.
     */
    private boolean publishAble=true;
    /**
     * Gates subscribing. While false, receiveVideoInternal marks peers Start but creates no
     * connection, and participantPublished is not forwarded.
     */
    private boolean subScribeAble=true;
    /**
     * Receives true when roomConnected fires and false on each socket closed callback. It is set
     * once per initGlobalEnv.
     */
    private ConsumerFunction<Boolean> netConnectComplete;
    /**
     * Passed as the timeout of every generatePeerAsycn.generatePeer call. No method in this class
     * changes it.
     */
    private int outTime=30 * 1000;//默认超时时间30秒
    private Context context;
    /**
     * True only after internalJoinRoom handles a join reply while a listener is set, and false
     * again after leaveRoom. While false, generatePeerOffer, onLocalSdpOfferGenerated and
     * onIceCandidate drop their work.
     */
    boolean joinedRoom=false;

    private boolean foreground=false;
    /**
     * Keeps the local and remote video tracks with their renderers so that replaceRenderer can
     * swap renderers later. onTrackActionError receives its errors.
     */
    private NBMMediaTrackAction trackAction=new NBMMediaTrackAction();

    /**
     * Accepted only while status is Clear. On the executor it builds the peer generator, the
     * WebRTC peer and its factory, and the room client from the four timerParma values, then
     * connects the socket. timerParma is dereferenced, so a null value fails inside the runnable.
     */
    @Override
    public void initGlobalEnv(final Context context, final boolean hwEnable, final boolean decodeEnable, final boolean audioEnable, final ConsumerFunction<Boolean> complete, final ConsumerFunction<Boolean> connectComplete, final String url, final NBMTimerParma timerParma) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The check runs on the executor, so two calls are serialized: the second finds
                // GlobalInited and reports a state error instead of building a second room client.
                if(status==NBMRoomApiStatus.Clear) {
                    NBMLogCat.debug("NBMRoomAPI.initGlobalEnv: ");
                    status=NBMRoomApiStatus.GlobalInit;
                    NBMRoomAPI.this.context=context;
                    netConnectComplete=connectComplete;
                    generatePeerAsycn=new RLGeneratePeerAsync();
                    generatePeerAsycn.setCallback(NBMRoomAPI.this);
                    webRTCPeer=new NBMWebRTCPeer(context,executor);
                    webRTCPeer.createPeerConnectionFactory(context, hwEnable, decodeEnable, audioEnable, complete);
                    webRTCPeer.setRemoteAudioEnableObserver(NBMRoomAPI.this);
                    roomClient = new NBMRoomClient(context, url,
                            timerParma.getRetryCount(),
                            timerParma.getIntervalTime(),
                            timerParma.getOutTime(),
                            timerParma.getBeatTime(),
                            NBMRoomAPI.this,executor);
                    // Applies a token stored by an earlier setToken before the first connect,
                    // because roomClient did not exist when setToken ran.
                    roomClient.setToken(swapToken);
                    roomClient.requestAec();

                    // This class learns the socket's outcome only through roomConnected,
                    // onRetriedOpened and the socket closed callbacks. joinRoom waits on
                    // wsConnectFlag for that reason.
                    roomClient.connect();
                    // Status moves on without waiting for the socket, so initializeWebRTCPeer can
                    // run while the connection is still pending.
                    status=NBMRoomApiStatus.GlobalInited;
                }else{
                    failedForState(status,NBMRoomApiStatus.GlobalInit);
                }
            }
        });
    }

    /**
     * Accepted from GlobalInited or from Closed, so after close the media side can be rebuilt
     * without calling initGlobalEnv again. The state moves through Initing to Inited around
     * webRTCPeer.initWebrtcPeer. It also sets initialed.
     */
    @Override
    public void initializeWebRTCPeer(final EglBase.Context localRenderEFglContext, final NBMMediaConfiguration configuration, final byte[] protoBytes, final byte[] vertexBytes, final boolean inCall) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.initializeWebRTCPeer: "+"\n"+configuration.toString());
                if(status.getValue()!=NBMRoomApiStatus.Closed.getValue() && status.getValue()!=NBMRoomApiStatus.GlobalInited.getValue()) {
                    failedForState(status,NBMRoomApiStatus.Initing);
                    return;
                }
                status=NBMRoomApiStatus.Initing;

                // The audio manager is created on the main looper. That post runs after this
                // runnable, so initWebrtcPeer may finish before the audio manager exists.
                if(inCall){
                    new Handler(Looper.getMainLooper()).post(new Runnable(){
                        @Override
                        public void run(){
                            audioManager = AppRTCAudioManager.create(context);
                            audioManager.start(null);
                        }
                    });
                }

                webRTCPeer.initWebrtcPeer(
                        configuration,localRenderEFglContext, NBMRoomAPI.this, protoBytes ,vertexBytes);

                status=NBMRoomApiStatus.Inited;
                initialed=true;
            }
        });
    }

    /**
     * The deprecated path does not touch status. It sets initialed and context on the caller
     * thread before any work runs, then replaces webRTCPeer with one built by the configuration
     * constructor and calls initialize on the executor. The audio manager is always started, with
     * no inCall choice.
     */
    @Override
    @Deprecated
    public void initializeWebRTCPeer(Context context,EglBase.Context localRenderEFglContext, final NBMMediaConfiguration configuration, byte[] protoBytes, byte[] vertexBytes) {
        NBMLogCat.warn("initializeWebRTCPeer is Deprecated , to use other instead");

        initialed=true;
        this.context=context;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable(){
                    @Override
                    public void run(){
                        audioManager = AppRTCAudioManager.create(context);
                        audioManager.start(null);
                    }
                });
                webRTCPeer=new NBMWebRTCPeer(configuration,context,localRenderEFglContext, NBMRoomAPI.this, protoBytes ,vertexBytes);
                webRTCPeer.initialize();
            }
        });
    }

    /**
     * swapToken is written at once on the caller thread. The room client, if one exists, is
     * updated later on the executor.
     */
    @Override
    public void setToken(final String token) {
        NBMLogCat.debug("NBMRoomAPI.setToken: ");
        this.swapToken = token;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(roomClient!=null)
                    roomClient.setToken(token);
            }
        });
    }

    /**
     * Same as setToken, and then the socket is disconnected with the same false argument that
     * disConnected passes. Nothing happens on the executor when no room client exists yet.
     */
    @Override
    public void setTokenWithCloseWs(final String token) {
        this.swapToken = token;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(roomClient!=null){
                    roomClient.setToken(token);
                    roomClient.disconnect(false);
                }
            }
        });
    }

    @Override
    public String getToken() {
        return swapToken;
    }



    /**
     * Calls made before status passes Initing are dropped silently, so a value set this early does
     * not survive. Call it after initializeWebRTCPeer.
     */
    @Override
    public void enablePublishStream(final boolean publishAble) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()>NBMRoomApiStatus.Initing.getValue())
                    NBMRoomAPI.this.publishAble=publishAble;
            }
        });
    }

    @Override
    public boolean isInitailed() {
        return initialed;
    }


    /**
     * Same timing rule as enablePublishStream: the flag changes only once status is past Initing.
     */
    @Override
    public void enableSubscrible(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()>NBMRoomApiStatus.Initing.getValue())
                    subScribeAble=enable;
            }
        });
    }

    private void onAudioManagerChangedState() {
    }


    /**
     * Builds the local stream id from the local peer id plus "_cam". For example, a peer id of
     * "u7" gives "u7_cam". Returns null when there is no room client.
     */
    private String generateLocalStreamId(){
        if(roomClient==null)
            return  null;
        String locId=roomClient.getRoom().getLocalPeer().getId();
        return new StringBuffer(locId).append("_cam").toString();
    }

    @Override
    public void publishVideo(final String rtmpUrl) {
        NBMLogCat.debug("NBMRoomAPI.publishVideo: [rtmpUrl]-"+rtmpUrl);
        publishVideo(rtmpUrl, true, true);
    }

    /**
     * Accepted while status is at least Joining and below Leave. It ignores a second call while
     * the local peer is between Start and Stop. Otherwise it marks the local peer Start and goes
     * on to createPeerForJoined with the chosen audio and video flags.
     */
    @Override
    public void publishVideo(final String rtmpUrl, final boolean videoAble, final  boolean  auidoAble) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.publishVideo: [rtmpUrl, videoEnable, audioEnable]-"+rtmpUrl+", "+videoAble+", "+auidoAble);

                if(status.getValue()< NBMRoomApiStatus.Joining.getValue() || status.getValue()>= NBMRoomApiStatus.Leave.getValue()){
                    failedForState(status,NBMRoomApiStatus.Start);
                    return;
                }
                String streamId=generateLocalStreamId();
                // The pre-start lifetime event is recorded before the publishAble check, so it is
                // logged even when publishing is turned off.
                RLLifeTimeReport.Builder.build().buildStreamState().streamPreStart(streamId);
                if(!publishAble)
                    return;
                NBMPeer localPeer=roomClient.getRoom().getLocalPeer();
                // A state from Start up to but not including Stop means the stream is already
                // active. Returning here keeps two publish connections from being made for one
                // local stream.
                if(localPeer.getState().getValue()>= NBMPeer.PeerState.Start.getValue() && localPeer.getState().getValue()< NBMPeer.PeerState.Stop.getValue())
                    return;
                localPeer.setState(NBMPeer.PeerState.Start);
                foreground=true;
                publishAble=true;
                NBMLogCat.debug("publish video able "+videoAble);
                roomClient.getRoom().getLocalPeer().setState(NBMPeer.PeerState.Start);
                publishVideoInternal(streamId, rtmpUrl, videoAble,auidoAble);
            }
        });
    }

    /**
     * Stores the RTMP url on the room before the peer is generated. When roomClient is null the
     * call does nothing.
     */
    private void publishVideoInternal(String streamId, String rtmpUrl, boolean videoAble, boolean auidoAble) {
        if (roomClient != null) {
            roomClient.getRoom().setRtmpUrl(rtmpUrl);
            createPeerForJoined(streamId, true, videoAble,auidoAble);
        }
    }

    private void publishVideoInternal(String rtmpUrl, boolean videoAble, boolean auidoAble) {
        if (roomClient != null) {
            roomClient.getRoom().setRtmpUrl(rtmpUrl);
            createPeerForJoined(generateLocalStreamId(), true, videoAble,auidoAble);
        }
    }

    /**
     * Ignored before Inited. The room client gets bridgeType ahead of id, which is a different
     * order from this method's parameters.
     */
    @Override
    public void startBridge(final String userId, final String streamId, final String id, final String bridgeType, final NBMRoomClient.BridgeCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue())
                    return;
                if(roomClient!=null)
                    roomClient.sendStartBridge(userId,streamId,bridgeType,id,callBack);
            }
        });
    }

    /**
     * Ignored before Inited. Here the room client gets id first, then userId and streamId.
     */
    @Override
    public void stopBridge(final String userId, final String streamId, final String id, final NBMRoomClient.BridgeCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue())
                    return;
                if(roomClient!=null)
                    roomClient.sendStopBridge(id,userId,streamId,callBack);
            }
        });
    }

    @Override
    public void receiveVideoFrom(String streamId) {
        NBMLogCat.debug("NBMRoomAPI.receiveVideoFrom: ");
        subscribePeer(streamId,true,true);
    }

    /**
     * Accepted while status is at least Joining and below Leave. An unknown stream id returns
     * silently. If the peer is already active, its stream is torn down first and the new
     * subscription starts only from the close's completion callback, whatever its success flag
     * says.
     */
    @Override
    public void subscribePeer(final String streamId,final boolean videoAble,final boolean  auidoAble) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.subscribePeer:lifeTime "+streamId);
                // Unlike publishVideo, the pre-start event is recorded before the state check, so
                // rejected calls are logged too.
                RLLifeTimeReport.Builder.build().buildStreamState().streamPreStart(streamId);
                if(status.getValue()< NBMRoomApiStatus.Joining.getValue() || status.getValue()>= NBMRoomApiStatus.Leave.getValue()){
                    failedForState(status,NBMRoomApiStatus.Start);
                    return;
                }

                final NBMPeer remotePeer=roomClient.getRoom().getPeerByStreamId(streamId);

                if(remotePeer==null)
                    return;

                if (remotePeer.getState().getValue()>=NBMPeer.PeerState.Start.getValue() && remotePeer.getState().getValue()< NBMPeer.PeerState.Stop.getValue()){
                    // Clearing the published flag lets generatePeerOffer accept a new offer for
                    // this peer after resubscribing.
                    remotePeer.updateAlreadyPublished(false);
                    unSubSubscribeStreamInternal(streamId, new NBMWebRTCPeer.Complete() {
                        @Override
                        public void result(boolean success) {
                            receiveVideoInternal(remotePeer,videoAble,auidoAble);
                        }
                    });
                    NBMLogCat.warn("NBMRoomAPI.receiveVideoInternal: state" +remotePeer.getState().name());
                }else{
                    receiveVideoInternal(remotePeer,videoAble,auidoAble);
                }

            }
        });
    }

    /**
     * The peer is marked Start even when subScribeAble is false. In that case no connection is
     * made and the peer stays Start. The peer's first stream id is used as the stream to
     * subscribe.
     */
    private void receiveVideoInternal(final NBMPeer remotePeer,boolean videoAble ,boolean  auidoAble) {
        NBMLogCat.debug("NBMRoomAPI.receiveVideoInternal: "+remotePeer.getId());
        remotePeer.setState(NBMPeer.PeerState.Start);
        foreground=true;
        if(subScribeAble) {
            createPeerForJoined(remotePeer.get1tStreamId(), false, videoAble,auidoAble);
        }else {
            NBMLogCat.warn("NBMRoomAPI.receiveVideoInternal: subScribeAble : "+subScribeAble);
        }
    }

    @Override
    public void subScribeAllpeers() {
        subScribeAllPeers(true,true);
    }

    /**
     * Accepted while status is at least Joining and below Leave. The internal helper takes video
     * first, so the two flags are swapped back into that order. subScribeAllpeers passes true for
     * both.
     */
    @Override
    public void subScribeAllPeers(final boolean audioon,final boolean videron) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.subScribeAllPeers: ");

                if(status.getValue()< NBMRoomApiStatus.Joining.getValue() || status.getValue()>= NBMRoomApiStatus.Leave.getValue()){
                    failedForState(status,NBMRoomApiStatus.Start);
                    return;
                }
                foreground=true;
                if(subScribeAble ){
                    subScribeAllpeersInternal(videron, audioon);
                }
            }
        });
    }

    /**
     * Iterates over a copy of the remote peer list, so changes to the room's list during the loop
     * do not disturb it. Peers without a first stream are skipped.
     */
    private void subScribeAllpeersInternal(boolean videoAble,boolean  auidoAble) {
        if (roomClient != null) {
            for (NBMPeer peer : new ArrayList<NBMPeer>(roomClient.getRoom().getRemotePeers())){
                if(peer.get1tStreamId()!=null) {
                    receiveVideoInternal(peer,videoAble,auidoAble);
                }
            }
        }
    }

    /**
     * synchronized only guards the queuing on the caller thread. The work runs later on the
     * executor and stops only a peer whose state is between Start and Stop.
     */
    @Deprecated
    @Override
    public synchronized void unSubScribePeer(final NBMPeer peer,final boolean keepVideo) {
        executor.execute(new Runnable() {
            @Override 
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.unSubScribePeer: ");
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue())
                    return;

                if (!(peer.getState().getValue()>= NBMPeer.PeerState.Start.getValue()
                        && peer.getState().getValue()< NBMPeer.PeerState.Stop.getValue())){
                    return;
                }

                peer.setState(NBMPeer.PeerState.Stop);
                foreground=false;
                unSubScribePeerInternal(peer);
            }
        });

    }

    /**
     * Null ids are rejected on the caller thread only when a listener is set. With no listener the
     * work is still queued. The peer is found by peerId, but teardown uses streamId and runs even
     * when no peer matches.
     */
    @Override
    public void unSubScribePeerFromReceive(final String peerId, final String streamId) {
        NBMLogCat.debug("unSubScribePeerFromReceive peerId : "+ peerId+" streamId : "+streamId);
        if((peerId==null || streamId==null) &&listener!=null) {
            listener.onError(new RLError(2228484, "peerId or streamId is null", RLError.RLErrorLevel.WARN));
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.unSubScribePeerFromReceive: peerId "+peerId);
                NBMLogCat.debug("NBMRoomAPI.unSubScribePeerFromReceive: 1 "+status.name());
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()
                        ||status.getValue()>=NBMRoomApiStatus.Leave.getValue()) {
                    failedForState(status,NBMRoomApiStatus.Stop);
                    return;
                }
                NBMLogCat.debug("NBMRoomAPI.unSubScribePeerFromReceive: 2 ");
                if(roomClient==null)
                    return;
                NBMPeer peer=roomClient.getRoom().getPeerById(peerId);
                NBMLogCat.debug("NBMRoomAPI.unSubScribePeerFromReceive: 3 "+(peer!=null));
                if(peer!=null) {
                    NBMLogCat.debug("NBMRoomAPI.unSubScribePeerFromReceive: 4  " + peer.getState().name());
                    // Only an active peer is moved to Stop. The stream teardown below runs in
                    // every case, so a stream can be closed even when its peer was already
                    // stopped.
                    if ((peer.getState().getValue() >= NBMPeer.PeerState.Start.getValue()
                            && peer.getState().getValue() < NBMPeer.PeerState.Stop.getValue())) {
                        peer.setState(NBMPeer.PeerState.Stop);
                        peer.updateAlreadyPublished(false);
                    }
                }
                unSubSubscribeStreamInternal(streamId, new NBMWebRTCPeer.Complete() {
                    @Override
                    public void result(boolean success) {

                    }
                });


            }
        });
    }

    /**
     * Accepted from Inited up to, but not including, Leave. Every remote peer between Start and
     * Stop is set to Stop and torn down. The visible argument is not read.
     */
    @Override
    public void unSubscribeAllPeers(final boolean visible) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.unSubscribeAllPeers: ");
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue() || status.getValue()>= NBMRoomApiStatus.Leave.getValue()) {
                    failedForState(status,NBMRoomApiStatus.Stop);
                    return;
                }
                foreground=false;

                if(roomClient!=null){
                    for (NBMPeer peer : new ArrayList<NBMPeer>(roomClient.getRoom().getRemotePeers())){
                        if(peer.getState().getValue()>= NBMPeer.PeerState.Start.getValue()
                                && peer.getState().getValue()< NBMPeer.PeerState.Stop.getValue()){
                            peer.setState(NBMPeer.PeerState.Stop);
                            unSubScribePeerInternal(peer);
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears the published flag, tells the listener the stream was removed, using its first
     * stream's video flag, and then tears the stream down. A peer with no first stream gets an
     * error report and no teardown.
     */
    private void unSubScribePeerInternal(NBMPeer peer) {
        NBMLogCat.debug("NBMRoomAPI.unSubScribePeerInternal: "+peer.getId());
        if(peer==null) {
            listener.onError(new RLError(2229250, "peer is null for unSubScribePeerInternal", RLError.RLErrorLevel.WARN));
            return;
        }
        peer.updateAlreadyPublished(false);
        String streamId=peer.get1tStreamId();
        if(streamId!=null){
            if(listener!=null)
                listener.onRemoteStreamRemoved(peer.getId(),peer.get1tStreamId(),peer.get1stStreamParams().isVideo());
            unSubSubscribeStreamInternal(streamId,null);
        }else if(listener!=null){
            listener.onError(new RLError(2229250, "peer have no firstStream ", RLError.RLErrorLevel.ERROR));
        }
    }

    /**
     * Unlike most calls, this deprecated method tears the stream down directly on the caller
     * thread rather than on the executor.
     */
    @Deprecated
    @Override
    public void unSubScribeStream(String streamId,boolean keepVideo) {
        unSubSubscribeStreamInternal(streamId,null);
    }

    /**
     * Stream ids double as peer connection ids, so this conversion returns its input unchanged.
     */
    private String getStreamIdByPeerConnectId(String peerConnectId){
        return peerConnectId;
    }
    /**
     * Records the stream start, then checks the network. With no network, the caller has already
     * marked the peer Start but no connection is attempted. Otherwise it prepares the stream and
     * hands it to the generator, which later calls generatePeer or generateTimeout.
     */
    private synchronized void createPeerForJoined(final String streamId,final boolean isLocal,final boolean videoAble,final boolean  auidoAble){
        NBMLogCat.debug("before createPeerForJoined for streamId : "+streamId+"  videoAble -:"+videoAble+"  audioAble -: "+auidoAble);
        RLLifeTimeReport.Builder.build().buildLifeStream().startStream(streamId);
        if(!DeviceUtil.isNetOk(context)){
            NBMLogCat.debug("before generate 1");
            if(listener!=null)
                listener.onError(new RLError(2228481, "Network is not access", RLError.RLErrorLevel.WARN));
            return;
        }
        prepareGeneratePeer(streamId,isLocal,videoAble,auidoAble);
        generatePeerAsycn.generatePeer(streamId,isLocal,outTime);
    }

    /**
     * Generator callback. It runs on the generator's thread and only passes the peer on to
     * generatePeerOffer, which does its checks back on the executor. The lookup by stream id
     * serves both the local and remote cases.
     */
    @Override
    public void generatePeer(String streamId, boolean isLocal) {
        if(status.getValue()< NBMRoomApiStatus.Initing.getValue()) {
            NBMLogCat.debug("NBMRoomAPI.createPeerForJoined: status -"+status.name());
            return;

        }

        generatePeerOffer(roomClient.getRoom().getPeerByStreamId(streamId), isLocal, streamId);

    }

    /**
     * Only reports an error. The peer stays in Start with alreadyPublished unchanged, so a later
     * subscribe or publish of the same peer first has to stop it.
     */
    @Override
    public void generateTimeout(String peerId, boolean isLocal) {
        if(listener!=null){
            listener.onError(new RLError(2228737, "webrtc generate timeout", RLError.RLErrorLevel.ERROR));
        }
    }

    /**
     * Generator callback for a lost socket. It reconnects on the executor unless status has
     * dropped to Closed or lower.
     */
    @Override
    public void generateForSocketDisconnet() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(roomClient!=null  && status.getValue()> NBMRoomApiStatus.Closed.getValue())
                    roomClient.connect();
            }
        });
    }

    @Override
    public void generateForNotJoinedRoom() {
    }

    /**
     * Turns forced speakerphone on or off. onLocalSdpOfferGenerated calls it with the audio flag
     * of each stream whose answer is applied, so the latest answered stream decides the setting.
     */
    @Override
    public void audioEnable(final boolean enable) {
        // On the main looper, after the post of initializeWebRTCPeer that creates audioManager.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.audioEnable: setForceSpeakerPhoneEnable"+enable);
                if(audioManager!=null)
                    audioManager.setForceSpeakerPhoneEnable(enable);
            }
        });

    }

    /**
     * Writes the requested audio and video flags into the stream record first. For a local stream
     * it also starts creating the local media stream. Its completion result is ignored, and
     * generation goes ahead at once.
     */
    private NBMPeer prepareGeneratePeer(String streamId, boolean isLocal, boolean videoAble, boolean auidoAble) {
        NBMLogCat.debug("NBMRoomAPI.prepareGeneratePeer: "+streamId);
        NBMPeer peer=null;
        if(isLocal){
            peer=roomClient.getRoom().getLocalPeer();
        }else{
            peer=roomClient.getRoom().getPeerByStreamId(streamId);
        }
        updateStream(isLocal,streamId,videoAble,auidoAble);
        if(isLocal){
            webRTCPeer.createLocalMediaStream(streamId,videoAble,auidoAble, new ConsumerFunction<Boolean>() {
                @Override
                public void result(Boolean isSuc) {

                }
            });
        }
        return  peer;
    }

    /**
     * Runs on the executor. An offer is made only when status is at least Inited, the peer is
     * still Start, the room is joined and the peer is not yet published.
     */
    private void generatePeerOffer(final NBMPeer peer, final boolean isLocal, final String streamId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(peer!=null) {
                    NBMLogCat.debug("NBMRoomAPI.generatePeerOffer: [peer, local, streamId]-" + streamId);
                    if (status.getValue() < NBMRoomApiStatus.Inited.getValue()){
                        NBMLogCat.debug("NBMRoomAPI.generatePeerOffer: status - "+status.name());
                        return;
                    }
                    if(peer.getState()!= NBMPeer.PeerState.Start){
                        NBMLogCat.debug("NBMRoomAPI.generatePeerOffer: peer status - "+peer.getState().name());
                        return;
                    }
                    // The published flag is set before the offer is generated, so a repeated call
                    // for the same peer is turned away here. Stopping, ICE CLOSED and
                    // resubscribing clear the flag again.
                    if (joinedRoom
                            && peer!=null
                            && !peer.isAlreadyPublished()
                            ) {
                        peer.updateAlreadyPublished(true);
                        generateWebRTCOffer(streamId, isLocal);
                    }else if (peer != null) {
                        NBMLogCat.warn("NBMRoomAPI.generatePeerOffer: peer of " + peer.getId() + " has joinedRoom : " + joinedRoom + ", has already published - " + peer.isAlreadyPublished());

                    }else{
                        NBMLogCat.warn("NBMRoomAPI.generatePeerOffer: peer is null for createPeerForJoined.");
                    }
                }
            }
        });
    }

    /**
     * Local streams are added to the room with codecs taken from the peer connection parameters.
     * Remote streams only have their existing flags narrowed.
     */
    private void updateStream(final boolean isLocal, final String streamId, final boolean videoAble,final  boolean  auidoAble) {
        if(isLocal){
            NBMWebRTCPeer.NBMPeerConnectionParameters parameters=webRTCPeer.getPeerConnectionParameters();
            addLocalStream(streamId, videoAble, parameters.videoCodec, auidoAble, parameters.audioCodec);
        }else{
            updateRemoteStream(streamId, videoAble,auidoAble);
        }
    }

    /**
     * The audio codec name comes from getName(), while the video codec uses the enum constant's
     * name(). The room client owns the new stream record.
     */
    private void addLocalStream(String streamId, boolean video, NBMMediaConfiguration.NBMVideoCodec videoCodec, boolean audio, NBMMediaConfiguration.NBMAudioCodec audioCodec) {

        NBMStream stream=new NBMStream();
        stream.setStreamId(streamId);
        NBMStreamParams params=new NBMStreamParams();
        params.setAudio(audio);
        params.setVideo(video);
        params.setAcodec(audioCodec.getName());
        params.setVcodec(videoCodec.name());
        stream.setParams(params);
        roomClient.addLocalStream(stream);
    }

    /**
     * Flags can only be narrowed. A stream announced with audio but no video, subscribed with both
     * true, ends with audio true and video false. An unknown stream id produces a warning error.
     */
    private void updateRemoteStream(String streamId, boolean videoAble,boolean  auidoAble) {
        NBMPeer remotePeer=roomClient.getRoom().getRemotePeerByStreamId(streamId);
        if(remotePeer!=null){
            NBMStream stream=remotePeer.getStreamById(streamId);
            NBMStreamParams param=stream.getParams();
            param.setAudio(param.isAudio() ?  auidoAble : false);
            param.setVideo(param.isVideo() ?  videoAble : false);
        }else{
            NBMLogCat.debug("NBMRoomAPI.updateRemoteStream: [streamId, videoEnable, audioEnable]-remote peer is null for : "+streamId);
            if(listener!=null)
                listener.onError(new RLError(2229250, "remote peer is null for "+streamId, RLError.RLErrorLevel.WARN));
        }
    }


    private String getPeerConnectIdByStreamId(String peerConnectId){
        return peerConnectId;
    }

    private void unPublishPeer(String peerId, boolean local) {
        NBMPeer peer=null;
        if(local){
            peer=roomClient.getRoom().getLocalPeer();
        }else{
            peer=roomClient.getRoom().getPeerByStreamId(peerId);
        }
        peer.updateAlreadyPublished(false);
    }

    /**
     * Order: end the lifetime record, ask the server to unsubscribe, cancel any pending
     * generation, then close the connection. When webRTCPeer is null, complete is never called, so
     * a resubscribe that waits on it in subscribePeer does not happen.
     */
    private void unSubSubscribeStreamInternal(final String streamid,NBMWebRTCPeer.Complete complete) {
        NBMLogCat.debug("NBMRoomAPI.unSubSubscribeStreamInternal: streamId "+streamid);
        RLLifeTimeReport.Builder.build().buildLifeStream().endStream(streamid);
        if(roomClient!=null) {
            roomClient.unsubscribeFromPeer(streamid, new NBMRoomClient.ResponseCallback() {
                @Override
                public void callBack(Object data) {
                    NBMLogCat.debug("unsubscribeFromPeer callBack!");
                }
            });
        }
        generatePeerAsycn.unGeneratePeer(streamid);
        if (webRTCPeer!=null)
        webRTCPeer.closePeerConnection(streamid,false,complete);

    }

    /**
     * Looks up the peer by stream id. CLOSED ICE events call it so that a later offer for that
     * peer is accepted.
     */
    private void updatePeerPublished(final String peerId,final boolean alreadyPublished) {
        if(roomClient==null)
            return;
        if(roomClient.getRoom().getPeerByStreamId(peerId)!=null){
            roomClient.getRoom().getPeerByStreamId(peerId).updateAlreadyPublished(alreadyPublished);
        }
    }

    /**
     * Queued on the executor, so events handled before this runnable runs are not passed on. Some
     * callbacks read listener directly on other threads.
     */
    @Override
    public void addRoomListener(final NBMRoomAPIListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener=apiListener;
            }
        });
    }

    /**
     * Ignored before Inited, so a listener added earlier cannot be removed that early.
     */
    @Override
    public void removeRoomListener() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                listener=null;

            }
        });
    }

    /**
     * Accepted from Inited or Leave. It makes a fresh ICE timer and recreates trackAction if
     * leaveRoom cleared it. If the socket is already connected, the room client's callback runs
     * internalJoinRoom. Otherwise status stays Joining and roomConnected runs internalJoinRoom
     * once the socket opens.
     */
    @Override
    public void joinRoom( final NBMRoom room,int timeLife) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.joinRoom: timeLife");

                if(status.getValue() != NBMRoomApiStatus.Inited.getValue()
                        &&status.getValue() != NBMRoomApiStatus.Leave.getValue()) {
                    failedForState(status,NBMRoomApiStatus.Joining);
                    return;
                }
                status=NBMRoomApiStatus.Joining;
                iceReconnectedTimer=new NBMIceReconnectedTimer(timeLife);
                iceReconnectedTimer.setTimeOutEvents(NBMRoomAPI.this);
                if(trackAction==null){
                    trackAction=new NBMMediaTrackAction();
                    trackAction.addListener(NBMRoomAPI.this);
                }
                roomClient.joinRoom(room, new ConsumerFunction<Boolean>() {
                    @Override
                    public void result(Boolean response) {

                        // wsConnectFlag is read inside the room client's callback. When it is
                        // false the join is not dropped, because roomConnected picks it up while
                        // status is Joining.
                        if(wsConnectFlag) {
                            NBMLogCat.debug("NBMRoomAPI.joinRoom: "+response);
                            internalJoinRoom();
                        }
                    }
                });
            }
        });
    }

    /**
     * Ignored before Inited.
     */
    @Override
    public void selectCameraPosition() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                if(webRTCPeer!=null) {
                    webRTCPeer.selectCameraPosition();
                }
            }
        });
    }

    /**
     * Ignored before Inited. Both values are passed to webRTCPeer unchanged.
     */
    @Override
    public void reportStatus(final int localAudio, final int localVideo) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                if(webRTCPeer!=null){
                    webRTCPeer.reportStatus(localAudio,localVideo);
                }

            }
        });
    }


    /**
     * Ignored before Inited. The renderer is attached to the track directly and is not recorded in
     * trackAction.
     */
    @Override
    public void attachRenderer(final NBMVideoTrack videoTrack,final VideoRenderer.Callbacks callbacks){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (status.getValue() < NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                if (webRTCPeer != null) {
                    webRTCPeer.attachRender(videoTrack, callbacks);
                }
            }
        });
    }

    /**
     * Ignored before Inited or when trackAction is null, which is the case between leaveRoom and
     * the next joinRoom.
     */
    @Override
    public void replaceRenderer(final VideoRenderer.Callbacks oldRender, final VideoRenderer.Callbacks newRender, final boolean local) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                if(trackAction!=null){
                    trackAction.replaceVideoRenderer(oldRender,newRender,local);
                }
            }
        });
    }


    @Override
    public void replaceRenderer(final VideoRenderer.Callbacks callbacks,final boolean local) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                if(trackAction!=null){
                    trackAction.replaceVideoRenderer(callbacks,local);
                }
            }
        });
    }

    /**
     * Runs on the caller thread and returns true when the state is before Inited or no WebRTC peer
     * exists.
     */
    @Override
    public boolean isFrontCamera() {
        boolean result=true;
        if(status.getValue()< NBMRoomApiStatus.Inited.getValue() || webRTCPeer==null) {
            NBMLogCat.warn("webRTCPeer is null");
        }else {
            result=webRTCPeer.isFrontCamera();
        }
        return result;
    }

    /**
     * Ignored before Inited. Applied only when the local peer's first stream carries video.
     */
    @Override
    public void disableBeauty(final boolean beauty) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                NBMPeer localPeer = roomClient.getRoom().getLocalPeer();
                if(webRTCPeer==null || localPeer==null || !localPeer.get1stStreamParams().isVideo()) {
                    NBMLogCat.warn("webRTCPeer is null");
                }else {
                    webRTCPeer.disableBeauty(beauty);
                }
            }
        });
    }


    /**
     * Runs on the caller thread with no status check and falls back to FRONT when no WebRTC peer
     * exists.
     */
    @Override
    public NBMMediaConfiguration.NBMCameraPosition getCurCameraPosition() {
        NBMMediaConfiguration.NBMCameraPosition result= NBMMediaConfiguration.NBMCameraPosition.FRONT;
        if(webRTCPeer==null) {
            NBMLogCat.warn("webRTCPeer is null");
        }else {
            result=webRTCPeer.getCurentCameraPosition();
        }
        return result;
    }

    /**
     * Ignored before Inited or while publishing is disabled, and only an active local peer is
     * stopped. The listener hears of the removal before the connection and local media are
     * released.
     */
    @Override
    public void unPublishedVideo() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.unPublishedVideo: ");
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue() || !publishAble) {
                    return;
                }
                NBMPeer localPeer=null;
                localPeer=roomClient.getRoom().getLocalPeer();
                if(!(localPeer.getState().getValue()>= NBMPeer.PeerState.Start.getValue()
                        && localPeer.getState().getValue()< NBMPeer.PeerState.Stop.getValue()))
                    return;

                localPeer.setState(NBMPeer.PeerState.Stop);
                localPeer.updateAlreadyPublished(false);
                foreground=false;
                if(listener!=null && localPeer.get1tStreamId()!=null) {
                    listener.onLocalStreamRemoved(localPeer.getId(), localPeer.get1tStreamId(), localPeer.get1stStreamParams().isVideo());
                }
                unPublishedVideoInternal();
            }
        });
    }


    /**
     * Ignored before Inited or when no room client exists.
     */
    @Override
    public void sendMessage(final String text,final String roomId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                if(roomClient!=null){
                    roomClient.sendMessage(text,roomId);
                }
            }
        });


    }

    /**
     * Ignored before Inited or without a room client. In those cases callBack is never called.
     */
    @Override
    public void shareRoom(final String roomId, final NBMRequestCallBack<List<NBMPeer>> callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                if(roomClient!=null){
                    roomClient.sendShareRoom(roomId, roomClient.getRoom().getLocalPeer().getId(), new NBMRoomClient.ResponseCallback() {
                        @Override
                        public void callBack(Object response) {
                            // The reply holds the shared room's peers, as NBMRoomClient.sendShareRoom
                            // hands them on.
                            ArrayList<NBMPeer> shares=((NBMRoomJoinedData) response).getPeers();
                            if(callBack!=null)
                            callBack.result(shares);
                        }
                    });
                }
            }
        });


    }

    /**
     * Ignored before Inited. The local peer's id goes with the request.
     */
    @Override
    public void unShareRoom( final String roomId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                if(roomClient!=null){
                    roomClient.sendUnshareRoom(roomId, roomClient.getRoom().getLocalPeer().getId());
                }
            }
        });
    }

    /**
     * Cancels any pending generation, tells the server, closes the connection, and releases the
     * local media. The room's stream record is removed last because disposing the local stream
     * still reads its video flag.
     */
    private void unPublishedVideoInternal() {
        if(roomClient!=null){
            NBMPeer localPeer=roomClient.getRoom().getLocalPeer();
            String streamId=localPeer.get1tStreamId();
            if(streamId!=null){
                generatePeerAsycn.unGeneratePeer(streamId);
                roomClient.sendUnpublishVideo(streamId);
                webRTCPeer.closePeerConnection(streamId,true,null);
                webRTCPeer.disposLocalStream(streamId,localPeer.get1stStreamParams().isVideo());
                roomClient.removeLocalStream(streamId);
            }else{
                NBMLogCat.error("unpublish stream id is null!");
            }
        }
    }




    /**
     * Any status from Joining upward is moved to Leave, which joinRoom accepts again. Telling the
     * server is optional. joinedRoom and the generator's flag are cleared before teardown, so
     * offers, ICE candidates and late join replies are dropped. The audio manager keeps running
     * until close.
     */
    @Override
    public void leaveRoom(final boolean showVideoView,final boolean notifyToServer) {
        NBMLogCat.debug("NBMRoomAPI.leaveRoom: out");
        executor.execute(new Runnable() {
            @Override
            public void run() {

                NBMLogCat.debug("NBMRoomAPI.leaveRoom: ");
                if(status.getValue()>= NBMRoomApiStatus.Joining.getValue()) {
                    status=NBMRoomApiStatus.Leave;
                }else{
                    failedForState(status,NBMRoomApiStatus.Leave);
                    return;
                }

                if(roomClient!=null&&notifyToServer){
                    roomClient.leaveRoom(new NBMRoomClient.ResponseCallback() {
                        @Override
                        public void callBack(Object response) {

                        }
                    });
                }

                generatePeerAsycn.setRoomJoined(false);
                joinedRoom=false;
                NBMLogCat.debug("clearPeerData internal.");
                closeWebRTCPeerInternal(showVideoView);
                NBMLogCat.debug("after clearPeerData internal");
                if(roomClient!=null)
                    roomClient.clearPeerData();

                if(iceReconnectedTimer!=null){
                    iceReconnectedTimer.setTimeOutEvents(null);
                    iceReconnectedTimer=null;
                }

                NBMLogCat.debug("after clear peer data.");

            }
        });


    }

    /**
     * Closes every connection, passing the local peer's first stream id, which may be null if
     * nothing was published. It then clears the track action's renderers.
     */
    private void closeWebRTCPeerInternal(final boolean showVideoView) {
        if(webRTCPeer!=null &&roomClient!=null  && roomClient.getRoom().getLocalPeer()!=null) {
            NBMLogCat.debug("-- NBMRoomAPI closeWebRTCPeerInternal");
            webRTCPeer.closeAll(roomClient.getRoom().getLocalPeer().get1tStreamId());
        }
        if(trackAction!=null){
            NBMLogCat.debug("NBMRoomAPI clearAllTracks");
            trackAction.clearAllTracks();
            // trackAction is recreated on the next joinRoom. Until then, track
            // registration and renderer replacement are skipped by their null checks.
            trackAction=null;
        }

    }

    /**
     * Stops the audio manager on the main looper, the same thread that created it.
     */
    private void closeAudioInternal() {
        new Handler(Looper.getMainLooper()).post(new Runnable(){
            @Override
            public void run(){
                if (audioManager != null){
                    audioManager.stop();
                    audioManager=null;
                }
            }
        });
    }

    /**
     * Runs on the caller thread and looks up by stream id, even though the parameter is named
     * peerId.
     */
    @Override
    public boolean isPeerExist(String peerId) {
        boolean result=false;
        if(roomClient!=null){
            result=roomClient.getRoom().getPeerByStreamId(peerId)!=null;
        }
        return result;
    }

    /**
     * Any status from Initing upward becomes Disconnect, and only the socket is closed. Peer
     * connections and the room data are left as they are.
     */
    @Override
    public synchronized void disConnected() {
        NBMLogCat.debug("NBMRoomAPI.disConnected: out");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.disConnected: ");
                if(status.getValue()>= NBMRoomApiStatus.Initing.getValue()) {
                    status=NBMRoomApiStatus.Disconnect;
                }else{
                    failedForState(status,NBMRoomApiStatus.Disconnect);
                    return;
                }
                if(roomClient!=null)
                    roomClient.disconnect(false);

            }
        });
    }


    /**
     * Runs only when status ranks above Closing, so a second close is ignored. It stops audio and
     * disposes the WebRTC peer and the generator, and ends at Closed. From Closed,
     * initializeWebRTCPeer is accepted again.
     */
    @Override
    public synchronized void close() {
        NBMLogCat.debug("NBMRoomAPI.close: out");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.close: ");
                if(status.getValue()> NBMRoomApiStatus.Closing.getValue()) {
                    status=NBMRoomApiStatus.Closing;
                }else{
                    return;
                }
                closeAudioInternal();
                webRTCPeer.dispose();
                generatePeerAsycn.dispose();
                status=NBMRoomApiStatus.Closed;
            }
        });
    }

    /**
     * Requires status above Clear. It detaches from the room client and drops it, disposes the
     * peer connection factory, and swaps in a new executor. The remaining lines of this runnable
     * still run after requestStop returns, so status reaches Clear and initGlobalEnv can run
     * again.
     */
    @Override
    public void clear() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()> NBMRoomApiStatus.Clear.getValue()){

                }else{
                    failedForState(status,NBMRoomApiStatus.Clear);
                    return;
                }
                if(roomClient!=null){
                    roomClient.removeListener(NBMRoomAPI.this);
                    roomClient=null;
                }
                webRTCPeer.disposeFactory(false);
                webRTCPeer=null;
                // getInstance keeps returning this same instance, so the stopped executor is
                // replaced by a fresh one for the work of a later initGlobalEnv.
                executor.requestStop();
                executor=new LooperExecutor(NBMRoomAPI.class.getName(),-8);
                executor.requestStart();
                status=NBMRoomApiStatus.Clear;
            }
        });
    }

    /**
     * Ignored before Inited.
     */
    @Override
    public void enableFaceUnity(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                if(webRTCPeer!=null) {
                    webRTCPeer.enableFaceUnity(enable);
                }
            }
        });
    }

    /**
     * Ignored before Inited. The byte array goes to webRTCPeer unchanged.
     */
    @Override
    public void setFaceUnityPropData(final byte[] filterData) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                if(webRTCPeer!=null) {
                    webRTCPeer.setFaceUnityPropData(filterData);
                }
            }
        });
    }

    /**
     * Runs on the caller thread with no status check, only a null check on webRTCPeer.
     * setFaceBeautyType and getImgFaceunityFilter below work the same way.
     */
    @Override
    public void setFaceUnityGesterData(final byte[] data) {
        if(webRTCPeer!=null){
            webRTCPeer.setFaceUnityGesterData(data);
        }
    }

    @Override
    public void setFaceBeautyType(final String type) {
        if(webRTCPeer!=null){
            webRTCPeer.setFaceBeautyType(type);
        }
    }

    @Override
    public NBMImgFaceunitFilter getImgFaceunityFilter() {
        if(webRTCPeer!=null){
            return webRTCPeer.getImgFaceunityFilter();
        }
        return null;
    }


    @Override
    public boolean isLocalAudioEnble() {
        return false;
    }

    /**
     * The local path is chosen when streamId equals the local peer's first stream id. Any other id
     * is treated as a remote connection, and the completion result is ignored. stopVideo,
     * startAudio and stopAudio use the same dispatch.
     */
    @Override
    public void startVideo(final String streamId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue() || roomClient==null) {
                    return;
                }
                if(webRTCPeer!=null) {
                    String localstreamId=roomClient.getRoom().getLocalPeer().get1tStreamId();
                    if(localstreamId!=null &&localstreamId.equals(streamId))
                        webRTCPeer.startLocalVideo();
                    else{
                        webRTCPeer.startRemoteVideo(getPeerConnectIdByStreamId(streamId), new NBMWebRTCPeer.Complete() {
                            @Override
                            public void result(boolean success) {

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void stopVideo(final String streamId) {
        // This log line reads the room client on the caller thread, before the queued work runs.
        NBMLogCat.debug("--lt-- : stopVideo  "+streamId+"  "+(roomClient==null ? null : roomClient.getRoom().getLocalPeer().get1tStreamId()));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue() || roomClient==null) {
                    return;
                }
                if(webRTCPeer!=null) {
                    String localstreamId=roomClient.getRoom().getLocalPeer().get1tStreamId();
                    if(localstreamId!=null &&localstreamId.equals(streamId))
                        webRTCPeer.stopLocalVideo();
                    else {
                        webRTCPeer.stopRemoteVideo(getPeerConnectIdByStreamId(streamId), new NBMWebRTCPeer.Complete() {
                            @Override
                            public void result(boolean success) {

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void startAudio(final String streamId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.startAudio: [streamId]-"+streamId);
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue() || roomClient==null) {
                    return;
                }
                if(webRTCPeer!=null){
                    String localstreamId=roomClient.getRoom().getLocalPeer().get1tStreamId();
                    if(localstreamId!=null &&localstreamId.equals(streamId))
                        webRTCPeer.startLocalAudio();
                    else {
                        webRTCPeer.startRemoteAudio(getPeerConnectIdByStreamId(streamId), new NBMWebRTCPeer.Complete() {
                            @Override
                            public void result(boolean success) {

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void stopAudio(final String streamId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.stopAudio: [streamId]-"+streamId);
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue() || roomClient==null) {
                    return;
                }
                if(webRTCPeer!=null) {
                    String localstreamId=roomClient.getRoom().getLocalPeer().get1tStreamId();
                    if(localstreamId!=null &&localstreamId.equals(streamId))
                        webRTCPeer.stopLocalAudio();
                    else {
                        webRTCPeer.stopRemoteAudio(getPeerConnectIdByStreamId(streamId), new NBMWebRTCPeer.Complete() {
                            @Override
                            public void result(boolean success) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Ignored before Inited or without a room client. The stream id goes straight to webRTCPeer as
     * the connection id.
     */
    @Override
    public void setVolume(final String streamId, final double volume) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue() || roomClient==null) {
                    return;
                }
                if(webRTCPeer!=null){
                    webRTCPeer.setRemoteVolume(streamId,volume);
                }
            }
        });
    }

    /**
     * Ignored before Inited. The recorder is attached to the connection whose id equals the stream
     * id.
     */
    @Override
    public void registerRecorder(final String streamId, final NBMRecorder recorder){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                NBMLogCat.debug("NBMRoomAPI.registerRecorder: [streamId, recorder]-"+streamId);
                webRTCPeer.regesterRecorder(getPeerConnectIdByStreamId(streamId),recorder);
            }
        });
    }

    @Override
    public void unRegisterRecorder(final String streamId, final NBMRecorder recorder){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.unRegisterRecorder: [streamId, recorder]-"+streamId);
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {

                    return;
                }

                webRTCPeer.unRegesterRecorder(getPeerConnectIdByStreamId(streamId),recorder);
            }
        });

    }
    /**
     * When the room client or its room is missing, this returns null and also posts a connection
     * error naming which one is missing.
     */
    private NBMPeer getPeerByStreameId(String streamid){
        NBMPeer remotePeer=null;
        if(roomClient==null || roomClient.getRoom()==null)
        {
            connectionError(new RLError(2228738,roomClient==null ? "roomClient is null": (roomClient.getRoom()==null ? "room is null":""), RLError.RLErrorLevel.ERROR));
            return null;
        }
        remotePeer=roomClient.getRoom().getPeerByStreamId(streamid);
        return remotePeer;
    }

    /**
     * Runs on the executor. It sends the offer only after the room is joined and while the
     * stream's peer is in Start. That peer is the local one for a publish and a remote one for a
     * subscribe. The server's answer is applied only if the peer's state has not moved past Start.
     * Otherwise the connection is closed.
     */
    @Override
    public void onLocalSdpOfferGenerated(final SessionDescription description, final String streamId, final long generateTime) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.onLocalSdpOfferGenerated: [description, connectionId]-"+streamId);
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                if(roomClient!=null && joinedRoom
                        && streamId!=null
                        ){

                    String peerConnectId=getPeerConnectIdByStreamId(streamId);
                    final NBMPeer remotePeer=getPeerByStreameId(streamId);
                    if(remotePeer==null || remotePeer.getState().getValue()!= NBMPeer.PeerState.Start.getValue())
                        return;
                    NBMLogCat.debug("before sendMessage to server : "+remotePeer.getState().name());
                    roomClient.sendPublishVideo(description, streamId, remotePeer.get1stStreamParams().isChat()
                            , new NBMRoomClient.ResponseCallback() {
                                @Override
                                public void callBack(Object data) {
                                    if(remotePeer!=null
                                            && remotePeer.getState().getValue()<= NBMPeer.PeerState.Start.getValue()
                                            && remotePeer.getState().getValue()< NBMPeer.PeerState.Stop.getValue()){

                                        NBMLogCat.debug("receive WebrtcAnswer callback");
                                        // The reply must be a JSONObject holding "sdpAnswer". A
                                        // missing key throws, and the exception is reported as a
                                        // JSON_KEY_ERROR error.
                                        JSONObject object= (JSONObject) data;
                                        try{
                                            String sdp=object.getString("sdpAnswer");
                                            final SessionDescription description=new SessionDescription(SessionDescription.Type.ANSWER,
                                                    sdp);

                                            webRTCPeer.processAnswerSdp(description, peerConnectId, new NBMWebRTCPeer.Complete() {
                                                @Override
                                                public void result(boolean success) {
                                                    // After the answer is set, the speakerphone follows
                                                    // the stream's audio flag, but only if the peer is
                                                    // still Start when the posted runnable runs.
                                                    executor.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if(remotePeer.getState().getValue()== NBMPeer.PeerState.Start.getValue())
                                                                audioEnable(remotePeer.get1stStreamParams().isAudio());
                                                        }
                                                    });

                                                }
                                            });
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            if(listener!=null) {
                                                listener.onError(new RLError(RLErrorCode.JSON_KEY_ERROR, e.getMessage(), RLError.RLErrorLevel.ERROR));
                                            }
                                        }
                                    }else{
                                        closeWebrtcPeer(peerConnectId);
                                    }
                                }
                            });
                }
            }
        });

    }

    @Override
    public void onLocalSdpAnswerGenerated(SessionDescription description, String streamId) {

    }

    /**
     * Candidates are queued with executeFront instead of execute. They are dropped before Inited,
     * without a room client, or before the join completes.
     */
    @Override
    public void onIceCandidate( final IceCandidate candidate,final String streamId) {
        NBMRoomAPI.this.executor.executeFront(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue() || roomClient==null || !joinedRoom) {

                    return;
                }

                roomClient.sendIceCandidate(streamId, candidate);
            }
        });
    }

    /**
     * Runs on the caller thread. Neither signaling state leads to any action.
     */
    @Override
    public void onSingleStaeChange(PeerConnection.SignalingState state, final String streamId) {
        if(status.getValue()< NBMRoomApiStatus.Inited.getValue() || roomClient==null) {
            return;
        }
        switch (state){
            case HAVE_LOCAL_OFFER:
                break;
            case STABLE:
                break;
        }

    }

    /**
     * Handled only once status reaches Joined and the room is joined, while holding the room
     * client's lock. CONNECTED on the local stream tells the ICE timer, and on a remote stream
     * tells the listener. FAILED reaches the timer only when isOutCall is false. DISCONNECTED is
     * reported for remote streams only. CLOSED clears the published flag.
     */
    @Override
    public void onIceStatusChanged(final PeerConnection.IceConnectionState connectionState, final String streamId,final boolean isOutCall) {
        NBMRoomAPI.this.executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.run: onIceStatusChanged "+connectionState.toString()+" for id : "+streamId);
                if(status.getValue()< NBMRoomApiStatus.Joined.getValue() || roomClient==null ||!joinedRoom)
                    return;
                synchronized (roomClient) {
                    if (listener != null) {
                        NBMPeer remotePeer = roomClient.getRoom().getPeerByStreamId(streamId);
                        if (remotePeer != null)
                        listener.onIceStatusChanged(connectionState, remotePeer, streamId);
                    }

                    switch (connectionState){
                        case CONNECTED:
                            if(streamId.equals(roomClient.getRoom().getLocalPeer().get1tStreamId())){
                                if(iceReconnectedTimer!=null){
                                    iceReconnectedTimer.onIceConnected(streamId);
                                }
                            }else{
                                if(listener!=null){
                                    listener.onRemotePeerConnected(roomClient.getRoom().getPeerByStreamId(streamId));
                                }
                            }
                            break;
                        case FAILED:
                            if(!isOutCall){
                                if(iceReconnectedTimer!=null){
                                    iceReconnectedTimer.onIceFailed(streamId);
                                }
                            }
                            break;
                        case DISCONNECTED:
                            if(!streamId.equals(roomClient.getRoom().getLocalPeer().get1tStreamId())){
                                if(listener!=null){
                                    listener.onRemotePeerDisconneted(roomClient.getRoom().getPeerByStreamId(streamId));
                                }
                            }
                            break;
                        case CLOSED:
                            updatePeerPublished(streamId,false);
                            break;
                    }
                }

            }
        });
    }

    /**
     * Runs on the executor. The local flag is true only when the id matches the local peer's first
     * stream.
     */
    private void closeWebrtcPeer(final String streamId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.closeWebrtcPeer: [connectionId]-"+streamId);
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()){
                    return;
                }

                if(streamId.equals(roomClient.getRoom().getLocalPeer().get1tStreamId()))
                    webRTCPeer.closePeerConnection(streamId,true,null);
                else{
                    webRTCPeer.closePeerConnection(streamId,false,null);
                }
            }
        });
    }

    /**
     * Only logs the data channel's new state.
     */
    @Override
    public void onStateChange(String streamId,DataChannel channel ) {
        NBMLogCat.debug("webRtc stateChange onStateChange : "+channel.state().name()+" for id : "+streamId);
    }

    /**
     * Forwarded only from Joining onward, with a listener set and publishing enabled. The listener
     * gets a callback to return its renderer. That renderer is attached to the track, and the
     * track is recorded so replaceRenderer can swap it later.
     */
    @Override
    public void onLocalStreamAdded(final MediaStream mediaStream,final NBMVideoTrack videoTrack,final String streamId,final boolean audioEnable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {

                NBMLogCat.debug("NBMRoomAPI.onLocalStreamAdded: "+streamId );
                if(status.getValue()< NBMRoomApiStatus.Joining.getValue() || listener==null) {
                    return;
                }
                if(publishAble) {
                    listener.onLocalStreamAdded(mediaStream, videoTrack,roomClient.getRoom().getLocalPeer(), streamId, audioEnable, new StreamTrackCallback() {
                        @Override
                        public void callBack(VideoRenderer.Callbacks callbacks) {

                            try {
                                videoTrack.addRenderer(callbacks);
                                if(trackAction!=null){
                                    trackAction.setLocalVideoTrack(streamId,videoTrack);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if(listener!=null){
                                    listener.onError(new RLError(2228741, e.getMessage(), RLError.RLErrorLevel.WARN));
                                }
                            }

                        }
                    });
                }
            }
        });


    }
    /**
     * Forwarded under the same conditions as onLocalStreamAdded. The recorded local track is
     * cleared from trackAction afterwards.
     */
    @Override
    public void onLocalStreamRemoved(final MediaStream mediaStream,final String streamId, final boolean audioEnable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {

                NBMLogCat.debug("NBMRoomAPI.onLocalStreamRemoved: "+streamId );
                if(listener==null || status.getValue()< NBMRoomApiStatus.Joining.getValue()) {
                    return;
                }
                if(publishAble) {
                    listener.onLocalStreamRemoved(mediaStream,roomClient.getRoom().getLocalPeer(), streamId, audioEnable);
                    if(trackAction!=null){
                        trackAction.clearLocalVideoTrack();
                    }
                }
            }
        });
    }


    /**
     * Ignored up to and including Inited, and for peers not in Start. An audio track is taken only
     * when the stream has exactly one. With exactly one video track, the listener gets a wrapped
     * track and a renderer callback. Otherwise it gets a null track, false and no callback.
     */
    @Override
    public void onRemoteStreamAdded(final MediaStream mediaStream, final String streamId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.onRemoteStreamAdded: "+streamId);
                if(status.getValue()<= NBMRoomApiStatus.Inited.getValue()) {
                    NBMLogCat.debug("NBMRoomAPI.onRemoteStreamAdded room: "+status.name());
                    return;
                }
                final NBMPeer remotePeer=getPeerByStreameId(streamId);
                if(remotePeer==null || !(remotePeer.getState().getValue()== NBMPeer.PeerState.Start.getValue())){
                    NBMLogCat.warn("NBMRoomAPI.onRemoteStreamAdded: peer "+remotePeer);
                    return;
                }
                AudioTrack track=null;
                if(mediaStream.audioTracks.size()==1){
                    track=mediaStream.audioTracks.get(0);
                }
                NBMLogCat.debug("NBMRoomAPI.onRemoteStreamAdded: videoTracks.size : "+mediaStream.videoTracks.size());

                if(mediaStream.videoTracks.size()==1){
                    VideoTrack videoTrack=mediaStream.videoTracks.get(0);
                    final NBMVideoTrack track1=new NBMVideoTrack(videoTrack);
                    // The first decoded frame closes the stream's lifetime record and marks the
                    // stream as done.
                    track1.addFirstFrameEvent(new NBMVideoTrack.FirstFrameEvent() {
                        @Override
                        public void onFirstFrame() {
                            NBMLogCat.debug("NBMRoomAPI.addFirstFrameEvent: lifeTime: ");
                            RLLifeTimeReport.Builder.build().buildLifeStream().firstFrame(streamId);
                            RLLifeTimeReport.Builder.build().buildStreamState().streamDone(streamId);
                        }
                    });
                    NBMLogCat.debug("NBMRoomAPI.onRemoteStreamAdded: "+"listener"+listener);
                    if(listener!=null){
                        // The peer keeps the audio track only when a listener is set, which may be
                        // null when the stream has no single audio track.
                        remotePeer.setAudioTrack(track);
                        listener.onRemoteStreamAdded(mediaStream
                                ,track1
                                , remotePeer
                                ,streamId, true, new StreamTrackCallback() {
                                    @Override
                                    public void callBack(VideoRenderer.Callbacks callback) {

                                        try {
                                            track1.addRenderer(callback);
                                            if(trackAction!=null){
                                                trackAction.addRemoteVideoTrack(streamId,track1);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if(listener!=null){
                                                listener.onError(new RLError(2228741, e.getMessage(), RLError.RLErrorLevel.WARN));
                                            }
                                        }

                                    }
                                });

                    }
                }else{
                    if(listener!=null){
                        remotePeer.setAudioTrack(track);
                        listener.onRemoteStreamAdded(mediaStream
                                ,null
                                , remotePeer
                                ,streamId, false, null);
                    }
                }

            }
        });

    }

    /**
     * When no peer matches the stream, the listener still gets the event, with a null peer and
     * isVideo left true. The returned callback removes and clears the remote track and ignores its
     * renderer argument.
     */
    @Override
    public void onRemoteStreamRemoved(MediaStream mediaStream, final String streamId) {
        NBMLogCat.debug("NBMRoomAPI.onRemoteStreamRemoved: [stream, streamId]-"+streamId);
        executor.execute(new Runnable() {
            @Override
            public void run() {

                if(listener==null || status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                NBMPeer buffer=null;
                boolean isVideo=true;
                buffer=getPeerByStreameId(streamId);
                if(buffer!=null){
                    isVideo=buffer.get1stStream().getParams().isVideo();
                }
                listener.onRemoteStreamRemoved(mediaStream
                        ,buffer
                        , streamId, isVideo, new StreamTrackCallback() {
                            @Override
                            public void callBack(VideoRenderer.Callbacks callback) {
                                if(trackAction!=null){
                                    NBMVideoTrack track=trackAction.removeRemoteVideoTrack(streamId);
                                    if(track!=null){
                                        track.clearTrack();
                                    }

                                }
                            }
                        });
            }
        });

    }
    /**
     * Passed to the listener with stream events. The listener calls it back, with a renderer when
     * a stream is added, to let this class attach and record the track.
     */
    public interface StreamTrackCallback{
        void callBack(VideoRenderer.Callbacks callback);
    }

    /**
     * Reported on the caller thread. The error message is the stream id itself.
     */
    @Override
    public void onPeerConnectionError(String streamId) {
        NBMLogCat.debug("onPeerConnectionError : "+streamId);
        if(listener!=null) {
            listener.onError(new RLError(2228739, streamId, RLError.RLErrorLevel.ERROR));
        }
    }

    @Override
    public void onDataChannel(DataChannel channel,String streamId) {
        NBMLogCat.debug("onDataChannel--: " + channel.label()+"for id "+streamId);
    }
    @Override
    public void onBufferedAmountChange(long previousAmount, String streamId,DataChannel channel) {

    }

    @Override
    public void onMessage(DataChannel.Buffer buffer, String streamId,DataChannel channel) {
    }

    /**
     * Ignored up to and including Inited. The listener gets the stats only for a known peer. Stats
     * for a local stream are always sent to the server, even when no peer matched.
     */
    @Override
    public void onPCStates(final NBMStatsReport statsReport, final String streamId, final boolean isLocal) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(status.getValue()<= NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                final NBMPeer remotePeer=roomClient.getRoom().getPeerByStreamId(streamId);
                if(remotePeer!=null &&statsReport!=null) {
                    if (listener != null)
                        listener.onReportStatus(statsReport, remotePeer);
                }
                if(isLocal){
                    roomClient.sendReportStats(statsReport,streamId);
                }
            }
        });
    }
    /**
     * Ignored up to and including Inited. Events about the local peer are skipped, and others
     * reach the listener only while subscribing is enabled.
     */
    @Override
    public void participantPublished(final NBMPeer peer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {

                NBMLogCat.debug("NBMRoomAPI.participantPublished: "+peer.get1tStreamId());
                if(status.getValue()<= NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                if(peer.getId().equals(roomClient.getRoom().getLocalPeer().getId()))
                    return;
                if(subScribeAble && listener!=null)
                    listener.onParticipantPublished(peer);
            }
        });

    }

    /**
     * The listener is told before the stream is removed from the peer, so it can still read that
     * stream. Null arguments are ignored.
     */
    @Override
    public void participantUnpublished(final NBMPeer peer,final String stream) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.participantUnpublished: "+stream);
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                if(stream==null || peer==null)
                    return;
                if(listener!=null){
                    NBMPeer remotePeer=peer;
                    listener.onParticipantUnpublished(remotePeer);
                }
                peer.removeStream(stream);
            }
        });


    }

    /**
     * Ignored before Inited. The candidate goes to the connection whose id equals the stream id.
     */
    @Override
    public void iceCandidateReceived(final NBMOnRemoteIceParams iceParameters) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("iceCandidateReceived : "+iceParameters.getStreamId());
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue() ) {
                    return;
                }
                webRTCPeer.addRemoteIceCandidate(iceParameters.getWebrtcCandidate(),iceParameters.getStreamId());
            }
        });
    }


    /**
     * Forwarded on the caller thread with no state check.
     */
    @Override
    public void rtmpStreamError(NBMStreamError streamError) {
        if(listener!=null)
            listener.onStreamError(streamError);
    }

    /**
     * A null user is ignored. The parsed peer is added to the room and then looked up again by
     * user id, so the listener gets the room's own instance.
     */
    @Override
    public void participantJoined(final NBMResultUser user) {
        if(user!=null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    NBMLogCat.debug("NBMRoomAPI.participantJoined: " + user.getUserId());

                    if(status.getValue()< NBMRoomApiStatus.Inited.getValue() ) {
                        return;
                    }
                    if (roomClient != null)
                        roomClient.addRemotePeer(user.parseToPeer());

                    if (listener != null) {
                        listener.onParticipantJoined(roomClient.getRoom().getPeerById(user.getUserId()));
                    }
                }
            });
        }
    }




    /**
     * Ignored before Inited. The listener is told before the peer is removed from the room.
     */
    @Override
    public void participantLeft(final NBMPeer peer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {

                NBMLogCat.debug("NBMRoomAPI.participantLeft: "+peer.getId());
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue() ) {
                    return;
                }
                if(listener!=null)
                    listener.onPartecipantLeft(peer
                    );
                if(roomClient!=null) {
                    NBMLogCat.debug("remove participant peer."+peer.getId());
                    roomClient.removePeer(peer);
                }
            }
        });

    }

    /**
     * Posted to the executor, so errors from other threads reach the listener in order with other
     * events.
     */
    @Override
    public void connectionError(final RLError e) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(listener!=null)
                    listener.onError(e);
            }
        });
    }


    /**
     * Forwarded on the caller thread as a warning, using the exception's message.
     */
    @Override
    public void mediaErrorReceived(Exception e) {
        if(listener!=null)
            listener.onError(new RLError(2230273,e.getMessage(), RLError.RLErrorLevel.WARN));
    }


    /**
     * netConnectComplete is called at once on the caller thread. The flags are set on the
     * executor. A connection before joinRoom only records wsConnectFlag. A connection while
     * Joining, or after a reconnect, sends the join again, unless status is Leave.
     */
    @Override
    public void roomConnected() {

        if(netConnectComplete!=null){
            netConnectComplete.result(true);
        }
        NBMLogCat.debug("NBMRoomAPI.roomConnected: []-"+outTime);
        if(this.executor!=null){
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    wsConnectFlag=true;
                    generatePeerAsycn.setSocketConnected(true);
                    if(status.getValue()< NBMRoomApiStatus.Joining.getValue()) {
                        return;
                    }
                    if(listener!=null){
                        listener.onRoomConnected();
                    }
                    NBMLogCat.debug("NBMRoomAPI.roomConnected: ");
                    if(status==NBMRoomApiStatus.Leave)
                        return;
                    internalJoinRoom();

                }
            });
        }


    }

    /**
     * Forwarded on the caller thread with the retry count.
     */
    @Override
    public void onRetriedAccount(final int account) {
        if(listener!=null)
            listener.onRetriedAcount(account);
    }

    /**
     * Marks the socket connected but, unlike roomConnected, does not send the join again.
     */
    @Override
    public void onRetriedOpened(int retryAccount) {
        NBMLogCat.debug("NBMRoomAPI.onRetriedOpened: [retryAccount]-"+retryAccount);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                wsConnectFlag=true;
                generatePeerAsycn.setSocketConnected(true);
            }
        });

        if(listener!=null)
            listener.onRetriedOpened(retryAccount);
    }

    @Override
    public void onMessage(final NBMMsgParameters parameters) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.onMessage: "+parameters);
                if(listener!=null){
                    listener.onMessage(parameters.getRoomId(),parameters.getUserId(),parameters.getMsg());
                }
            }
        });
    }

    /**
     * Everything happens on the executor. The generator is told first, and then the listener and
     * netConnectComplete.
     */
    @Override
    public void onSocketClosed() {

        executor.execute(new Runnable() {
            @Override
            public void run() {

                generatePeerAsycn.setSocketConnected(false);
                wsConnectFlag=false;
                if(listener!=null)
                    listener.onSocketClosed();
                if(netConnectComplete!=null){
                    netConnectComplete.result(false);
                }
            }
        });
    }

    /**
     * The flags are cleared on the executor, but the listener and netConnectComplete are called at
     * once on the caller thread.
     */
    @Override
    public void onSocketRemoteClosed() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                wsConnectFlag=false;
                generatePeerAsycn.setSocketConnected(false);
            }
        });

        if(listener!=null)
            listener.onSocketRemoteClosed();
        if(netConnectComplete!=null){
            netConnectComplete.result(false);
        }
    }

    /**
     * Leaves wsConnectFlag and the generator's socket state unchanged and only notifies.
     */
    @Override
    public void onSocketRetriedClosed() {
        if(listener!=null)
            listener.onSocketRetriedClosed();
        if(netConnectComplete!=null){
            netConnectComplete.result(false);
        }
    }

    /**
     * Ignored before Inited. When fromServer is false, another peer is treated as having left: the
     * listener is told, its first stream's connection is closed with the local flag set to true,
     * and it is removed from the room. When fromServer is true, only the listener's onEvicted
     * runs.
     */
    @Override
    public void onEvicted(final NBMPeer peer, final boolean fromServer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {

                NBMLogCat.debug("NBMRoomAPI.onEvicted: "+peer.getId());
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                if(!fromServer){
                    if(listener!=null)
                        listener.onPartecipantLeft(peer
                        );
                    if(webRTCPeer!=null)
                        webRTCPeer.closePeerConnection(peer.get1tStreamId(), true, null);
                    if(roomClient!=null)
                        roomClient.removePeer(peer);
                }else {
                    if(listener!=null)
                        listener.onEvicted();
                }
            }
        });
    }

    /**
     * Timer callback that runs on the caller thread. The peer id is null when the stream matches
     * no peer, and no error is sent without a listener.
     */
    @Override
    public void iceTimeOut(String streamId) {
        if(listener!=null){
            NBMPeer peer=getPeerByStreameId(getStreamIdByPeerConnectId(streamId));
            String peerId=null;
            if(peer!=null){
                peerId=peer.getId();
                listener.onIceConnecetFailed(peerId,streamId);
            }else{
                listener.onIceConnecetFailed(null,streamId);
            }
        }
    }

    /**
     * Timer callback. It starts the close, wait and recreate cycle in reConnectIce once status is
     * at least Inited.
     */
    @Override
    public void connectionReconnect(String streamId) {
        if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
            return;
        }
        reConnectIce(streamId);
    }

    /**
     * Track action errors are reported at ERROR level with the exception message.
     */
    @Override
    public void onTrackActionError(Exception e) {
        if(listener!=null){
            listener.onError(new RLError(2228741, e.getMessage(), RLError.RLErrorLevel.ERROR));
        }
    }

    /**
     * Sends the join request. On an accepted reply, the report flag and every ICE server are given
     * to webRTCPeer before joinedRoom is set, so offers made after the join use those servers.
     * Then the generator is told and the listener gets the local peer and the peers from the
     * reply.
     */
    private void internalJoinRoom() {
        NBMLogCat.debug("NBMRoomAPI.internalJoinRoom: ");
        if(roomClient!=null) {
            RLLifeTimeReport.Builder.build().buildLifeRoom().startJoinRoom();
            roomClient.sendJoinRoom(new NBMRoomClient.ResponseJoinRoomCallback() {
                @Override
                public void callBack(final NBMRoomJoinedData data) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            NBMLogCat.debug("NBMRoomAPI.internalJoinRoom: receive data");
                            RLLifeTimeReport.Builder.build().buildLifeRoom().intoRoom();
                            // A reply that arrives after status has dropped below Joining, or
                            // after a leave, is ignored. Without a listener the reply is also
                            // ignored: status stays Joining and joinedRoom stays false, so offers
                            // and ICE candidates keep being dropped.
                            if(status.getValue()< NBMRoomApiStatus.Joining.getValue() || status==NBMRoomApiStatus.Leave) {
                                return;
                            }
                            if(listener!=null){
                                status=NBMRoomApiStatus.Joined;
                                if(webRTCPeer!=null) {
                                    boolean reportAble=data.getReport();
                                    RLLifeTimeReport.Builder.build().buildReport().setReportAble(reportAble);
                                    webRTCPeer.setReport(reportAble);
                                    if(data.getIceServers()!=null){
                                        for (NBMIceServer server : data.getIceServers()) {
                                            webRTCPeer.addIceServer(server.getUrl(),
                                                    server.getUsername(),
                                                    server.getCredential());
                                        }
                                    }
                                }
                                joinedRoom=true;
                                generatePeerAsycn.setRoomJoined(true);
                                listener.onRoomJoined(roomClient.getRoom().getLocalPeer(), data.getPeers());
                            }
                        }
                    });
                }
            });
        }

    }


    /**
     * Regenerates the offer only if the peer still exists and is in Start. It skips
     * generatePeerOffer, so the published flag is neither checked nor changed.
     */
    private void recreateWebRTCPeer(final String streamId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {

                NBMLogCat.debug("NBMRoomAPI.recreateWebRTCPeer: [connectionId]-"+streamId);
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue()) {
                    return;
                }
                NBMPeer remotePeer=getPeerByStreameId(streamId);
                if(remotePeer !=null){
                    if(remotePeer.getState()== NBMPeer.PeerState.Start){
                        generateWebRTCOffer(streamId,streamId.equals(roomClient.getRoom().getLocalPeer().get1tStreamId()));
                    }
                }else{
                    NBMLogCat.warn("NBMRoomAPI.recreateWebRTCPeer: recreate webrtcPeer failed for streamd not exist in the peer : "+streamId);
                }
            }
        });
    }

    /**
     * Reads the audio and video flags and the codec names from the stream record. Nothing happens
     * when no peer owns the stream.
     */
    private void generateWebRTCOffer(String streamId, boolean local) {
        NBMLogCat.debug("NBMRoomAPI.generateWebRTCOffer: [connectionId, local]-"+streamId);
        NBMPeer peer=roomClient.getRoom().getPeerByStreamId(streamId);
        if(peer!=null){
            NBMStreamParams params=peer.getStreamById(streamId).getParams();
            webRTCPeer.generateOffer(streamId,local,params.isAudio(),params.isVideo(),params.getAcodec(),params.getVcodec());
        }
    }

    /**
     * Runs on a new thread. Closing is queued on the executor first. The thread then polls every
     * 50 ms until the socket reconnects or status falls below Inited, and then queues the
     * recreate. Both tasks use execute, and the close is queued first.
     */
    private void reConnectIce(final String streamId) {

        NBMLogCat.debug("NBMRoomAPI.reConnectIce: [connectionId]-"+streamId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();

                closeWebrtcPeer(streamId);
                while (status.getValue()>= NBMRoomApiStatus.Inited.getValue()
                        && !roomClient.isSocketConnected()){
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if(roomClient!=null)
                    recreateWebRTCPeer(streamId);
            }
        }).start();
    }


    /**
     * Returns true at once, while the work runs later on the executor only when status is from
     * Inited up to Leave. For a local stream, audio frames come through the global
     * RLAudioFrameAdapter event. A remote stream is observed on its own connection.
     */
    @Override
    public boolean addAudioDataObserver(final String streamId, final AudioDataPipe.Callbacks audioDataCallback) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.addAudioDataObserver: ");
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue() ||status.getValue()>NBMRoomApiStatus.Leave.getValue())
                    return;

                if(roomClient.getRoom().getLocalPeer().hasStream(streamId)){
                    RLAudioFrameAdapter.setEvent(new RLAudioFrameAdapter.AudioDataEvents() {
                        @Override
                        public void audioData(AudioDataPipe.AudioFrame frame) {
                            audioDataCallback.audioData(frame);
                        }
                    });
                }else{
                    if(streamId!=null){
                        webRTCPeer.observeStream(streamId,audioDataCallback);
                    }

                }
            }
        });

        return true;
    }

    /**
     * Always returns false. Only remote observation is removed, and the local adapter event set by
     * addAudioDataObserver is left in place.
     */
    @Override
    public boolean removeAudioDataObserver(final String streamId) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRoomAPI.removeAudioDataObserver: [streamId]-"+streamId);
                if(status.getValue()< NBMRoomApiStatus.Inited.getValue() )
                    return;
                if(streamId!=null){
                    webRTCPeer.unobserveStream(streamId);
                }
            }
        });

        return false;
    }

    /**
     * Registered on the caller thread with the lifetime reporter, with no state check.
     */
    @Override
    public void registerStreamStateChange(RLStreamConnectStateChanged streamStatechange) {

        RLLifeTimeReport.Builder.build().buildStreamStateChange().setRLStreamConnectStateChanged(streamStatechange);
    }

    /**
     * Ignored before Inited or without a WebRTC peer. The angle is passed on unchanged.
     */
    @Override
    public void changeCameraOrientation(final int degree) {

        executor.execute(new Runnable() {
            @Override
            public void run() {

                if(status.getValue()< NBMRoomApiStatus.Inited.getValue() || webRTCPeer==null) {
                    return;
                }
                webRTCPeer.changeCameraOrientation(degree);

            }
        });

    }

    /**
     * Formats both state names into the error. For example, status Joined with target Joining
     * gives "state error for - current : Joined- to : Joining". The listener gets this only when
     * one is set.
     */
    private void failedForState(NBMRoomApiStatus status, NBMRoomApiStatus wantStatus) {
        String format = "state error for - current : %s- to : %s";
        String nsg=String.format(format,status.name(),wantStatus.name());
        NBMLogCat.debug("NBMRoomAPI.failedForState: [currentStatus, forStatus]-"+nsg);
        if(listener!=null){
            listener.onError(new RLError(2228485, nsg, RLError.RLErrorLevel.ERROR));
        }
    }
}

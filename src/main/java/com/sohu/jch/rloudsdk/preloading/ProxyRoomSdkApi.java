/*
 * Wraps the shared room SDK as a lazily created singleton that forwards each room, publish,
 * subscribe, media and teardown call straight to it, while also acting as the SDK's room listener.
 * initSdk must run first: it sizes two parallel 27-slot vectors, one holding a listener per
 * callback type and one holding the arguments of the latest event that arrived for a slot with no
 * listener. Each SDK callback either calls its listener or caches its arguments in its slot. Each
 * setter first replays and clears any cached event for its slot, then registers the listener, so
 * events raised during preloading reach listeners attached later.
 */
package com.sohu.jch.rloudsdk.preloading;

import android.content.Context;

import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.RLError;
import com.sohu.jch.rloudsdk.NBMRoomAPIListener;
import com.sohu.jch.rloudsdk.NBMRoomSdkAPI;
import com.sohu.jch.rloudsdk.roomclient.NBMRoomAPI;
import com.sohu.jch.rloudsdk.roomclient.NBMRoomClient;
import com.sohu.jch.rloudsdk.roomclient.RLStreamConnectStateChanged;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMRoom;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMStreamError;
import com.sohu.jch.rloudsdk.webrtcpeer.NBMMediaConfiguration;
import com.sohu.jch.rloudsdk.webrtcpeer.NBMRecorder;
import com.sohu.jch.rloudsdk.webrtcpeer.been.NBMStatsReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.webrtc.AudioDataPipe;
import org.webrtc.EglBase;
import org.webrtc.GPUImage.NBMImgFaceunitFilter;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.VideoRenderer;
import org.webrtc.jch.NBMVideoTrack;

/**
 * 代理接口，预加载
 * Preloading room sdk implements.
 * Callbacks fired before a listener is set are cached and replayed when it is set.
 */
public class ProxyRoomSdkApi implements NBMRoomAPIListener {

    /**
     * Shared SDK instance that every public method below delegates to. It is built once in the
     * constructor and never replaced.
     */
    private NBMRoomSdkAPI roomSdkAPI;
    /**
     * Single proxy instance, created on first getIntances call and kept for the life of the
     * process.
     */
    private static ProxyRoomSdkApi nbmPreLoading = null;
    /**
     * Argument cache indexed by callback slot 0 to 26. A null entry means nothing is pending. A
     * Vector entry holds one pending event's arguments, in the same order as that callback's
     * parameters.
     */
    private Vector<Vector> callBackParam;
    /**
     * Listener holders indexed by the same 27 slots as callBackParam. A holder flagged isNull
     * makes its callback cache the arguments instead of dispatching them.
     */
    private Vector<CallBackType> callBacks;
    /**
     * Peer built from the token in internalJoinRoom. It stays null until startPreLoading has run
     * and is replaced on each later join.
     */
    private NBMPeer localPeer;
    /**
     * Lazily created in initSdk and reused by every later initSdk call.
     */
    private EglBase eglBase;


    /**
     * Both vectors start empty, so any SDK callback or setter reached before init has run indexes
     * past their end, and Vector.get throws ArrayIndexOutOfBoundsException.
     */
    private ProxyRoomSdkApi() {
        // Builds the SDK with a fixed token through shareSDKInstance, so this proxy and other
        // users of that builder call can hold the same SDK object.
        roomSdkAPI = new NBMRoomSdkAPI.Builder()
                .setToken("android_token-xxxxxxxxxx")
                .shareSDKInstance();
        callBackParam = new Vector<Vector>();
        callBacks = new Vector<CallBackType>();
    }


    /**
     * Prepares one slot per callback in the sdk callback section, slots 0 to 26. The count 27 is
     * repeated in all three loops and must match the highest slot index used below plus one.
     */
    private void init(){
        // Size zero only on the first call. Later calls keep the existing holder objects and only
        // flag them empty, so every listener must be set again before events dispatch to it. The
        // old listener object stays in the holder but is not called.
        if(callBacks.size() == 0){
            for(int i =0;i<27;i++)
                callBacks.add(new CallBackType());
        }else{
            for(int i =0;i<27;i++)
                callBacks.get(i).setIsNull(true);
        }
        // Drops all cached events from the previous session. It then refills the vector with 27
        // nulls so that get and set by slot index work without bounds errors.
        callBackParam.clear();
        for(int i =0;i<27;i++)
            callBackParam.add(null);
    }

    /**
     * Stores the arguments of the newest event for a slot, replacing any older ones, so only the
     * most recent event per slot is replayed. For example, two onParticipantJoined calls for peers
     * A then B before a listener exists leave slot 3 holding just [B].
     */
    private void pushCallBackcParam(int paramPostion, Object... params) {
        // The varargs are copied into a new Vector. With no arguments, as for onEvicted, the
        // Vector is empty but non-null, which still marks the event as pending so the setter
        // replays it.
        Vector jo = new Vector();
        for (Object o : params) {
            jo.add(o);
        }
        // When a slot already holds a Vector, it is reused by clearing it and copying the new
        // values in.
        if (callBackParam.get(paramPostion) != null) {
            callBackParam.get(paramPostion).clear();
            callBackParam.get(paramPostion).addAll(jo);
        } else {
            // Removing the null placeholder and inserting at the same index keeps the size at 27
            // and leaves every other slot at its index. A plain set would reach the same state.
            callBackParam.remove(paramPostion);
            callBackParam.insertElementAt(jo,paramPostion);
        }
    }

 /*------------------------------------------------------------
    preLoading start
  ------------------------------------------------------------*/

    /**
     * get ProxyRoomSdkApi instance
     * @return ProxyRoomSdkApi;
     */
    public static ProxyRoomSdkApi getIntances(){
        // The check and the assignment are not synchronized. The first caller creates the instance
        // and every later call returns the same object.
        if(nbmPreLoading == null)
            nbmPreLoading = new ProxyRoomSdkApi();
        return nbmPreLoading;
    }

    /**
     * get local peer info
     * @return current peer;
     */
    public NBMPeer getLocalPeer(){
        return localPeer;
    }

    /**
     * get EglBase
     * @return EglBase;
     */
    public EglBase getEglBase() {
        // Null until initSdk has run; later initSdk calls keep the same EglBase.
        return eglBase;
    }

    /**
     * please call this method to init sdk instance
     * @param configuration represent sdk configuration:
     *                      @see NBMMediaConfiguration
     * @param preview represent the renderer of camera preview
     * @param client represent the renderer of client
     * @param shouldResetIceServer represent if should reset ice server
     * @param width represent initial width of report status
     * @param hight represent initial hight of report status
     */
    public void initSdk(NBMMediaConfiguration configuration, byte[] preview,
                        byte[] client , boolean shouldResetIceServer, final int width, final int hight){
        // Runs before registering the listener so the slots exist before any callback can arrive.
        // It also means a repeated initSdk discards pending events and detaches all listeners set
        // earlier.
        init();
        // Created once and kept: the peer and renderers set up with it may still use its context.
        if (eglBase == null)
            eglBase = EglBase.create();
        // The preview and client byte arrays are passed on as the peer and local context arguments
        // of the SDK initializer, in that order.
        initializeWebRTCPeer(eglBase.getEglBaseContext(), configuration,preview,
                client, shouldResetIceServer);
        // Hands the initial status-report width and height to the SDK before this proxy is
        // registered as listener.
        reportStatus(width,hight);
        // Registers this proxy as the room listener, so every SDK event lands in the callback
        // methods below and is then dispatched or cached.
        addRoomListener(this);
    }

    /**
     * please call this method to post room info and audio and video info
     * @param isConnect whether to publish the local stream after joining
     * @param isAudio if audio publish,  this flag represent if audio can be published in room
     * @param isVideo if video publish,  this flag represent if video can be published in room
     * @param isPublish whether to subscribe all peers after joining
     * @param isSubscribeVideo if video subscrible,  this flag represent if video can be subscribled in room
     * @param isSubscribeAudio if audio subscrible,  this flag represent if audio can be subscribled in room
     * @param token the token support from nbm
     * @param roomId the room identity
     * @param nickName nickname of this caller
     * @param shareId share url of this room
     * @param shareType this room type
     */
    public void startPreLoading(boolean isConnect, boolean isAudio, boolean isVideo, boolean isPublish,
    boolean isSubscribeVideo, boolean isSubscribeAudio, String token, String roomId, String nickName,
    String shareId, int shareType){
        // Joins first, then optionally publishes with a null stream id, then optionally subscribes
        // to all peers, in that order.
        internalJoinRoom(token, roomId, nickName, shareId,shareType);
        // isConnect, not isPublish, controls publishing the local stream with the given audio and
        // video flags.
        if(isConnect)
            publishVideo(null,isAudio,isVideo);
        // isPublish controls subscription. The audio flag is passed before the video flag,
        // matching subScribeAllPeers(audio, video).
        if(isPublish)
            subScribeAllPeers(isSubscribeAudio, isSubscribeVideo);
    }

    /**
     * please call this method to join room
     *
     * @param token token return from nbm
     * @param roomId room identity
     * @param nickName call display
     * @param shareUrl share Url
     * @param shareType show you are call video or voice room
     */
    private void internalJoinRoom(String token, String roomId, String nickName, String shareUrl,int shareType){
        // Builds the room from the id and nickname. localPeer is replaced here so getLocalPeer
        // returns the peer of the latest join.
        NBMRoom room = new NBMRoom(roomId, nickName, false);
        localPeer = new NBMPeer(token);
        room.setLocalPeer(localPeer);
        // The share id or url given to startPreLoading becomes the room's RTMP url.
        room.setRtmpUrl(shareUrl);
        // Passes the share type through as the room type argument of joinRoom.
        joinRoom(room,shareType);
    }

 /*------------------------------------------------------------
    preLoading end
  ------------------------------------------------------------*/


    /**
     * please call this method to init sdk instance
     * @param configuration represent sdk configuration:
     *                      @see NBMMediaConfiguration
     * @param peerContext remote peer context
     * @param localContext local peer context
     * @param shouldResetIceServer represent if should reset ice server
     */
    public void initializeWebRTCPeer(EglBase.Context mEGLBaseContext,
                                     NBMMediaConfiguration configuration, byte[] peerContext,byte[]
                                             localContext, boolean shouldResetIceServer) {
        // Forwards unchanged. initSdk reaches the SDK through this overload with its own EglBase
        // context.
        roomSdkAPI.initializeWebRTCPeer(mEGLBaseContext, configuration,peerContext,localContext,
                shouldResetIceServer);
    }
    /**
     * Older overload that also takes an Android Context. It still forwards to the matching SDK
     * method.
     */
    @Deprecated
    public void initializeWebRTCPeer(Context context,EglBase.Context mEglBaseContext, NBMMediaConfiguration configuration,
                                     byte[] peerContext, byte[] localContext) {
        roomSdkAPI.initializeWebRTCPeer(context,mEglBaseContext,configuration,peerContext,localContext);
    }

    public void enablePublishStream(boolean enablePublish) {
        roomSdkAPI.enablePublishStream(enablePublish);
    }

    public void enableSubscrible(boolean enableSubscrible) {
        roomSdkAPI.enableSubscrible(enableSubscrible);
    }

    /**
     * Reports the SDK's own initialized state, which is separate from whether init has sized the
     * callback slots here.
     */
    public boolean isInitailed() {
        return roomSdkAPI.isInitailed();
    }


    /**
     * initSdk passes this proxy here. Passing another listener hands SDK events to that object
     * instead of this proxy's cache, depending on how the SDK keeps listeners.
     */
    public void addRoomListener(NBMRoomAPIListener listener) {
        roomSdkAPI.addRoomListener(listener);
    }

    /**
     * Takes no argument, so it removes whatever listener the SDK holds, including this proxy.
     * After that the callbacks below stop receiving events.
     */
    public void removeRoomListener() {
        roomSdkAPI.removeRoomListener();
    }


 /*------------------------------------------------------------
    PublishBroadCaster start
  ------------------------------------------------------------*/

    /**
     * please call this method to join room
     *
     * @param room room id
     * @param type show you are call video or voice room
     */
    public void joinRoom(NBMRoom room, int type) {
        // Used by internalJoinRoom. Calling it directly also works, but then localPeer is not
        // updated.
        roomSdkAPI.joinRoom(room,type);
    }

    /**
     * publish video to room
     * @param streamId publish video use a streamId
     */
    public void publishVideo(String streamId) {
        roomSdkAPI.publishVideo(streamId);
    }

    /**publish video to room
     * @param streamId publish video use a streamId
     * @param audio enable audio
     * @param video enable video
     */
    public void publishVideo(String streamId, boolean audio, boolean video) {
        // startPreLoading calls this overload with a null stream id.
        roomSdkAPI.publishVideo(streamId,audio,video);
    }

    /**
     *  enable rtmp bridge start service
     * @param streamId represent the input stream
     * @param outUrl represent the output rtmp url
     * @param settings represent output config settings
     * @param domain represent the pulish url
     * @param callback represent the event callback from server
     */
    public void startBridge(String streamId,String outUrl,String settings
            ,String domain,NBMRoomClient.BridgeCallBack callback){
        // The server's reply goes to the given BridgeCallBack, not through the cached callback
        // slots.
        roomSdkAPI.startBridge(streamId, outUrl, settings, domain, callback);
    }

    /**
     *  disable rtmp bridge stop service
     * @param streamId represent the input stream
     * @param outUrl represent the output rtmp url
     * @param domain represent the pulish url
     * @param callback represent the event callback from server
     */
    public void stopBridge(String streamId,String outUrl
            ,String domain,NBMRoomClient.BridgeCallBack callback){
        roomSdkAPI.stopBridge(streamId,outUrl,domain,callback);
    }

  /*-----------------------------------------------------------
    PublishBroadCaster end
  ------------------------------------------------------------*/


 /*-----------------------------------------------------------
    Subscription start
  ------------------------------------------------------------*/

    /**
     * receiver video from remote peer
     * @param peerId remote peer id
     */
    public void receiveVideoFrom(String peerId) {
        roomSdkAPI.receiveVideoFrom(peerId);
    }

    /**
     * subscribe peer's audio and video in room
     * @param peerId remote peer id
     * @param audio enable audio
     * @param video enable video
     */
    public void subscribePeer(String peerId, boolean audio, boolean video) {
        roomSdkAPI.subscribePeer(peerId, audio, video);
    }

    /**
     * subscrible all peers
     */
    public void subScribeAllpeers() {
        // Variant without audio and video flags. The flagged variant below is the one
        // startPreLoading uses.
        roomSdkAPI.subScribeAllpeers();
    }

    /**
     * subscrible all peers's audio and video
     * @param audio enable audio
     * @param video enable video
     */
    public void subScribeAllPeers(boolean audio, boolean video) {
        roomSdkAPI.subScribeAllPeers(audio, video);
    }


    @Deprecated
    public void unSubScribePeer(NBMPeer peer, boolean close) {
        roomSdkAPI.unSubScribePeer(peer, close);
    }

    /**
     * unsubscribe a peer from receive
     * @param peerId remote peer id
     * @param peerConnectionId remote peerConnection id
     */
    public void unSubScribePeerFromReceive(String peerId,String peerConnectionId){
        roomSdkAPI.unSubScribePeerFromReceive(peerId,peerConnectionId);
    }

    /**
     * unsubscribe all peers in room
     * @param disconnectPeer enable quit
     */
    public void unSubscribeAllPeers(boolean disconnectPeer) {
        // The flag is forwarded as the SDK's disconnectPeer argument.
        roomSdkAPI.unSubscribeAllPeers(disconnectPeer);
    }

    /**
     * unsubscribe stream in room
     * @param streamId remote stream id
     * @param disconnectPeer enable quit
     */
    public void unSubScribeStream(String streamId, boolean disconnectPeer) {
        roomSdkAPI.unSubScribeStream(streamId, disconnectPeer);
    }

    /**
     * enable unpublish video
     */
    public void unPublishedVideo() {
        roomSdkAPI.unPublishedVideo();
    }

    /**
     * send message in room
     * @param to represent which can receive, or null for all
     * @param message represent the content
     */
    public void sendMessage(String to, String message) {
        roomSdkAPI.sendMessage(to, message);
    }

    /**
     * share room to others
     * @param shareId represent which shared
     * @param callBack represent enable condition
     */
    public void shareRoom(String shareId, NBMRoomSdkAPI.NBMRequestCallBack<List<NBMPeer>> callBack) {
        roomSdkAPI.shareRoom(shareId,callBack);
    }

    /**
     * unshare room to others
     * @param shareId represent which shared
     */
    public void unShareRoom(String shareId){
        roomSdkAPI.unShareRoom(shareId);
    }

 /*------------------------------------------------------------
    Subscription end
  ------------------------------------------------------------*/


  /*------------------------------------------------------------
    DisConnected start
  ------------------------------------------------------------*/

    /**
     * local peer leave room
     * @param finishSharing represent which shared is closed
     * @param left represent current peer is closed
     */
    public void leaveRoom(boolean finishSharing, boolean left) {
        // Both flags are forwarded in the same order.
        roomSdkAPI.leaveRoom(finishSharing, left);
    }

    /**
     * disconnect from room
     */
    public void disConnected() {
        roomSdkAPI.disConnected();
    }

    /**
     * call close when disConnected from room；
     */
    public void close() {
        // Only forwards. This proxy's slots, cache, localPeer and EglBase are left as they are.
        roomSdkAPI.close();
    }

    /**
     * call clear when disConnected from room；
     */
    public void clear() {
        // Like close, only forwards. The cached events here are cleared only by the next initSdk.
        roomSdkAPI.clear();
    }

  /*------------------------------------------------------------
    DisConnected end
  ------------------------------------------------------------*/



   /*-----------------------------------------------------------
    video preproccess start
  ------------------------------------------------------------*/

    /**
     * switch camera：
     */
    public void selectCameraPosition() {
        roomSdkAPI.selectCameraPosition();
    }

    /**
     * enable report status
     */
    public void reportStatus(final int widthSize, final int hightSize) {
        // Also called by initSdk with the initial size.
        roomSdkAPI.reportStatus(widthSize, hightSize);
    }

    /**
     * dispatch video frames to shader
     */
    @Deprecated
    public void attachRenderer(NBMVideoTrack localVideoTrack, VideoRenderer.Callbacks remote) {
        roomSdkAPI.attachRenderer(localVideoTrack, remote);
    }

    /**
     * replace video frames to shader
     */
    public void replaceRenderer(VideoRenderer.Callbacks preview , VideoRenderer.Callbacks yuvFrame,boolean mode) {
        // The mode flag is forwarded as is.
        roomSdkAPI.replaceRenderer(preview, yuvFrame,mode);
    }

    /**
     * replace video frames to shader
     */
    public void replaceRenderer(VideoRenderer.Callbacks preview,boolean mode) {
        roomSdkAPI.replaceRenderer(preview,mode);
    }

    /**
     * camera type
     *
     */
    public boolean isFrontCamera() {
        return roomSdkAPI.isFrontCamera();
    }

    /**
     * whether to enable image processing
     */
    public void disableBeauty(boolean disableBeauty) {
        roomSdkAPI.disableBeauty(disableBeauty);
    }

    /**
     * get current camera type
     *
     */
    public NBMMediaConfiguration.NBMCameraPosition getCurCameraPosition() {
        return roomSdkAPI.getCurCameraPosition();
    }

    /**
     * set face unity code
     */
    public void enableFaceUnity(boolean disableFaceunity) {
        // The boolean goes straight to the SDK method of the same name.
        roomSdkAPI.enableFaceUnity(disableFaceunity);
    }

    /**
     * set face unity prop data
     */
    public void setFaceUnityPropData(byte[] data) {
        roomSdkAPI.setFaceUnityPropData(data);
    }

    /**
     * set face unity face data
     */
    public void setFaceUnityGesterData(byte[] data) {
        roomSdkAPI.setFaceUnityGesterData(data);
    }

    /**
     * set face unity face type
     */
    public void setFaceBeautyType(String beautyType) {
        roomSdkAPI.setFaceBeautyType(beautyType);
    }

    /**
     * get face unity face data
     */
    public NBMImgFaceunitFilter getImgFaceunityFilter() {
        return roomSdkAPI.getImgFaceunityFilter();
    }

    /**
     * start video
     */
    public void startVideo(String streamId) {
        roomSdkAPI.startVideo(streamId);
    }

    /**
     * stop video
     */
    public void stopVideo(String streamId) {
        roomSdkAPI.stopVideo(streamId);
    }

    /**
     * start audio
     */
    public void startAudio(String streamId) {
        roomSdkAPI.startAudio(streamId);
    }

    /**
     * stop audio
     */
    public void stopAudio(String streamId) {
        roomSdkAPI.stopAudio(streamId);
    }

    /**
     * get local AudioEnble flag
     */
    public boolean isLocalAudioEnble() {
        return roomSdkAPI.isLocalAudioEnble();
    }

    /**
     * register data recorder
     */
    public void registerRecorder(String streamId, NBMRecorder recorder) {
        roomSdkAPI.registerRecorder(streamId, recorder);
    }

    /**
     * unregister data recorder
     */
    public void unRegisterRecorder(String streamId, NBMRecorder recorder) {
        roomSdkAPI.unRegisterRecorder(streamId, recorder);
    }

    /**
     * add audio observer
     */
    public boolean addAudioDataObserver(String peerConnectionId, AudioDataPipe.Callbacks engine) {
        // Returns the SDK's result unchanged.
        return roomSdkAPI.addAudioDataObserver(peerConnectionId, engine);
    }

    /**
     * remove audio observer
     */
    public boolean removeAudioDataObserver(String peerConnectionId) {
        return roomSdkAPI.removeAudioDataObserver(peerConnectionId);
    }

    /**
     * register Stream State Change callback
     */
    public void registerStreamStateChange(RLStreamConnectStateChanged l) {
        // Stream state changes go to this listener directly, outside the 27 cached slots.
        roomSdkAPI.registerStreamStateChange(l);
    }

    /**
     * change camera orientation
     *
     */
    public void changeCameraOrientation(int orientation) {
        // The orientation value is forwarded without range checking here.
        roomSdkAPI.changeCameraOrientation(orientation);
    }

  /*-----------------------------------------------------------
     video preproccess end
   ------------------------------------------------------------*/


  /*-----------------------------------------------------------
     sdk callback
   ------------------------------------------------------------*/

    @Override
    public void onError(RLError error) {
        // Slot 0. Every callback below follows the same pattern: while the slot's holder is
        // flagged empty, the arguments are cached, replacing any earlier ones. Otherwise the
        // stored listener is cast to that slot's ProxyInterface type and called at once.
        if(callBacks.get(0).getIsNull()){
            pushCallBackcParam(0,error);
        }else
            ((ProxyInterface.OnError)callBacks.get(0).getCallBack()).onError(error);
    }

    @Override
    public void onStreamError(NBMStreamError error) {
        // Slot 1. The cast matches the type stored by setOnStreamError.
        if(callBacks.get(1).getIsNull()){
            pushCallBackcParam(1,error);
        }else
            ((ProxyInterface.OnStreamError)callBacks.get(1).getCallBack()).onStreamError(error);
    }

    @Override
    public void onRoomJoined(NBMPeer self, ArrayList<NBMPeer> others) {
        // Slot 2 caches two values, self at index 0 and the others list at index 1, which
        // setOnRoomJoined reads back in that order.
        if(callBacks.get(2).getIsNull()){
            pushCallBackcParam(2,self,others);
        }else
            ((ProxyInterface.OnRoomJoined)callBacks.get(2).getCallBack()).onRoomJoined(self,others);
    }

    @Override
    public void onParticipantJoined(NBMPeer peer) {
        // Slot 3. Only the latest joined peer survives while no listener is set.
        if(callBacks.get(3).getIsNull()){
            pushCallBackcParam(3,peer);
        }else
            ((ProxyInterface.OnParticipantJoined)callBacks.get(3).getCallBack()).onParticipantJoined(peer);
    }

    @Override
    public void onParticipantPublished(NBMPeer peer) {
        // Slot 4, read back by setOnParticipantPublished.
        if(callBacks.get(4).getIsNull()){
            pushCallBackcParam(4,peer);
        }else
            ((ProxyInterface.OnParticipantPublished)callBacks.get(4).getCallBack()).onParticipantPublished(peer);
    }

    @Override
    public void onParticipantUnpublished(NBMPeer peer) {
        // Slot 5, read back by setOnParticipantUnpublished.
        if(callBacks.get(5).getIsNull()){
            pushCallBackcParam(5,peer);
        }else
            ((ProxyInterface.OnParticipantUnpublished)callBacks.get(5).getCallBack()).onParticipantUnpublished(peer);
    }

    @Override
    public void onPartecipantLeft(NBMPeer peer) {
        // Slot 6, read back by setOnPartecipantLeft.
        if(callBacks.get(6).getIsNull()){
            pushCallBackcParam(6,peer);
        }else
            ((ProxyInterface.OnPartecipantLeft)callBacks.get(6).getCallBack()).onPartecipantLeft(peer);
    }

    @Override
    public void onLocalStreamAdded(MediaStream stream, NBMVideoTrack track, NBMPeer peer,
                                   String peerConnectionId, boolean isPublished,
                               NBMRoomAPI.StreamTrackCallback callback) {
        // Logs whether slot 7 is still unlistened, which shows whether this event is being cached
        // or dispatched.
        NBMLogCat.debug("ProxyRoomSdkApi.onLocalStreamAdded: "+ callBacks.get(7).getIsNull());
        // Six values go to slot 7. The boolean is boxed to Boolean inside the Vector and unboxed
        // again in setOnLocalStreamAdded.
        if(callBacks.get(7).getIsNull()){
            pushCallBackcParam(7,stream,track,peer,peerConnectionId,isPublished,callback);
        }else
            ((ProxyInterface.OnLocalStreamAdded)callBacks.get(7).getCallBack()).onLocalStreamAdded(stream,
                    track,peer,peerConnectionId,  isPublished,  callback);
    }

    @Override
    public void onLocalStreamRemoved(String streamId, String toString, boolean isPublished) {
        // This overload uses slot 8. The MediaStream overload below uses slot 9, so each needs its
        // own setter.
        if(callBacks.get(8).getIsNull()){
            pushCallBackcParam(8,streamId,toString, isPublished);
        }else
            ((ProxyInterface.OnLocalStreamRemoved)callBacks.get(8).getCallBack()).onLocalStreamRemoved(streamId,
                    toString,isPublished);
    }

    @Override
    public void onLocalStreamRemoved(MediaStream stream, NBMPeer peer, String streamId, boolean isPublished) {
        // Slot 9 caches the stream, peer, stream id and published flag, at indexes 0 to 3.
        if(callBacks.get(9).getIsNull()){
            pushCallBackcParam(9,stream,peer,streamId,isPublished);
        }else
            ((ProxyInterface.OnLocalStreamRemovedMediaStream)callBacks.get(9).getCallBack()).
                    onLocalStreamRemoved(stream,peer,streamId,isPublished);
    }

    @Override
    public void onRemoteStreamAdded(MediaStream stream, NBMVideoTrack track, NBMPeer peer,
                                    String peerConnectionId,
                                    boolean isPublished,
                                    NBMRoomAPI.StreamTrackCallback callback) {
        // Slot 10 mirrors slot 7 for remote streams and has the same six-value layout.
        if(callBacks.get(10).getIsNull()){
            pushCallBackcParam(10,stream,track,peer,peerConnectionId,isPublished,callback);
        }else
            ((ProxyInterface.OnRemoteStreamAdded)callBacks.get(10).getCallBack()).onRemoteStreamAdded(stream,
                    track,peer,peerConnectionId,
            isPublished,
             callback);

    }

    @Override
    public void onRemoteStreamRemoved(String streamId, String toString, boolean isPublished) {
        // Slot 11 is the string overload. The MediaStream overload below has its own slot 12.
        if(callBacks.get(11).getIsNull()){
            pushCallBackcParam(11,streamId,toString,isPublished);
        }else
            ((ProxyInterface.OnRemoteStreamRemoved)callBacks.get(11).getCallBack()).
                    onRemoteStreamRemoved(streamId,toString,isPublished);

    }

    @Override
    public void onRemoteStreamRemoved(MediaStream stream, NBMPeer peer, String streamId, boolean
            isPublished, NBMRoomAPI.StreamTrackCallback callback) {
        // Slot 12 caches five values, with the track callback last at index 4.
        if(callBacks.get(12).getIsNull()){
            pushCallBackcParam(12,stream,peer,streamId,isPublished,callback);
        }else
            ((ProxyInterface.OnRemoteStreamRemovedMediaStream)callBacks.get(12).getCallBack()).
                    onRemoteStreamRemoved(stream,peer,streamId,isPublished,callback);
    }

    @Override
    public void onIceStatusChanged(PeerConnection.IceConnectionState state, NBMPeer peer, String streamId) {
        // Slot 13 caches the ICE state, peer and stream id, in that order.
        if(callBacks.get(13).getIsNull()){
            pushCallBackcParam(13,state,peer,streamId);
        }else
            ((ProxyInterface.OnIceStatusChanged)callBacks.get(13).getCallBack()).onIceStatusChanged(state,
                    peer,streamId);
    }

    @Override
    public void onEvicted() {
        // No arguments, so an empty Vector is cached. It is non-null, and setOnEvicted replays it
        // once.
        if(callBacks.get(14).getIsNull()){
            pushCallBackcParam(14);
        }else
            ((ProxyInterface.OnEvicted)callBacks.get(14).getCallBack()).onEvicted();
    }

    @Override
    public void onReportStatus(NBMStatsReport stats, NBMPeer peer) {
        // Slot 15. When no listener is set, each new report replaces the previous one, so only the
        // latest is replayed.
        if(callBacks.get(15).getIsNull()){
            pushCallBackcParam(15,stats,peer);
        }else
            ((ProxyInterface.OnReportStatus)callBacks.get(15).getCallBack()).onReportStatus(stats,peer);
    }

    @Override
    public void onSocketClosed() {
        // Slot 16 also caches an empty Vector as a pending marker.
        if(callBacks.get(16).getIsNull()){
            pushCallBackcParam(16);
        }else
            ((ProxyInterface.OnSocketClosed)callBacks.get(16).getCallBack()).onSocketClosed();

    }

    @Override
    public void onRetriedOpened(int count) {
        if(callBacks.get(17).getIsNull()){
            // The int count is boxed to Integer, and setOnRetriedOpened casts it back to Integer.
            pushCallBackcParam(17,count);
        }else
            ((ProxyInterface.OnRetriedOpened)callBacks.get(17).getCallBack()).onRetriedOpened(count);
    }

    @Override
    public void onMessage(String from, String roomId, String data) {
        if(callBacks.get(18).getIsNull()){
            // Slot 18 keeps only the newest message while no listener is set. Earlier messages are
            // overwritten, not queued.
            pushCallBackcParam(18,from,roomId,data);
        }else
            ((ProxyInterface.OnMessage)callBacks.get(18).getCallBack()).onMessage(from,roomId,data);
    }

    @Override
    public void onSocketRemoteClosed() {
        if(callBacks.get(19).getIsNull()){
            // Slot 19, marker-only like slot 16.
            pushCallBackcParam(19);
        }else
            ((ProxyInterface.OnSocketRemoteClosed)callBacks.get(19).getCallBack()).onSocketRemoteClosed();

    }

    @Override
    public void onRetriedAcount(int count) {
        if(callBacks.get(20).getIsNull()){
            // Slot 20, boxed count, read back by setOnRetriedAcount.
            pushCallBackcParam(20,count);
        }else
            ((ProxyInterface.OnRetriedAcount)callBacks.get(20).getCallBack()).onRetriedAcount(count);
    }

    @Override
    public void onSocketRetriedClosed() {
        if(callBacks.get(21).getIsNull()){
            // Slot 21, marker-only.
            pushCallBackcParam(21);
        }else
            ((ProxyInterface.OnSocketRetriedClosed)callBacks.get(21).getCallBack()).onSocketRetriedClosed();

    }

    @Override
    public void onRoomConnected() {
        // Slot 22, marker-only, replayed by setOnRoomConnected.
        if(callBacks.get(22).getIsNull()){
            pushCallBackcParam(22);
        }else
            ((ProxyInterface.OnRoomConnected)callBacks.get(22).getCallBack()).onRoomConnected();
    }

    @Override
    public void onIceConnecetFailed(String peerId, String toString) {
        if(callBacks.get(23).getIsNull()){
            // Slot 23 caches the peer id and the second string in parameter order.
            pushCallBackcParam(23,peerId,toString);
        }else
            ((ProxyInterface.OnIceConnecetFailed)callBacks.get(23).getCallBack()).onIceConnecetFailed(peerId,toString);
    }

    @Override
    public void onRemotePeerConnected(NBMPeer peer) {
        if(callBacks.get(24).getIsNull()){
            // Slot 24, read back by setOnRemotePeerConnected.
            pushCallBackcParam(24,peer);
        }else
            ((ProxyInterface.OnRemotePeerConnected)callBacks.get(24).getCallBack()).onRemotePeerConnected(peer);
    }

    @Override
    public void onRemotePeerDisconneted(NBMPeer peer) {
        if(callBacks.get(25).getIsNull()){
            // Slot 25, read back by setOnRemotePeerDisconneted.
            pushCallBackcParam(25,peer);
        }else
            ((ProxyInterface.OnRemotePeerDisconneted)callBacks.get(25).getCallBack()).onRemotePeerDisconneted(peer);
    }

    @Override
    public void onSyncedRoomEvent(Set<NBMPeer> peers) {
        // Slot 26 is the last of the 27 slots sized by init. The set is stored by reference, as
        // given.
        if(callBacks.get(26).getIsNull()){
            pushCallBackcParam(26,peers);
        }else
            ((ProxyInterface.OnSyncedRoomListener)callBacks.get(26).getCallBack()).onSyncedRoomEvent(peers);
    }


    /*-----------------------------------------------------------
     set / get start
   ------------------------------------------------------------*/
    public void setOnError(ProxyInterface.OnError onError){
        // Every setter below follows this order: read the slot's cached arguments, call the new
        // listener with them synchronously if present, clear the slot, then store the listener and
        // mark the slot filled. Replay comes before registration, and init must have run first or
        // get throws.
        Vector temp = callBackParam.get(0);
        if(temp != null){
            onError.onError((RLError)temp.get(0));
            callBackParam.set(0, null);
        }
        // After this, onError dispatches directly. Nothing here flags the slot empty again except
        // the next init.
        callBacks.get(0).setCallBack(onError);
        callBacks.get(0).setIsNull(false);
    }

    public void setOnStreamError(ProxyInterface.OnStreamError onStreamError){
        Vector temp = callBackParam.get(1);
        if(temp != null){
            // The cast matches the single NBMStreamError cached by onStreamError.
            onStreamError.onStreamError((NBMStreamError)temp.get(0));
            callBackParam.set(1, null);
        }
        callBacks.get(1).setCallBack(onStreamError);
        callBacks.get(1).setIsNull(false);
    }

    public void setOnRoomJoined(ProxyInterface.OnRoomJoined onRoomJoined){
        Vector temp = callBackParam.get(2);
        if(temp != null){
            // Unchecked cast of index 1 back to the list type that onRoomJoined cached.
            onRoomJoined.onRoomJoined((NBMPeer)temp.get(0),(ArrayList<NBMPeer>)temp.get(1));
            callBackParam.set(2, null);
        }
        callBacks.get(2).setCallBack(onRoomJoined);
        callBacks.get(2).setIsNull(false);
    }

    public void setOnParticipantJoined(ProxyInterface.OnParticipantJoined onRoomJoined){
        Vector temp = callBackParam.get(3);
        if(temp != null){
            // Replays only the latest pending joined peer, as earlier ones were overwritten in
            // pushCallBackcParam.
            onRoomJoined.onParticipantJoined((NBMPeer)temp.get(0));
            callBackParam.set(3, null);
        }
        callBacks.get(3).setCallBack(onRoomJoined);
        callBacks.get(3).setIsNull(false);
    }

    public void setOnParticipantPublished(ProxyInterface.OnParticipantPublished onParticipantPublished){
        Vector temp = callBackParam.get(4);
        if(temp != null){
            // Same single-peer layout as slot 3.
            onParticipantPublished.onParticipantPublished((NBMPeer)temp.get(0));
            callBackParam.set(4, null);
        }
        callBacks.get(4).setCallBack(onParticipantPublished);
        callBacks.get(4).setIsNull(false);
    }

    public void setOnParticipantUnpublished(ProxyInterface.OnParticipantUnpublished onParticipantUnpublished){
        Vector temp = callBackParam.get(5);
        if(temp != null){
            // Same single-peer layout, slot 5.
            onParticipantUnpublished.onParticipantUnpublished((NBMPeer)temp.get(0));
            callBackParam.set(5, null);
        }
        callBacks.get(5).setCallBack(onParticipantUnpublished);
        callBacks.get(5).setIsNull(false);
    }

    public void setOnPartecipantLeft(ProxyInterface.OnPartecipantLeft onPartecipantLeft){
        Vector temp = callBackParam.get(6);
        if(temp != null){
            // Same single-peer layout, slot 6.
            onPartecipantLeft.onPartecipantLeft((NBMPeer)temp.get(0));
            callBackParam.set(6, null);
        }
        callBacks.get(6).setCallBack(onPartecipantLeft);
        callBacks.get(6).setIsNull(false);
    }


    public void setOnLocalStreamAdded(ProxyInterface.OnLocalStreamAdded onLocalStreamAdded){
        Vector temp = callBackParam.get(7);
        if(temp != null){
            // Reads the six cached values by index. The Boolean at index 4 is unboxed for the
            // isPublished parameter.
            onLocalStreamAdded.onLocalStreamAdded((MediaStream)temp.get(0),
                    (NBMVideoTrack)temp.get(1), (NBMPeer)temp.get(2),
                    (String)temp.get(3), (Boolean) temp.get(4),
                    (NBMRoomAPI.StreamTrackCallback)temp.get(5));
            callBackParam.set(7, null);
        }
        callBacks.get(7).setCallBack(onLocalStreamAdded);
        callBacks.get(7).setIsNull(false);
    }

    public void setOnLocalStreamRemoved(ProxyInterface.OnLocalStreamRemoved onLocalStreamRemoved){
        Vector temp = callBackParam.get(8);
        if(temp != null){
            // Three values: two strings and the boxed flag at index 2.
            onLocalStreamRemoved.onLocalStreamRemoved((String)temp.get(0),
                    (String)temp.get(1), (Boolean) temp.get(2));
            callBackParam.set(8, null);
        }
        callBacks.get(8).setCallBack(onLocalStreamRemoved);
        callBacks.get(8).setIsNull(false);
    }

    public void setOnLocalStreamRemovedMediaStream(ProxyInterface.OnLocalStreamRemovedMediaStream
                                                           onLocalStreamRemoved){
        Vector temp = callBackParam.get(9);
        if(temp != null){
            // Four values, matching the order onLocalStreamRemoved cached them in slot 9.
            onLocalStreamRemoved.onLocalStreamRemoved((MediaStream)temp.get(0),
                    (NBMPeer)temp.get(1), (String)temp.get(2), (Boolean) temp.get(3));
            callBackParam.set(9, null);
        }
        callBacks.get(9).setCallBack(onLocalStreamRemoved);
        callBacks.get(9).setIsNull(false);
    }

    public void setOnRemoteStreamAdded(ProxyInterface.OnRemoteStreamAdded onRemoteStreamAdded){
        Vector temp = callBackParam.get(10);
        if(temp != null){
            // Same six-value layout as setOnLocalStreamAdded, read from slot 10.
            onRemoteStreamAdded.onRemoteStreamAdded((MediaStream)temp.get(0),
                    (NBMVideoTrack)temp.get(1), (NBMPeer)temp.get(2),
                    (String)temp.get(3), (Boolean) temp.get(4),
                    (NBMRoomAPI.StreamTrackCallback)temp.get(5));
            callBackParam.set(10, null);
        }
        callBacks.get(10).setCallBack(onRemoteStreamAdded);
        callBacks.get(10).setIsNull(false);
    }

    public void setOnRemoteStreamRemoved(ProxyInterface.OnRemoteStreamRemoved onRemoteStreamRemoved){
        Vector temp = callBackParam.get(11);
        if(temp != null){
            // Slot 11 layout: stream id, second string, boxed flag.
            onRemoteStreamRemoved.onRemoteStreamRemoved((String)temp.get(0),
                    (String)temp.get(1), (Boolean) temp.get(2));
            callBackParam.set(11, null);
        }
        callBacks.get(11).setCallBack(onRemoteStreamRemoved);
        callBacks.get(11).setIsNull(false);
    }

    public void setOnRemoteStreamRemovedMediaStream(ProxyInterface.OnRemoteStreamRemovedMediaStream
                                                            onRemoteStreamRemoved){
        Vector temp = callBackParam.get(12);
        if(temp != null){
            // Five values. The track callback at index 4 is passed last.
            onRemoteStreamRemoved.onRemoteStreamRemoved((MediaStream)temp.get(0),
                    (NBMPeer)temp.get(1), (String)temp.get(2), (Boolean) temp.get(3),
                    (NBMRoomAPI.StreamTrackCallback)temp.get(4));
            callBackParam.set(12, null);
        }
        callBacks.get(12).setCallBack(onRemoteStreamRemoved);
        callBacks.get(12).setIsNull(false);
    }

    public void setOnIceStatusChanged(ProxyInterface.OnIceStatusChanged onIceStatusChanged){
        Vector temp = callBackParam.get(13);
        if(temp != null){
            // The ICE state is cast back from index 0.
            onIceStatusChanged.onIceStatusChanged((PeerConnection.IceConnectionState)temp.get(0),
                    (NBMPeer)temp.get(1), (String)temp.get(2));
            callBackParam.set(13, null);
        }
        callBacks.get(13).setCallBack(onIceStatusChanged);
        callBacks.get(13).setIsNull(false);
    }

    public void setOnEvicted(ProxyInterface.OnEvicted onEvicted){
        Vector temp = callBackParam.get(14);
        if(temp != null){
            // The cached Vector is empty, so it is only a marker and the listener is called with
            // no arguments.
            onEvicted.onEvicted();
            callBackParam.set(14, null);
        }
        callBacks.get(14).setCallBack(onEvicted);
        callBacks.get(14).setIsNull(false);
    }

    public void setOnReportStatus(ProxyInterface.OnReportStatus onReportStatus){
        Vector temp = callBackParam.get(15);
        if(temp != null){
            // Replays the latest cached report and its peer.
            onReportStatus.onReportStatus((NBMStatsReport)temp.get(0),
                    (NBMPeer)temp.get(1));
            callBackParam.set(15, null);
        }
        callBacks.get(15).setCallBack(onReportStatus);
        callBacks.get(15).setIsNull(false);
    }

    public void setOnSocketClosed(ProxyInterface.OnSocketClosed onSocketClosed){
        Vector temp = callBackParam.get(16);
        if(temp != null){
            // Marker-only replay for slot 16.
            onSocketClosed.onSocketClosed();
            callBackParam.set(16, null);
        }
        callBacks.get(16).setCallBack(onSocketClosed);
        callBacks.get(16).setIsNull(false);
    }

    public void setOnRetriedOpened(ProxyInterface.OnRetriedOpened onRetriedOpened){
        Vector temp = callBackParam.get(17);
        if(temp != null){
            // Unboxes the Integer that onRetriedOpened cached.
            onRetriedOpened.onRetriedOpened((Integer)temp.get(0));
            callBackParam.set(17, null);
        }
        callBacks.get(17).setCallBack(onRetriedOpened);
        callBacks.get(17).setIsNull(false);
    }

    public void setOnMessage(ProxyInterface.OnMessage onMessage){
        Vector temp = callBackParam.get(18);
        if(temp != null){
            // Replays just the newest message cached before a listener existed.
            onMessage.onMessage((String)temp.get(0),
                    (String)temp.get(1), (String) temp.get(2));
            callBackParam.set(18, null);
        }
        callBacks.get(18).setCallBack(onMessage);
        callBacks.get(18).setIsNull(false);
    }

    public void setOnSocketRemoteClosed(ProxyInterface.OnSocketRemoteClosed onSocketRemoteClosed){
        Vector temp = callBackParam.get(19);
        if(temp != null){
            // Marker-only replay for slot 19.
            onSocketRemoteClosed.onSocketRemoteClosed();
            callBackParam.set(19, null);
        }
        callBacks.get(19).setCallBack(onSocketRemoteClosed);
        callBacks.get(19).setIsNull(false);
    }

    public void setOnRetriedAcount(ProxyInterface.OnRetriedAcount onRetriedAcount){
        Vector temp = callBackParam.get(20);
        if(temp != null){
            // Unboxes the count cached by onRetriedAcount.
            onRetriedAcount.onRetriedAcount((Integer)temp.get(0));
            callBackParam.set(20, null);
        }
        callBacks.get(20).setCallBack(onRetriedAcount);
        callBacks.get(20).setIsNull(false);
    }

    public void setOnSocketRetriedClosed(ProxyInterface.OnSocketRetriedClosed onSocketRetriedClosed){
        Vector temp = callBackParam.get(21);
        if(temp != null){
            // Marker-only replay for slot 21.
            onSocketRetriedClosed.onSocketRetriedClosed();
            callBackParam.set(21, null);
        }
        callBacks.get(21).setCallBack(onSocketRetriedClosed);
        callBacks.get(21).setIsNull(false);
    }

    public void setOnRoomConnected(ProxyInterface.OnRoomConnected onRoomConnected){
        Vector temp = callBackParam.get(22);
        if(temp != null){
            // Marker-only replay for slot 22.
            onRoomConnected.onRoomConnected();
            callBackParam.set(22, null);
        }
        callBacks.get(22).setCallBack(onRoomConnected);
        callBacks.get(22).setIsNull(false);
    }

    public void setOnIceConnecetFailed(ProxyInterface.OnIceConnecetFailed onIceConnecetFailed){
        Vector temp = callBackParam.get(23);
        if(temp != null){
            // Two strings, in the order onIceConnecetFailed cached them.
            onIceConnecetFailed.onIceConnecetFailed((String)temp.get(0),
                    (String)temp.get(1));
            callBackParam.set(23, null);
        }
        callBacks.get(23).setCallBack(onIceConnecetFailed);
        callBacks.get(23).setIsNull(false);
    }

    public void setOnRemotePeerConnected(ProxyInterface.OnRemotePeerConnected onRemotePeerConnected){
        Vector temp = callBackParam.get(24);
        if(temp != null){
            // Single peer from slot 24.
            onRemotePeerConnected.onRemotePeerConnected((NBMPeer)temp.get(0));
            callBackParam.set(24, null);
        }
        callBacks.get(24).setCallBack(onRemotePeerConnected);
        callBacks.get(24).setIsNull(false);
    }

    public void setOnRemotePeerDisconneted(ProxyInterface.OnRemotePeerDisconneted onRemotePeerDisconneted){
        Vector temp = callBackParam.get(25);
        if(temp != null){
            // Single peer from slot 25.
            onRemotePeerDisconneted.onRemotePeerDisconneted((NBMPeer)temp.get(0));
            callBackParam.set(25, null);
        }
        callBacks.get(25).setCallBack(onRemotePeerDisconneted);
        callBacks.get(25).setIsNull(false);
    }

    public void setOnSyncedRoomEvent( ProxyInterface.OnSyncedRoomListener onSyncedRoomEvent ){
        Vector temp = callBackParam.get(26);
        if(temp != null){
            // Unchecked cast back to the set cached by onSyncedRoomEvent.
            onSyncedRoomEvent.onSyncedRoomEvent((Set<NBMPeer>)temp.get(0));
            callBackParam.set(26, null);
        }
        callBacks.get(26).setCallBack(onSyncedRoomEvent);
        callBacks.get(26).setIsNull(false);
    }


    /*-----------------------------------------------------------
    set / get end
   ------------------------------------------------------------*/

    class CallBackType {

        /**
         * Starts true, so a freshly created holder caches events until a setter flips it.
         */
        private boolean isNull = true;
        /**
         * Stored as Object. Each callback casts it to its own ProxyInterface type, so a slot must
         * only ever hold the listener type that its setter accepts.
         */
        private Object  callBack;

        public CallBackType() {
        }

        public void setIsNull(boolean isNull){
            this.isNull = isNull;
        }

        public boolean getIsNull(){
            return isNull;
        }

        public void setCallBack(Object object){
            this.callBack = object;
        }

        public Object getCallBack(){
            return this.callBack;
        }
    }

}

/*
 * Models one room participant: an id, a thread-safe FIFO queue of its media streams, a connection
 * state, a published flag, an optional RTMP URL and an audio track it can mute. Streams are
 * matched only by streamId, and lookups, removal and merging all scan the queue comparing ids.
 * State and the published flag are read and written under the peer's lock, while the stream queue
 * relies on its own concurrency. compareTo orders peers by id, so NBMRoom's sorted set keeps one
 * peer per id.
 */
package com.sohu.jch.rloudsdk.roomclient.bean;

import com.sohu.jch.rloud.util.GsonUtil;
import com.sohu.jch.rloud.util.NBMLogCat;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioTrack;

public class NBMPeer implements Comparable{

    private String rtmpUrl;
    /**
     * Insertion-ordered, so the "first stream" accessors return the oldest stream still present;
     * iteration stays weakly consistent while other threads change the queue.
     */
    private ConcurrentLinkedQueue<NBMStream> streams;
    private boolean alreadyPublished = false;
    private AudioTrack audioTrack;
    /**
     * Starts as Init in the constructor and is guarded by the instance lock through getState and
     * setState.
     */
    private PeerState state;
    private String id;

    public NBMPeer(String id){
        this.id = id;
        streams = new ConcurrentLinkedQueue<NBMStream>();
        state = PeerState.Init;
    }

    /**
     * A peer from a user object of the server: "userId" and its "streams".
     */
    public static NBMPeer parseFromJsonObject(JSONObject object) throws JSONException {
        // getString makes "userId" required, so a missing key throws JSONException, while
        // optJSONArray lets "streams" be absent, giving a peer with no streams.
        NBMPeer peer = new NBMPeer(object.getString("userId"));
        JSONArray streams = object.optJSONArray("streams");
        for (int i = 0; streams != null && i < streams.length(); i++) {
            // Each array element is turned back into JSON text and handed to GsonUtil.getObj to
            // build an NBMStream, then appended in array order.
            peer.addStream(GsonUtil.getObj(streams.getJSONObject(i).toString(), NBMStream.class));
        }
        return peer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ConcurrentLinkedQueue<NBMStream> getStreams() {
        return streams;
    }

    public synchronized PeerState getState() {
        return state;
    }

    public synchronized void setState(PeerState state) {
        this.state = state;
    }

    public synchronized boolean isAlreadyPublished(){
        return alreadyPublished;
    }

    public synchronized void updateAlreadyPublished(boolean publish) {

        NBMLogCat.debug("update publish status: " + publish);
        this.alreadyPublished = publish;
    }

    /**
     * Returns the id of the queue's head, or null when the peer has no streams; the two methods
     * below follow the same pattern for the params and the stream itself.
     */
    public String get1tStreamId() {

         Iterator<NBMStream> iterator = streams.iterator();
         if (iterator.hasNext())
             return iterator.next().getStreamId();

        return null;
    }

    public NBMStreamParams get1stStreamParams(){

        Iterator<NBMStream> iterator = streams.iterator();
        if (iterator.hasNext())
            return iterator.next().getParams();

        return null;
    }

    public NBMStream get1stStream(){

        Iterator<NBMStream> iterator = streams.iterator();
        if (iterator.hasNext())
            return iterator.next();

        return null;
    }

    public void setAudioTrack(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }

    /**
     * Does nothing until setAudioTrack has supplied a track.
     */
    public void enAbleAudio(Boolean enable){

        if (audioTrack != null)
             audioTrack.setEnabled(enable);
    }

    public boolean hasStream(){
        return  streams.size() > 0;
    }

    /**
     * A null collection is ignored, and streams are appended without the id check that
     * updateStream does.
     */
    public void addStreams(Collection<NBMStream> streams){
        if (streams != null)
            this.streams.addAll(streams);
    }

    public NBMStream getStreamById(String streamId){

        NBMStream nbMstream = null;
        // Linear scan that calls equals on each stored stream's id, so every stored stream needs a
        // non-null streamId; returns the first match in insertion order, or null.
        for (NBMStream stream : streams){

            if (stream.getStreamId().equals(streamId)){

                nbMstream = stream;
                break;
            }
        }
        return nbMstream;
    }

    public void addStream(NBMStream nbMstream){
        streams.add(nbMstream);
    }

    /**
     * Finds the stream by id first, then removes that exact object and returns it, or returns null
     * if no stream had the id.
     */
    public NBMStream removeStream(String streamId){

        NBMStream nbMstream = getStreamById(streamId);
        if (nbMstream != null)
             streams.remove(nbMstream);
        return nbMstream;
    }

    /**
     * Appends a stream only when no existing stream has the same id, and existing entries keep
     * their own fields. For example, current {a, b} merged with {b, c} gives {a, b, c}, keeping
     * the old b.
     */
    public void updateStream(ConcurrentLinkedQueue<NBMStream> otherStreams){
        for (NBMStream stream: otherStreams){

            Iterator<NBMStream> iterator = streams.iterator();
            boolean contained = false;
            while(iterator.hasNext()){
                NBMStream next = iterator.next();
                if (stream.getStreamId().equals(next.getStreamId())){
                    contained = true;
                    break;
                }
            }
            if (!contained)
                streams.add(stream);
        }
    }

    public boolean hasStream(String streamId){

        NBMStream nbMstream = getStreamById(streamId);
        return nbMstream != null ? streams.contains(nbMstream) : false;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public enum PeerState{
        /**
         * Each state carries a spaced integer code, readable through getValue.
         */
        Close(0),Init(10), Start(20), Connect(30), Disconnect(40), Stop(90);

        private int value;
        private PeerState(int  value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }
    }

    @Override
    public int compareTo(Object o) {
        NBMPeer peer = (NBMPeer)o;
        String peerId = peer.getId();

        int len = this.id.length() < peerId.length() ? this.id.length() : peerId.length();
        for (int i = 0; i < len; i++){
            if (this.id.charAt(i) < peerId.charAt(i))
                return -1;
            if (this.id.charAt(i) > peerId.charAt(i))
                return 1;
        }
        return this.id.length() < peerId.length() ? -1 : (this.id.length() > peerId.length()  ? 1 : 0);
    }
}

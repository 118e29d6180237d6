/*
 * Keeps the tracks of a call in one place: the local video track with its stream ID, the remote
 * video tracks keyed by peer ID, and the audio tracks and data pipes keyed the same way. Renderer
 * swaps and teardown go through this class, so callers change renderers by callback without
 * holding the tracks. The methods that touch the remote map are synchronized, while the audio maps
 * are concurrent maps used without locking.
 */
package org.webrtc.jch;

import com.sohu.jch.rloud.util.NBMLogCat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentSkipListMap;

import org.webrtc.AudioDataPipe;
import org.webrtc.AudioTrack;
import org.webrtc.VideoRenderer;

public class NBMMediaTrackAction {
    /**
     * Receives the exceptions caught during renderer replacement and answers, for
     * replaceVideoRenderer without an old renderer, which peers still exist. Both
     * replaceVideoRenderer overloads use it without a null check, so addListener must come first.
     */
    public interface TrackActionListener{
        void onTrackActionError(Exception e);
        boolean isPeerExist(String peerID);

    }
    private String localStreamId;
    private static NBMMediaTrackAction instance=null;
    private HashMap<String,NBMVideoTrack> remoteVideoTracks=null;
    private NBMVideoTrack localVideoTrack=null;
    private ConcurrentSkipListMap<String, AudioTrack> audioTracks=new ConcurrentSkipListMap<>();
    private ConcurrentSkipListMap<String,AudioDataPipe> audioPipes=new ConcurrentSkipListMap<>();
    private TrackActionListener listener;
    public NBMMediaTrackAction(){
        remoteVideoTracks=new HashMap<>();
    }
    public void addListener(TrackActionListener listener){
        this.listener=listener;
    }

    /**
     * Creates the shared instance on first call; the public constructor can still make separate
     * instances.
     */
    public static  NBMMediaTrackAction getInstance(){
        if(instance==null)
            instance=new NBMMediaTrackAction();
        return instance;
    }

    public void setLocalVideoTrack(String peerId,NBMVideoTrack videoTrack){
        localStreamId=peerId;
        localVideoTrack=videoTrack;
    }

    /**
     * add remote videoTrack
     * @param peerID webrtc peer connection id(special ID)
     * @param videoTrack
     */
    public synchronized void addRemoteVideoTrack(String peerID, NBMVideoTrack videoTrack){
        // A second track for the same peer ID replaces the first without clearing its renderers.
        remoteVideoTracks.put(peerID,videoTrack);
    }

    public synchronized NBMVideoTrack removeRemoteVideoTrack(String peerID){
      return   remoteVideoTracks.remove(peerID);
    }

    /**
     * can use this method to replace the videoTrack renderer
     * @param newRender new renderer render callback
     * @param oldRender old renderer render callback
     * @param local isLocal videoTrack wnat to replace Render?
     */
    public synchronized void replaceVideoRenderer(VideoRenderer.Callbacks newRender,VideoRenderer
            .Callbacks oldRender
            ,boolean local){
        try{
            if(local){
                if(localVideoTrack!=null){
                    localVideoTrack.replaceRender(newRender,oldRender);
                }
            }else{
                // Every remote track holding oldRender swaps it, so a callback attached to several
                // tracks is replaced on each of them.
                Iterator<NBMVideoTrack> it=remoteVideoTracks.values().iterator();
                for(;it.hasNext();){
                    NBMVideoTrack thisTrack=it.next();
                    if(thisTrack.contains(oldRender)){
                        thisTrack.replaceRender(newRender,oldRender);
                    }
                }
            }
        }catch (Exception e){
            // Exceptions from replaceRender, such as a newRender that is already attached, reach
            // the listener instead of the caller, and steps already done stay done.
            listener.onTrackActionError(e);
        }
    }

    public synchronized void replaceVideoRenderer(VideoRenderer.Callbacks newRender
            ,boolean local){
        try{
            if(local){
                if(localVideoTrack!=null&&listener.isPeerExist( localStreamId)){
                    localVideoTrack.replaceRender(newRender);
                }

            }else{
                // Each remote track whose peer isPeerExist reports as present swaps one of its
                // renderers for newRender; other peers are skipped.
                Iterator<String> peerIDSet=remoteVideoTracks.keySet().iterator();
               while (peerIDSet.hasNext()){
                   String peerID=peerIDSet.next();
                   if(listener.isPeerExist(peerID))
                       remoteVideoTracks.get(peerID).replaceRender(newRender);
               }
            }
        }catch (Exception e){
            listener.onTrackActionError(e);
        }
    }

    public synchronized void removeRemoteVideoRenderer(VideoRenderer.Callbacks localRender){
        Iterator<NBMVideoTrack> it=remoteVideoTracks.values().iterator();
        for(;it.hasNext();){
            NBMVideoTrack thisTrack=it.next();
            // clearTrack also removes the track's other renderers, but the track itself stays in
            // remoteVideoTracks.
            if(thisTrack.contains(localRender)){
                thisTrack.removeRender(localRender);
                thisTrack.clearTrack();
            }
        }
    }

    public void clearLocalVideoTrack(){
        localStreamId=null;
        if(localVideoTrack!=null)
            localVideoTrack.clearTrack();
        localVideoTrack=null;
    }
    public synchronized void clearRemoteVideoTrack(String peerId){
        NBMVideoTrack removeTrack=remoteVideoTracks.remove(peerId);
        if(removeTrack!=null)
            removeTrack.clearTrack();
    }


    public synchronized void clearAllTracks(){
        NBMLogCat.debug("NBMMediaTrackAction.clearAllTracks: ");
        // Unlike in clearLocalVideoTrack, localVideoTrack and localStreamId keep their values
        // here; only the track's renderers are removed.
        if(localVideoTrack!=null)
            localVideoTrack.clearTrack();

        for(NBMVideoTrack remoteVideo:remoteVideoTracks.values()){
            remoteVideo.clearTrack();
        }
        remoteVideoTracks.clear();

        for(AudioTrack audioTrack:audioTracks.values()){
            audioTrack.dispose();
        }
        audioTracks.clear();
        // The pipes are only dropped from the map, not detached from the tracks that were disposed
        // just above.
        audioPipes.clear();
        NBMLogCat.debug("NBMMediaTrackAction.clearAllTracks: done");
    }
    public void addAudioPipe(String peerId,AudioDataPipe dataPipe,AudioTrack audioTrack){
        // A repeat call for the same peerId overwrites both entries, while a pipe attached earlier
        // stays on its track.
        audioTracks.put(peerId,audioTrack);
        audioPipes.put(peerId,dataPipe);
        audioTrack.addDataPipe(dataPipe);
    }
    public void removeAudioPipe(String peerId){
        AudioTrack audioTrack=audioTracks.remove(peerId);
        AudioDataPipe dataPipe=audioPipes.remove(peerId);
        // Detaches only when both a track and a pipe were registered for the peer.
        if((audioTrack!=null)&&(dataPipe!=null))
            audioTrack.removeDataPipe(dataPipe);
    }
}

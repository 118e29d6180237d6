/*
 * Wraps a WebRTC VideoTrack and remembers the VideoRenderer created for each Callbacks, so callers
 * can attach, detach and swap renderers by callback alone. Adding a callback that is already
 * present throws. Removal looks the renderer up in renderMap before detaching it from the track.
 * FirstFrameCallBack is a renderer that reports the first frame it receives.
 */
package org.webrtc.jch;

import com.sohu.jch.rloud.util.NBMLogCat;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.VideoRenderer;
import org.webrtc.VideoTrack;

public class NBMVideoTrack implements NBMVideoTrackIF{
    //RendererID and Renderer in RenderList
    private ConcurrentHashMap<VideoRenderer.Callbacks,VideoRenderer> renderMap=new
            ConcurrentHashMap<>();

    VideoTrack videoTrack;
    private FirstFrameCallBack firstFrameCallBack=null;
    public NBMVideoTrack(VideoTrack track){
        videoTrack=track;
    }

    /**
     * removes all renderers of this videoTrack
     */
    @Override
    public synchronized void clearTrack(){
        NBMLogCat.debug("NBMVideoTrack.clearTrack: ");
        // Iterates over a copy of the keys so that the removals do not act on the live key view
        // being walked.
        Iterator<VideoRenderer.Callbacks> renderItor=new HashSet(renderMap.keySet()).iterator();
        while (renderItor.hasNext()){
            VideoRenderer.Callbacks nextCallback=renderItor.next();
            removeRenderInternale(nextCallback);
        }
        renderMap.clear();
    }
    public synchronized void dispose(){
        // Removes one renderer at a time through removeRender until the map is empty; each removal
        // also detaches the renderer from videoTrack.
        while (!renderMap.isEmpty()){
            removeRender(renderMap.keySet().iterator().next());
        }
    }

    public synchronized VideoTrack getVideoTrack(){
        return videoTrack;
    }

    public void setEnabled(boolean enable){
        videoTrack.setEnabled(enable);
    }

    public boolean getEnabled(){
        return  videoTrack.enabled();
    }
    @Override
    public synchronized void addRenderer(VideoRenderer.Callbacks renderCallBack) throws Exception {
       addRendererInternale(renderCallBack);
    }
    private synchronized void addRendererInternale(VideoRenderer.Callbacks renderCallBack) throws
            Exception {
        // A callback already in renderMap throws, so each callback maps to exactly one
        // VideoRenderer on the track.
        if (renderMap.keySet().contains(renderCallBack)) {
            throw new Exception("render callBack has already been in the Renderer");
        }
        NBMLogCat.debug("NBMVideoTrack.addRendererInternale: [callbacks]-"
                +" NBMVideoTrack hash: "+this.hashCode()
                +";  renderMap size : "+renderMap.size()
                +"; addRender callBack : "+renderCallBack);
        if (renderCallBack!=null) {
            VideoRenderer videoRenderer = new VideoRenderer(renderCallBack);
            renderMap.put(renderCallBack, videoRenderer);
            addRenderer(videoRenderer);
        } else
            throw new Exception("Renderer callback should  not be null.");

    }
    public void addRenderer(VideoRenderer renderer){
        videoTrack.addRenderer(renderer);
    }

    @Override
    public synchronized void removeRender(VideoRenderer.Callbacks renderCallBack) {
        NBMLogCat.debug("NBMVideoTrack.removeRender: [callbacks]- "+renderCallBack);
       removeRenderInternale(renderCallBack);
    }

    private void removeRenderInternale(VideoRenderer.Callbacks renderCallback) {
        NBMLogCat.debug("NBMVideoTrack.removeRenderInternale: [callbacks]- "+renderCallback);
        VideoRenderer removeRenderer=renderMap.remove(renderCallback);
        // An unknown callback is ignored, so a second removal of the same callback has no effect.
        if(removeRenderer!=null)
            videoTrack.removeRenderer(removeRenderer);
    }



    @Override
    public synchronized void replaceRender(VideoRenderer.Callbacks newRenderCallBack,VideoRenderer
            .Callbacks oldRenderCallBack) throws Exception {
        // Does nothing when oldRenderCallBack is absent. Otherwise the old callback is removed
        // first, so if newRenderCallBack is already attached, the exception comes after the old
        // one is gone.
        if(renderMap.keySet().contains(oldRenderCallBack)){
            NBMLogCat.debug("NBMVideoTrack.replaceRender: [newRenderer, oldRender]-"+newRenderCallBack.toString()+" , "+oldRenderCallBack.toString());
            removeRender(oldRenderCallBack);
            addRendererInternale(newRenderCallBack);
        }
    }
    @Override
    public synchronized void replaceRender(VideoRenderer.Callbacks newRenderCallBack) throws Exception {
        Iterator<VideoRenderer.Callbacks> renderItor=renderMap.keySet().iterator();
        // Removes at most one renderer, whichever the ConcurrentHashMap iterator yields first, in
        // no set order; with two attached, one stays. newRenderCallBack is added even when the map
        // was empty.
        if(renderItor.hasNext()){
            removeRender(renderItor.next());
        }
        addRendererInternale(newRenderCallBack);
    }
    public boolean contains(VideoRenderer.Callbacks renderer){
        return renderMap.keySet().contains(renderer);
    }

    public void addFirstFrameEvent(FirstFrameEvent firstFrameEvent){
        // Each call replaces firstFrameCallBack, so removeFirstFrameEvent removes only the latest
        // one; a failure to attach is printed, not thrown.
        firstFrameCallBack=new FirstFrameCallBack(firstFrameEvent);
        try {
            addRendererInternale(firstFrameCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void removeFirstFrameEvent(){
        removeRenderInternale(firstFrameCallBack);
    }

    public interface FirstFrameEvent{
        void onFirstFrame();
    }
   static class FirstFrameCallBack implements VideoRenderer.Callbacks{
        private boolean firstFrame=true;
        private FirstFrameEvent event;

        public   FirstFrameCallBack(FirstFrameEvent event){
            this.event=event;
        }
        @Override
        public void renderFrame(VideoRenderer.I420Frame i420Frame) {
            // onFirstFrame fires at most once per callback instance, and every frame, with or
            // without an event, is handed back through renderFrameDone.
            if(event!=null){
                if(firstFrame)
                    event.onFirstFrame();
                firstFrame=false;
            }
            VideoRenderer.renderFrameDone(i420Frame);
        }
    }

}

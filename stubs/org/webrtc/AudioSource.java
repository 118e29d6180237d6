// Stand-in for WebRTC's AudioSource: the microphone source of a local audio track (no capture here).
package org.webrtc;

public class AudioSource {

    public void dispose() {
    }
}

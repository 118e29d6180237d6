// Stand-in for WebRTC's StatsObserver: receives the reports PeerConnection.getStats gathers.
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}

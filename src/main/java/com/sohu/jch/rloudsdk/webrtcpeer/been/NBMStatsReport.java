/*
 * Mutable data holder for one parsed statistics snapshot. NBMParseReport.parsReport builds it with
 * the no-argument constructor and attaches one NBMStatsMedia each for audio and video plus one
 * NBMStatsTransport. NBMLifeState pairs an NBMPeerLifeStatus with a long time and arrives only
 * through the one-argument constructor or setLifeState. The nested classes are plain getter and
 * setter holders with no validation, so callers should not assume any field was filled.
 */
package com.sohu.jch.rloudsdk.webrtcpeer.been;

public class NBMStatsReport{
    private NBMStatsMedia audio;
    private NBMStatsMedia video;
    private NBMStatsTransport transport;
    /**
     * Stays null unless the one-argument constructor or setLifeState supplies it.
     */
    private NBMLifeState lifeState;

    public NBMStatsReport(NBMLifeState state) {
        this.lifeState = state;
    }

    public NBMStatsReport() {
    }

    /**
     * Right after parsReport returns this is non-null even when no audio ssrc report carried
     * bytes; its fields then hold defaults.
     */
    public NBMStatsMedia getAudio() {
        return audio;
    }

    public void setAudio(NBMStatsMedia audio) {
        this.audio = audio;
    }

    public NBMStatsMedia getVideo() {
        return video;
    }

    public void setVideo(NBMStatsMedia video) {
        this.video = video;
    }

    public NBMStatsTransport getTransport() {
        return transport;
    }

    public NBMLifeState getLifeState() {
        return lifeState;
    }

    public void setLifeState(NBMLifeState lifeState) {
        this.lifeState = lifeState;
    }

    public void setTransport(NBMStatsTransport transport) {
        this.transport = transport;
    }

    /**
     * Counters for one media kind. parsReport reuses one instance for every qualifying ssrc report
     * of that kind, so fields can mix values from different streams.
     */
    public static class NBMStatsMedia {
        /**
         * Taken from googCodecName; null when no qualifying report carried it.
         */
        private String codec;
        private long ssrc;
        private long bytesSent;
        /**
         * Filled from the bytesReceived stat; note the accessors are spelled getByteReceived and
         * setByteReceived.
         */
        private long byteReceived;
        private long packetsLost;
        private long packetsReceived;
        private int framesEncoded;
        /**
         * frameRate, width and height take the Sent or the Received stat, whichever parsReport met
         * last, so they do not record direction.
         */
        private int frameRate;
        private int width;
        private int height;
        /**
         * nacks, plis and firs come from googNacksReceived, googPlisReceived and googFirsReceived.
         */
        private int nacks;
        private int plis;
        private int firs;
        /**
         * delay and jitterBuf are copied unchanged from googCurrentDelayMs and googJitterBufferMs.
         */
        private int delay;
        private int jitterBuf;
        /**
         * byteRecRate and packetRecRate are not written by parsReport and read 0 until a caller
         * sets them.
         */
        private float byteRecRate;
        private float packetRecRate;

        public String getCodec() {
            return codec;
        }

        public void setCodec(String codec) {
            this.codec = codec;
        }

        public long getSsrc() {
            return ssrc;
        }

        public void setSsrc(long ssrc) {
            this.ssrc = ssrc;
        }

        public long getBytesSent() {
            return bytesSent;
        }

        public void setBytesSent(long bytesSent) {
            this.bytesSent = bytesSent;
        }

        public long getByteReceived() {
            return byteReceived;
        }

        public long getPacketsLost() {
            return packetsLost;
        }

        public long getPacketsReceived() {
            return packetsReceived;
        }

        public int getFramesEncoded() {
            return framesEncoded;
        }

        public void setFramesEncoded(int framesEncoded) {
            this.framesEncoded = framesEncoded;
        }

        public int getFrameRate() {
            return frameRate;
        }

        public void setFrameRate(int frameRate) {
            this.frameRate = frameRate;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getNacks() {
            return nacks;
        }

        public void setNacks(int nacks) {
            this.nacks = nacks;
        }

        public int getPlis() {
            return plis;
        }

        public void setPlis(int plis) {
            this.plis = plis;
        }

        public int getFirs() {
            return firs;
        }

        public void setFirs(int firs) {
            this.firs = firs;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public int getJitterBuf() {
            return jitterBuf;
        }

        public void setJitterBuf(int jitterBuf) {
            this.jitterBuf = jitterBuf;
        }

        public void setByteReceived(long byteReceived) {
            this.byteReceived = byteReceived;
        }

        public void setPacketsLost(long packetsLost) {
            this.packetsLost = packetsLost;
        }

        public void setPacketsReceived(long packetsReceived) {
            this.packetsReceived = packetsReceived;
        }

        public float getByteRecRate() {
            return byteRecRate;
        }

        public void setByteRecRate(float byteRecRate) {
            this.byteRecRate = byteRecRate;
        }

        public float getPacketRecRate() {
            return packetRecRate;
        }

        public void setPacketRecRate(float packetRecRate) {
            this.packetRecRate = packetRecRate;
        }
    }

    /**
     * Connection-level figures. Addresses, protocol, byte counters and RTT come from the active
     * googCandidatePair, and the three bitrate fields come from VideoBwe; if either report is
     * absent, its fields keep null or 0.
     */
    public static class NBMStatsTransport {
        private String localAddress;
        private String remoteAddress;
        private String protocol;
        private long bytesSent;
        private long bytesReceived;
        /**
         * Copied from googRtt as a long, so a fractional value would fail to parse.
         */
        private long RTT;
        private long availableSendBitrate;
        private long availableRecvBitrate;
        /**
         * byteRecRate and byteSendRate are not written by parsReport and read 0 until a caller
         * sets them.
         */
        private float byteRecRate;
        private float byteSendRate;
        private long transmitBitrate;

        public String getLocalAddress() {
            return localAddress;
        }

        public void setLocalAddress(String localAddress) {
            this.localAddress = localAddress;
        }

        public String getRemoteAddress() {
            return remoteAddress;
        }

        public void setRemoteAddress(String remoteAddress) {
            this.remoteAddress = remoteAddress;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public long getBytesSent() {
            return bytesSent;
        }

        public void setBytesSent(long bytesSent) {
            this.bytesSent = bytesSent;
        }

        public long getBytesReceived() {
            return bytesReceived;
        }

        public void setBytesReceived(long bytesReceived) {
            this.bytesReceived = bytesReceived;
        }

        public long getRTT() {
            return RTT;
        }

        public void setRTT(long RTT) {
            this.RTT = RTT;
        }

        public long getAvailableSendBitrate() {
            return availableSendBitrate;
        }

        public void setAvailableSendBitrate(long availableSendBitrate) {
            this.availableSendBitrate = availableSendBitrate;
        }

        public long getTransmitBitrate() {
            return transmitBitrate;
        }

        public void setTransmitBitrate(long transmitBitrate) {
            this.transmitBitrate = transmitBitrate;
        }

        public long getAvailableRecvBitrate() {
            return availableRecvBitrate;
        }

        public void setAvailableRecvBitrate(long availableRecvBitrate) {
            this.availableRecvBitrate = availableRecvBitrate;
        }

        public float getByteRecRate() {
            return byteRecRate;
        }

        public void setByteRecRate(float byteRecRate) {
            this.byteRecRate = byteRecRate;
        }

        public float getByteSendRate() {
            return byteSendRate;
        }

        public void setByteSendRate(float byteSendRate) {
            this.byteSendRate = byteSendRate;
        }
    }
    /**
     * Statuses stored in NBMLifeState. Declaration order fixes each constant's ordinal, so
     * reordering changes ordinal() and compareTo results.
     */
    public enum NBMPeerLifeStatus{
        requestDispatcher,
        gotDispatcher,
        startWs,
        connectedWs,
        joinRoom,
        roomJoined,
        startStream,
        haveSdp,
        iceFailed,
        iceCnt,
        endStream,
        iceClose,
        firstFrame
    }
    public enum NBMMediaType{
        MediaAudio,
        MediaVedio
    }

    /**
     * Couples a life status with a time value; both can be replaced later through setters, and the
     * time is stored as given.
     */
    public static class NBMLifeState{
        private NBMPeerLifeStatus lifeStatus;
        private long time;

        public NBMLifeState(NBMPeerLifeStatus lifeStatus, long time) {
            this.lifeStatus = lifeStatus;
            this.time = time;
        }

        public NBMPeerLifeStatus getLifeStatus() {
            return lifeStatus;
        }

        public void setLifeStatus(NBMPeerLifeStatus lifeStatus) {
            this.lifeStatus = lifeStatus;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

}

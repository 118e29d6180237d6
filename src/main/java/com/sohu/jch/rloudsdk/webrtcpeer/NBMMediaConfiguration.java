/*
 * Holds an immutable media set-up for a WebRTC peer, built once through the constructor and read
 * through getters. The nested enums name the renderer, the audio and video codecs and the camera
 * side, and NBMVideoFormat holds the capture size and rate. The codec names are matched against
 * SDP rtpmap lines when an offer is rewritten, and the camera position and orientation seed the
 * peer's camera state.
 */
package com.sohu.jch.rloudsdk.webrtcpeer;

/**
 * Media set-up of a WebRTC peer: renderer, codecs and bandwidths, capture format and camera.
 * Bandwidths are in kbps.
 */
public class NBMMediaConfiguration {

    public enum NBMRendererType {
        OPENGLES
    }

    /**
     * getName() is the codec name as it stands in SDP rtpmap lines.
     */
    public enum NBMAudioCodec {
        PCMU("PCMU"), AAC("AAC");

        private final String name;

        NBMAudioCodec(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * The codec of this name, in any case; null for an unknown name.
         */
        public static NBMAudioCodec setValueName(String name) {
            // Linear scan comparing case-insensitively: "pcmu" or "Pcmu" gives PCMU, while an
            // unlisted name falls through to null, as does a null name, since equalsIgnoreCase is
            // false for null.
            for (NBMAudioCodec codec : values()) {
                if (codec.name.equalsIgnoreCase(name)) {
                    return codec;
                }
            }
            return null;
        }
    }

    /**
     * name() is the codec name as it stands in SDP rtpmap lines.
     */
    public enum NBMVideoCodec {
        /**
         * Names must equal the rtpmap codec names up to case; for example VP8 matches "a=rtpmap:96
         * VP8/90000".
         */
        VP8, VP9, H264
    }

    public enum NBMCameraPosition {
        FRONT, BACK
    }

    /**
     * Capture format: size in pixels, an image format code and frames per second.
     */
    public static class NBMVideoFormat {
        public final int width;
        public final int height;
        public final int imageFormat;
        public final double frameRate;

        public NBMVideoFormat(int width, int height, int imageFormat, double frameRate) {
            this.width = width;
            this.height = height;
            this.imageFormat = imageFormat;
            this.frameRate = frameRate;
        }
    }

    /**
     * All fields are final, so a different set-up means a new instance.
     */
    private final NBMRendererType rendererType;
    private final NBMAudioCodec audioCodec;
    private final int audioBandwidth;
    private final NBMVideoCodec videoCodec;
    private final int videoBandwidth;
    private final int videoStartBandwidth;
    /**
     * Its width and height size the camera capture. toString reads it without a null check, so it
     * must be set for toString to work.
     */
    private final NBMVideoFormat receiverVideoFormat;
    private final NBMCameraPosition cameraPosition;
    private final boolean videoAble;
    /**
     * Initial camera rotation in degrees, copied into the peer at set-up and changed there
     * afterwards.
     */
    private final int cameraOrientation;

    public NBMMediaConfiguration(NBMRendererType rendererType, NBMAudioCodec audioCodec, int audioBandwidth,
                                 NBMVideoCodec videoCodec, int videoBandwidth, int videoStartBandwidth,
                                 NBMVideoFormat receiverVideoFormat, NBMCameraPosition cameraPosition,
                                 boolean videoAble, int cameraOrientation) {
        this.rendererType = rendererType;
        this.audioCodec = audioCodec;
        this.audioBandwidth = audioBandwidth;
        this.videoCodec = videoCodec;
        this.videoBandwidth = videoBandwidth;
        this.videoStartBandwidth = videoStartBandwidth;
        this.receiverVideoFormat = receiverVideoFormat;
        this.cameraPosition = cameraPosition;
        this.videoAble = videoAble;
        this.cameraOrientation = cameraOrientation;
    }

    public NBMAudioCodec getAudioCodec() {
        return audioCodec;
    }

    public NBMVideoCodec getVideoCodec() {
        return videoCodec;
    }

    public NBMVideoFormat getReceiverVideoFormat() {
        return receiverVideoFormat;
    }

    public NBMCameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public int getCameraOrientation() {
        return cameraOrientation;
    }

    @Override
    public String toString() {
        return "renderer " + rendererType + ", audio " + audioCodec + " " + audioBandwidth + "kbps, video " + videoCodec
                + " " + videoBandwidth + "kbps (start " + videoStartBandwidth + "), format " + receiverVideoFormat.width
                + "x" + receiverVideoFormat.height + "@" + receiverVideoFormat.frameRate + ", camera " + cameraPosition
                + ", video " + videoAble + ", orientation " + cameraOrientation;
    }
}

/*
 * Holds shared string constants: the library version, which NBMLogCat puts into its log tag, a
 * request path suffix, video codec names, and the names of SDP format parameters that set audio
 * and video bitrates and quantization.
 */
package com.sohu.jch.rloud.util;

public class Constants {

    /**
     * getVersion returns this value, so changing it changes the prefix of every NBMLogCat line.
     */
    private static final String VERSION = "1.9.15";
    /////////////////////////////////////////////////
    //
    // system reference define
    //
    /////////////////////////////////////////////////
    public static final String AEC_REQUEST_URL_SUFIXX = "/aecadapter";

    /////////////////////////////////////////////////
    //
    // system inter define
    //
    /////////////////////////////////////////////////
    public static String getVersion() {
        return VERSION;
    }

    /////////////////////////////////////////////////
    //
    // Codec reference define
    //
    /////////////////////////////////////////////////
    public static final String VIDEO_CODEC_H264 = "H264";
    public static final String VIDEO_CODEC_VP8 = "VP8";
    public static final String VIDEO_CODEC_VP9 = "VP9";

    // Call setting
    public static final String AUDIO_CODEC_PARAM_BITRATE = "maxaveragebitrate";
    public static final String VIDEO_CODEC_PARAM_START_BITRATE = "x-google-start-bitrate";
    public static final String VIDEO_CODE_PAEAM_MAX_BITRATE = "x-google-max-bitrate";
    public static final String VIDEO_CODE_PAEAM_MIN_BITRATE = "x-google-min-bitrate";
    public static final String VIDEO_CODE_PAEAM_MAX_QUANTIZATION_BITRATE = "x-google-max-quantization";


}

/*
 * Holds the RTP player's settings: connection names, video, audio and miscellaneous flags, and
 * lets them travel between Android components as a Parcelable. Callers fill an instance through
 * the setters, or start from the no-argument constructor's Java defaults. writeToParcel writes
 * every field in one fixed order. The protected Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Each boolean travels as a single byte and each int or String with
 * the matching Parcel call, so the two field sequences must stay identical.
 */
package com.sohu.sohuipc.rtpplayer.model.playerdata;

import android.os.Parcel;
import android.os.Parcelable;

public class RtpPlayerSetting implements Parcelable {
    // common
    private String url;
    private String roomName;
    private String userName;

    private boolean loopback;
    private boolean videoCallEnable; //是否音视频

    // Video settings.
    private int videoWidth;
    private int videoHeight;
    private int camerFps;
    private boolean captureQualitySlider;
    private int videoStartBitrate;
    private String videoCodec;
    private boolean hwCodec;
    private boolean captureToTexture;

    // Audio settings.
    private boolean noAudioProcessing;
    private boolean aecDump;
    private boolean useOpenSLES;
    private boolean disableBuiltInAEC;
    private int audioStartBitrate;
    /**
     * Held as an int code, unlike videoCodec which is a String, so it is written with writeInt
     * rather than writeString.
     */
    private int audioCodec;

    // misc
    private boolean displayHud;
    private boolean tracing;
    private boolean commandLineRun;
    private int runTimeMs;

    private boolean videoAble;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isLoopback() {
        return loopback;
    }

    public void setLoopback(boolean loopback) {
        this.loopback = loopback;
    }

    public boolean isVideoCallEnable() {
        return videoCallEnable;
    }

    public void setVideoCallEnable(boolean videoCallEnable) {
        this.videoCallEnable = videoCallEnable;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getCamerFps() {
        return camerFps;
    }

    public void setCamerFps(int camerFps) {
        this.camerFps = camerFps;
    }

    public boolean isCaptureQualitySlider() {
        return captureQualitySlider;
    }

    public void setCaptureQualitySlider(boolean captureQualitySlider) {
        this.captureQualitySlider = captureQualitySlider;
    }

    public int getVideoStartBitrate() {
        return videoStartBitrate;
    }

    public void setVideoStartBitrate(int videoStartBitrate) {
        this.videoStartBitrate = videoStartBitrate;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public boolean isHwCodec() {
        return hwCodec;
    }

    public void setHwCodec(boolean hwCodec) {
        this.hwCodec = hwCodec;
    }

    public boolean isCaptureToTexture() {
        return captureToTexture;
    }

    public void setCaptureToTexture(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    public boolean isNoAudioProcessing() {
        return noAudioProcessing;
    }

    public void setNoAudioProcessing(boolean noAudioProcessing) {
        this.noAudioProcessing = noAudioProcessing;
    }

    public boolean isAecDump() {
        return aecDump;
    }

    public void setAecDump(boolean aecDump) {
        this.aecDump = aecDump;
    }

    public boolean isUseOpenSLES() {
        return useOpenSLES;
    }

    public void setUseOpenSLES(boolean useOpenSLES) {
        this.useOpenSLES = useOpenSLES;
    }

    public boolean isDisableBuiltInAEC() {
        return disableBuiltInAEC;
    }

    public void setDisableBuiltInAEC(boolean disableBuiltInAEC) {
        this.disableBuiltInAEC = disableBuiltInAEC;
    }

    public int getAudioStartBitrate() {
        return audioStartBitrate;
    }

    public void setAudioStartBitrate(int audioStartBitrate) {
        this.audioStartBitrate = audioStartBitrate;
    }

    public int getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec(int audioCodec) {
        this.audioCodec = audioCodec;
    }

    public boolean getDisplayHud() {
        return displayHud;
    }

    public void setDisplayHud(boolean displayHud) {
        this.displayHud = displayHud;
    }

    public boolean isTracing() {
        return tracing;
    }

    public void setTracing(boolean tracing) {
        this.tracing = tracing;
    }

    public boolean isCommandLineRun() {
        return commandLineRun;
    }

    public void setCommandLineRun(boolean commandLineRun) {
        this.commandLineRun = commandLineRun;
    }

    public int getRunTimeMs() {
        return runTimeMs;
    }

    public void setRunTimeMs(int runTimeMs) {
        this.runTimeMs = runTimeMs;
    }

    public boolean isVideoAble() {
        return videoAble;
    }

    public void setVideoAble(boolean videoAble) {
        this.videoAble = videoAble;
    }

    /**
     * Android finds the rebuilding factory through this exact public static field name.
     * createFromParcel hands the parcel to the protected constructor, and newArray returns an
     * array whose slots are all null.
     */
    public static final Creator<RtpPlayerSetting> CREATOR = new Creator<RtpPlayerSetting>() {
        @Override
        public RtpPlayerSetting createFromParcel(Parcel in) {
            return new RtpPlayerSetting(in);
        }

        @Override
        public RtpPlayerSetting[] newArray(int size) {
            return new RtpPlayerSetting[size];
        }
    };

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 24 values: 3 strings, then 21 mixed fields ending with videoAble. The constructor
        // below reads exactly this order and these types. Swapping two writes, or writing an int
        // where a byte is read, shifts every later field. Parcel accepts null strings here and the
        // reader gets null back.
        dest.writeString(url);
        dest.writeString(roomName);
        dest.writeString(userName);
        // A boolean is stored as the byte 1 or 0. The reader treats any non-zero byte as true.
        dest.writeByte((byte) (loopback ? 1 : 0));
        dest.writeByte((byte) (videoCallEnable ? 1 : 0));
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeInt(camerFps);
        dest.writeByte((byte) (captureQualitySlider ? 1 : 0));
        dest.writeInt(videoStartBitrate);
        // This string sits between int and byte fields, so its position matters as much as its
        // type.
        dest.writeString(videoCodec);
        dest.writeByte((byte) (hwCodec ? 1 : 0));
        dest.writeByte((byte) (captureToTexture ? 1 : 0));
        dest.writeByte((byte) (noAudioProcessing ? 1 : 0));
        dest.writeByte((byte) (aecDump ? 1 : 0));
        dest.writeByte((byte) (useOpenSLES ? 1 : 0));
        dest.writeByte((byte) (disableBuiltInAEC ? 1 : 0));
        dest.writeInt(audioStartBitrate);
        dest.writeInt(audioCodec);
        dest.writeByte((byte) (displayHud ? 1 : 0));
        dest.writeByte((byte) (tracing ? 1 : 0));
        dest.writeByte((byte) (commandLineRun ? 1 : 0));
        dest.writeInt(runTimeMs);
        // Any new field must be appended here and at the end of the Parcel constructor, at the
        // same position in both.
        dest.writeByte((byte) (videoAble ? 1 : 0));
    }

    /**
     * Leaves all strings null, all booleans false and all ints 0 until the setters are called.
     */
    public RtpPlayerSetting() {
    }

    /**
     * Used only through CREATOR. Its reads must mirror writeToParcel one for one. For example, the
     * fourth value read is the loopback byte because loopback is the fourth value written.
     */
    protected RtpPlayerSetting(Parcel in) {
        url = in.readString();
        roomName = in.readString();
        userName = in.readString();
        loopback = in.readByte() != 0;
        videoCallEnable = in.readByte() != 0;
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        camerFps = in.readInt();
        captureQualitySlider = in.readByte() != 0;
        videoStartBitrate = in.readInt();
        videoCodec = in.readString();
        hwCodec = in.readByte() != 0;
        captureToTexture = in.readByte() != 0;
        noAudioProcessing = in.readByte() != 0;
        aecDump = in.readByte() != 0;
        useOpenSLES = in.readByte() != 0;
        disableBuiltInAEC = in.readByte() != 0;
        audioStartBitrate = in.readInt();
        audioCodec = in.readInt();
        displayHud = in.readByte() != 0;
        tracing = in.readByte() != 0;
        commandLineRun = in.readByte() != 0;
        runTimeMs = in.readInt();
        videoAble = in.readByte() != 0;
    }
}

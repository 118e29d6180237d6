/*
 * Plain holder for settings and raw byte payloads, plus three boolean do-flags that start false.
 * Setters store values and array references as given, with no checks or copies, and getters return
 * them unchanged. setPropData has two setters: the two-argument form also replaces
 * setSetupBeautyData, and the one-argument form leaves it as it is.
 */
package com.sohu.jch.rloudsdk.webrtcpeer;

/***
 * 暂存美颜相关的数据
 */
public class NBMWebRTCPeerFUTempData {
    private boolean enable;
    private byte[] setPropData;
    private byte[] setSetupPropData;
    private byte[] setSetupBeautyData;
    private byte[] gestureData;

    private String beautytype;
    private int color;

    /**
     * Flags that callers set and read back; nothing in this class acts on them.
     */
    private boolean doEnableed = false;
    private boolean doSetupdata = false;
    private boolean doGestureData = false;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public byte[] getSetPropData() {
        return setPropData;
    }

    /**
     * Replaces both setPropData and setSetupBeautyData in one call, so passing null as the second
     * argument clears the beauty data.
     */
    public void setSetPropData(byte[] setPropData,byte[] setupBeautyData) {
        this.setPropData = setPropData;
        setSetupBeautyData = setupBeautyData;
    }

    public byte[] getSetSetupBeautyData() {
        return setSetupBeautyData;
    }

    public byte[] getSetSetupPropData() {
        return setSetupPropData;
    }

    public void setSetSetupPropData(byte[] setupPropData) {
        this.setSetupPropData = setupPropData;
    }

    public byte[] getGestureData() {
        return gestureData;
    }

    public void setGestureData(byte[] gestureData) {
        this.gestureData = gestureData;
    }

    public String getBeautytype() {
        return beautytype;
    }

    public void setBeautytype(String beautytype) {
        this.beautytype = beautytype;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isDoEnableed() {
        return doEnableed;
    }

    public void setDoEnableed(boolean doEnableed) {
        this.doEnableed = doEnableed;
    }

    /**
     * Replaces only setPropData and keeps the stored setup beauty data.
     */
    public void setSetPropData(byte[] setPropData){
        this.setPropData = setPropData;
    }

    public boolean isDoSetupdata() {
        return doSetupdata;
    }

    public void setDoSetupdata(boolean doSetupdata) {
        this.doSetupdata = doSetupdata;
    }

    public boolean isDoGestureData() {
        return doGestureData;
    }

    public void setDoGestureData(boolean doGestureData) {
        this.doGestureData = doGestureData;
    }
}

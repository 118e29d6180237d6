package org.webrtc.GPUImage;

/**
 * Camera, beauty and Faceunity controls of the local capturer.
 */
public interface NBMImgFaceUnityFilterEvents {
    boolean isFrontCamera();

    /**
     * true turns the built-in beauty filter on, false turns it off.
     */
    void diableBeauty(boolean bEnable);

    void enableFaceUnity(boolean bEnable);

    void setFaceUnityPropData(byte[] data);

    void setFaceUnityGesterData(byte[] data);

    void setFaceBeautyType(String beautyType);

    NBMImgFaceunitFilter getImgFaceunityFilter();

    /**
     * The device rotation in degrees.
     */
    void changeCameraOrientation(int rotation);
}

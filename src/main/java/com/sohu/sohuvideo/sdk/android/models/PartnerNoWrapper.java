package com.sohu.sohuvideo.sdk.android.models;

/**
 * Content of the system's preset settings file: the channel preset for this app.
 */
public class PartnerNoWrapper {

    private PartnerNo sohuvideo;

    public PartnerNo getSohuvideo() {
        return sohuvideo;
    }

    public void setSohuvideo(PartnerNo sohuvideo) {
        this.sohuvideo = sohuvideo;
    }

    /**
     * Package name, channel id and the path of the preloaded APK.
     */
    public static class PartnerNo {

        private String pck;
        private String channelid;
        private String apkPath;

        public String getPck() {
            return pck;
        }

        public void setPck(String pck) {
            this.pck = pck;
        }

        public String getChannelid() {
            return channelid;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public String getApkPath() {
            return apkPath;
        }

        public void setApkPath(String apkPath) {
            this.apkPath = apkPath;
        }
    }
}

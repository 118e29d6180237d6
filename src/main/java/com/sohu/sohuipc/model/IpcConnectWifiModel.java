package com.sohu.sohuipc.model;

import java.io.Serializable;

/**
 * A wifi name and password the camera was connected with, kept serialized in preferences.
 */
public class IpcConnectWifiModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String wifi_name;
    private String wifi_password;

    public String getWifi_name() {
        return wifi_name;
    }

    public void setWifi_name(String wifi_name) {
        this.wifi_name = wifi_name;
    }

    public String getWifi_password() {
        return wifi_password;
    }

    public void setWifi_password(String wifi_password) {
        this.wifi_password = wifi_password;
    }
}

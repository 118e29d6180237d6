/*
 * Holds device details for one camera, each field renamed from its JSON key through fastjson's
 * JSONField. Every value, numeric ones included, is kept as a String, so callers must parse the
 * storage size and signal strength themselves.
 */
package com.sohu.sohuipc.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class IpcInfoModel implements Serializable {
    @JSONField(name = "device_type")
    private String device_model; //设备型号
    /**
     * Filled from the JSON key sn.
     */
    @JSONField(name = "sn")
    private String device_sn; //ipcsn
    /**
     * A size in MB held as text, and the literal "0" when unavailable, so callers must parse it
     * before comparing.
     */
    @JSONField(name = "tf_card_size")
    private String card_storage; //总内存(MB)，取不到为"0"
    @JSONField(name = "ssid")
    private String wifi_name; //wifi名称
    /**
     * Filled from rssi as a dBm value in text form, usually negative, and parsed by the caller.
     */
    @JSONField(name = "rssi")
    private String wifi_strength; //wifi强度 dbm值
    @JSONField(name = "ip")
    private String ip_address; //ip地址
    @JSONField(name = "mac")
    private String mac_address; //mac地址
    /**
     * Reads firmware_version_id, the same key FirmVersionModel maps to current_version, so both
     * models see one device version.
     */
    @JSONField(name = "firmware_version_id")
    private String hardware_version; //前置固件版本号

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getCard_storage() {
        return card_storage;
    }

    public void setCard_storage(String card_storage) {
        this.card_storage = card_storage;
    }

    public String getWifi_name() {
        return wifi_name;
    }

    public void setWifi_name(String wifi_name) {
        this.wifi_name = wifi_name;
    }

    public String getWifi_strength() {
        return wifi_strength;
    }

    public void setWifi_strength(String wifi_strength) {
        this.wifi_strength = wifi_strength;
    }

    public String getIp_address() {
        return ip_address;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    public String getMac_address() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public String getHardware_version() {
        return hardware_version;
    }

    public void setHardware_version(String hardware_version) {
        this.hardware_version = hardware_version;
    }
}

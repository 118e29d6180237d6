/*
 * Plain bean for cloud package details: status codes, image and H5 links, a detection switch, the
 * available time and end dates. Its field names match the snake_case JSON keys directly, so
 * nothing is renamed. The only logic is isSwitchOpen, which turns the integer switch into a
 * boolean.
 */
package com.sohu.sohuipc.player.model;

public class CloudPackageInfo {

    /**
     * status and package_status are separate integers and are not tied to each other here, so each
     * one must be read on its own.
     */
    private int status;
    private String free_small_image;
    private String free_big_image;
    private String h5_url_buy;
    private String h5_url_order;
    /**
     * Raw integer switch value, read through isSwitchOpen rather than compared directly.
     */
    private int detect_switch;
    /**
     * Float, so fractional amounts survive parsing; it defaults to 0.0 when the key is missing.
     */
    private float avail_time;
    /**
     * The end times are kept as unparsed Strings, and nothing here checks their format.
     */
    private String end_time;
    private int package_status;
    private String trecord_end_time; // 云录到期时间

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFree_small_image() {
        return free_small_image;
    }

    public void setFree_small_image(String free_small_image) {
        this.free_small_image = free_small_image;
    }

    public String getFree_big_image() {
        return free_big_image;
    }

    public void setFree_big_image(String free_big_image) {
        this.free_big_image = free_big_image;
    }

    public String getH5_url_buy() {
        return h5_url_buy;
    }

    public void setH5_url_buy(String h5_url_buy) {
        this.h5_url_buy = h5_url_buy;
    }

    public String getH5_url_order() {
        return h5_url_order;
    }

    public void setH5_url_order(String h5_url_order) {
        this.h5_url_order = h5_url_order;
    }

    public int getDetect_switch() {
        return detect_switch;
    }

    public void setDetect_switch(int detect_switch) {
        this.detect_switch = detect_switch;
    }

    /**
     * Only the value 1 counts as open. Therefore 0, the default when the JSON omits the key, and
     * any other number such as 2 or -1 all return false.
     */
    public boolean isSwitchOpen() {
        if (detect_switch == 1) {
            return true;
        }
        return false;
    }

    public float getAvail_time() {
        return avail_time;
    }

    public void setAvail_time(float avail_time) {
        this.avail_time = avail_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getPackage_status() {
        return package_status;
    }

    public void setPackage_status(int package_status) {
        this.package_status = package_status;
    }

    public String getTrecord_end_time() {
        return trecord_end_time;
    }

    public void setTrecord_end_time(String trecord_end_time) {
        this.trecord_end_time = trecord_end_time;
    }
}

/*
 * Carries the day counts and the two H5 page links for a free cloud package, filled by fastjson.
 * Two fields are mapped to snake_case JSON keys by annotation, and the others bind under their own
 * names.
 */
package com.sohu.sohuipc.player.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CloudPackageFreeModel {

    /**
     * The day counts are kept as Strings, so callers must parse them before doing any arithmetic.
     */
    @JSONField(name = "save_day")
    private String saveDay;
    @JSONField(name = "service_day")
    private String serviceDay;
    /**
     * With no JSONField annotation, this field binds through its getter and setter names, so the
     * JSON key has to be exactly h5_url_order.
     */
    private String h5_url_order;
    private String h5_url_buy;

    public String getSaveDay() {
        return this.saveDay;
    }

    public void setSaveDay(String saveDay) {
        this.saveDay = saveDay;
    }

    public String getServiceDay() {
        return this.serviceDay;
    }

    public void setServiceDay(String serviceDay) {
        this.serviceDay = serviceDay;
    }

    public String getH5_url_order() {
        return this.h5_url_order;
    }

    public void setH5_url_order(String h5_url_order) {
        this.h5_url_order = h5_url_order;
    }

    public String getH5_url_buy() {
        return this.h5_url_buy;
    }

    public void setH5_url_buy(String h5_url_buy) {
        this.h5_url_buy = h5_url_buy;
    }
}

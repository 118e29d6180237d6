/*
 * Plain holder for one detection entry, with a getter and a setter per field and no checks or
 * conversions. Every value stays exactly as set and is null until then; all five fields, ts
 * included, are strings.
 */
package com.sohu.sohuipc.model;

/**
 * One detection entry of a dynamic message: the video it belongs to (crid), its time and picture.
 */
public class DetectModel {

    private String crid;
    private String date_cn;
    private String ts;
    private String desc;
    private String preview_image;

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public String getDate_cn() {
        return date_cn;
    }

    public void setDate_cn(String date_cn) {
        this.date_cn = date_cn;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPreview_image() {
        return preview_image;
    }

    public void setPreview_image(String preview_image) {
        this.preview_image = preview_image;
    }
}

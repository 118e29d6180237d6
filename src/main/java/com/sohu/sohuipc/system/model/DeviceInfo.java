/*
 * Serializable holder for one device status report: a report time plus system storage, SD storage
 * and memory values, all kept as strings exactly as set, with plain getters and setters and no
 * parsing or validation.
 */
package com.sohu.sohuipc.system.model;

import java.io.Serializable;



public class DeviceInfo implements Serializable {
    /**
     * Each field stays null until its setter is called.
     */
    private String reportTime;
    private String avSystemStorage;
    private String avSDStorage;
    private String avMemory;

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getAvSystemStorage() {
        return avSystemStorage;
    }

    public void setAvSystemStorage(String avSystemStorage) {
        this.avSystemStorage = avSystemStorage;
    }

    public String getAvSDStorage() {
        return avSDStorage;
    }

    public void setAvSDStorage(String avSDStorage) {
        this.avSDStorage = avSDStorage;
    }

    public String getAvMemory() {
        return avMemory;
    }

    public void setAvMemory(String avMemory) {
        this.avMemory = avMemory;
    }
}

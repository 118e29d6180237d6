/*
 * Holds the expected shutdown time in minutes after an update request.
 */
package com.sohu.sohuipc.model;

public class IpcUpdateResultModel {

    /**
     * Stays -1 when the JSON has no shutdown_minute, which marks the abnormal case.
     */
    private int shutdown_minute = -1; //预期关机的时间，-1 代表异常

    public int getShutdown_minute() {
        return shutdown_minute;
    }

    public void setShutdown_minute(int shutdown_minute) {
        this.shutdown_minute = shutdown_minute;
    }
}

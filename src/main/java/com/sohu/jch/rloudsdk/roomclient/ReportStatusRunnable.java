/*
 * Captures an api and two ints, status then code, for a later NBMRoomAPI.reportStatus call; both
 * ints have the same type, so their order in create, the constructor and run must stay aligned.
 */
package com.sohu.jch.rloudsdk.roomclient;

/**
 * NBMRoomAPI.reportStatus Runnable
 */
final class ReportStatusRunnable implements Runnable {

    private final NBMRoomAPI api;
    private final int status;
    private final int code;

    private ReportStatusRunnable(NBMRoomAPI api, int status, int code){
        this.api = api;
        this.status = status;
        this.code = code;
    }

    public static Runnable create(NBMRoomAPI api, int status, int code){
        return new ReportStatusRunnable(api, status, code);
    }
    @Override
    public void run() {
        NBMRoomAPI.reportStatus(api, status, code);
    }
}

package com.sohu.sohuvideo.sdk.android.models;

/**
 * Reply of the statistics key request.
 */
public class InstructionWrapper extends AbstractBaseModel {

    private Instructions data;

    public Instructions getData() {
        return data;
    }

    public void setData(Instructions data) {
        this.data = data;
    }
}

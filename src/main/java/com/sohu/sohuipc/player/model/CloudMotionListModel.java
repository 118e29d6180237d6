/*
 * Holds the list of motion blocks for the cloud recordings; each block carries its start time and
 * length, and the list may be null until set.
 */
package com.sohu.sohuipc.player.model;

import java.util.List;

/**
 * The motion stretches in the cloud recordings.
 */
public class CloudMotionListModel {
    private List<MotionBlock> cloudMotionList;

    public List<MotionBlock> getCloudMotionList() {
        return cloudMotionList;
    }

    public void setCloudMotionList(List<MotionBlock> cloudMotionList) {
        this.cloudMotionList = cloudMotionList;
    }
}

/*
 * Holds an int count next to a list of ActionProtocolInfo videos. Nothing here keeps count equal
 * to the list size, and either one may be zero or null independently.
 */
package com.sohu.sohuipc.model;

import java.util.ArrayList;

public class PersonalPluginData {
    private int count;
    private ArrayList<ActionProtocolInfo> videos;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<ActionProtocolInfo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<ActionProtocolInfo> videos) {
        this.videos = videos;
    }
}

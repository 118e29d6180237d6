/*
 * Holds an int status and a list of DynMessage date groups, each of which in turn lists
 * MessageModel entries.
 */
package com.sohu.sohuipc.model;

import java.util.List;

public class DynModel {

    /**
     * These codes, by their comments, mean no camera added, monitoring with no activity, and
     * monitoring or recording off; nothing in this class checks status against them.
     */
    public static final int TYPE_NO_CAMERA = 0;//未添加摄像头
    public static final int TYPE_NO_DYNAMIC = 1;//监控中，无动态
    public static final int TYPE_MONITOR_CLOSE = 2;//监控或录制关闭

    private int status;
    private List<DynMessage> messages;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DynMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<DynMessage> messages) {
        this.messages = messages;
    }
}

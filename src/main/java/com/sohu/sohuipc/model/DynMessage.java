/*
 * Groups a list of MessageModel entries under one date string, and DynModel holds a list of these
 * groups.
 */
package com.sohu.sohuipc.model;

import java.util.List;

public class DynMessage {
    private String date;
    private List<MessageModel> msg_list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<MessageModel> getMsg_list() {
        return msg_list;
    }

    public void setMsg_list(List<MessageModel> msg_list) {
        this.msg_list = msg_list;
    }
}

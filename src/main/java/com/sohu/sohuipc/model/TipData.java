/*
 * Holds the msg_list of TipModel entries inside a tip response; the list stays null until set.
 */
package com.sohu.sohuipc.model;

import java.util.List;

public class TipData {
    private List<TipModel> msg_list;

    public List<TipModel> getMsg_list() {
        return msg_list;
    }

    public void setMsg_list(List<TipModel> msg_list) {
        this.msg_list = msg_list;
    }
}

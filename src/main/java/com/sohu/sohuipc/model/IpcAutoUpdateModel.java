/*
 * Holds a single int switch for automatic firmware updates, 0 off and 1 on.
 */
package com.sohu.sohuipc.model;

public class IpcAutoUpdateModel {
    private int auto_update_switch;  //自动更新固件开关（0关闭，1打开）

    public int getAuto_update_switch() {
        return auto_update_switch;
    }

    public void setAuto_update_switch(int auto_update_switch) {
        this.auto_update_switch = auto_update_switch;
    }
}

/*
 * Holds a column name, a URL, a click-event URL and an int type that its comment marks as 0 closed
 * and 1 open.
 */
package com.sohu.sohuipc.model;

public class HomeOperateModel {
    private String column_name;
    private String url;
    private String click_event_url;

    /**
     * type 0-关闭 1-打开，默认0
     */
    int type;
}

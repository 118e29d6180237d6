/*
 * Holds ssid and timetamp as final fields and as a two-string list, with ssid at index 0.
 */
package com.sohu.sohuipc.system;

import java.util.ArrayList;

final class SsidTimestampList  extends  ArrayList<String>
{
    final String  ssid;
    final String  timetamp;
    SsidTimestampList(String ssid,String timetamp)
    {
        this.ssid = ssid;
        this.timetamp = timetamp;
        add(ssid);
        add(timetamp);
    }
}

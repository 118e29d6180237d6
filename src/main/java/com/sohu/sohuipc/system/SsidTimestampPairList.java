/*
 * Holds ssid at index 0 and timetamp at index 1, also kept in final fields; later list edits leave
 * the fields unchanged.
 */
package com.sohu.sohuipc.system;

import java.util.ArrayList;

final class SsidTimestampPairList  extends ArrayList<String>
{
    final String ssid;
    final String timetamp;
    SsidTimestampPairList(String ssid,String timetamp)
    {
        this.ssid = ssid;
        this.timetamp = timetamp;
        add(ssid);
        add(timetamp);
    }
}

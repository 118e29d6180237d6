/*
 * Holds timetamp at index 0 and content at index 1, mirrored in final fields set once in the
 * constructor.
 */
package com.sohu.sohuipc.system;

import java.util.ArrayList;

final class TimestampContentList  extends ArrayList<String>
{
    final String timetamp;
    final String content;
    TimestampContentList(String timetamp,String content)
    {
        this.timetamp = timetamp;
        this.content = content;
        add(timetamp);
        add(content);
    }
}

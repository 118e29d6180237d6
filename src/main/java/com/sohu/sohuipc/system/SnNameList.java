/*
 * Holds sn and name both as final fields and as list entries, sn at index 0 and name at 1.
 */
package com.sohu.sohuipc.system;

import java.util.ArrayList;

final class SnNameList extends ArrayList<String>
{
    final  String sn;
    final  String name;

    SnNameList(String sn,String name)
    {
        this.sn = sn;
        this.name = name;
        add(sn);
        add(name);
    }
}

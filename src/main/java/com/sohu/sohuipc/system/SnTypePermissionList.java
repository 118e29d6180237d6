/*
 * Holds sn, type and permission as final fields and as a three-string list in that order.
 */
package com.sohu.sohuipc.system;

import java.util.ArrayList;

final class SnTypePermissionList extends ArrayList<String>
{
    final  String sn;
    final  int type;
    final  int permission;

    SnTypePermissionList(String sn,int type,int permission)
    {
        this.sn = sn;
        this.type = type;
        this.permission = permission;
        add(sn);
        // The ints are stored as decimal text, so type 3 becomes "3"; later list edits never
        // update the fields.
        add(String.valueOf(type));
        add(String.valueOf(permission));
    }
}

/*
 * Starts as a one-element list holding a single fixed security label string.
 */
package com.sohu.sohuipc.system;

import java.util.ArrayList;

final class WifiSecurityList extends  ArrayList<String>
{
    WifiSecurityList()
    {
        add("[WPA2-EAP-CCMP]");
    }
}

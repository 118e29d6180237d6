/*
 * Decides whether a Wi-Fi scan result is kept: only 2.4 GHz results with non-blank capabilities
 * are checked, and those pass only when the capabilities contain a listed tag.
 */
package com.sohu.sohuipc.system;

import android.net.wifi.ScanResult;

import com.android.sohu.sdk.common.toolbox.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiScanFilter {

    /**
     * 企业级加密Wifi的标识
     */
    private static List<String> enterpriseSecurityTags = new ArrayList<String>() {{
        add("[WPA2-EAP-CCMP]");
    }};

    public static boolean isAllowedScanResult(ScanResult wifi) {
        // Results outside 2400–2500 MHz, such as 5180 MHz, or with blank capabilities stay true.
        boolean result = true;

        // 仅2.4GHz且带加密信息时按标识判断
        if (wifi.frequency > 2400 && wifi.frequency < 2500) {
            if (!StringUtils.isBlank(wifi.capabilities)) {
                result = false;
                for (String tag : enterpriseSecurityTags) {
                    if (wifi.capabilities.contains(tag)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }
}

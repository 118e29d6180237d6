/*
 * Holds constants for sharing: SDK source names, URL scheme prefixes, resource codes and one
 * channel code per share target. It also has checks that compare a caller's SDK type string with
 * the known SDK names.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import com.android.sohu.sdk.common.toolbox.StringUtils;

public class ShareUtils {
    public static final String EDUSDK = "edusdk";
    public static final String NEWSSDK = "newssdk";
    public static final String QFSDK = "qfsdk";

    public static final String HEADER_HTTPS = "https://";
    public static final String HEADER_HTTP = "http://";

    /**
     * Resource codes are strings rather than ints, so any comparison with them is a text
     * comparison.
     */
    public static final String RESORCE_DETAIL = "1";
    public static final String RESORCE_FULLSCREEN = "2";
    public static final String RESORCE_PGC = "3";

    /**
     * Each share target has its own fixed channel code, kept as a string.
     */
    public static final String CHANNELED_WEIXIN = "1211110004";
    public static final String CHANNELED_WEIXIN_FRIEND = "1211110005";
    public static final String CHANNELED_SINA = "1211120001";
    public static final String CHANNELED_QQ = "1211130002";
    public static final String CHANNELED_TENCENT = "1211130003";
    public static final String CHANNELED_ALIPAY = "1211140001";
    public static final String CHANNELED_FOXFRIEND = "1211150001";
    public static final String CHANNELED_LINK = "1211160001";
    
    /**
     * Both share image dimensions are fixed at 90 and take no input.
     */
    public static int getWinXinShareWidth(){
        return 90;
    }
    
    public static int getWinXinShareHeight(){
        return 90;
    }
    
    
    /**
     * 是否来自于千帆
     * 
     * @param typeSDK
     * @return
     */
    public static boolean isFromQianfan(String typeSDK) {
        // The check goes through StringUtils.isEqual against QFSDK. The education and news checks
        // below work the same way with their own constants.
        return StringUtils.isEqual(typeSDK, QFSDK);
    }

    /**
     * 是否来自于教育
     * 
     * @param typeSDK
     * @return
     */
    public static boolean isFromEdu(String typeSDK) {
        return StringUtils.isEqual(typeSDK, EDUSDK);
    }

    /**
     * 是否来自于新闻
     * 
     * @param typeSDK
     * @return
     */
    public static boolean isFromNews(String typeSDK) {
        return StringUtils.isEqual(typeSDK, NEWSSDK);
    }

}

/*
 * Joins a host and a path with exactly one slash between them, and builds an OkHttp GET request
 * for the instruction endpoint from the fixed domain.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.DaylilyRequest;
import com.common.sdk.net.connect.http.util.SohuRequestBuilder;

import okhttp3.Request;

public class BaseRequestUtils {

    private static final String FILE_SEPARATOR = "/";

    /**
     * 指令服务线上地址
     */
    public static final String FORMAL_DOMAIN_INSTRUCTION = "http://instruction.example";

    private static final String GET_INSTRUCTION = "/app/public/key";

    /**
     * 合并url
     * @param destHost
     * @param path
     * @return
     */
    public static String combineRequestUrl(String destHost, String path) {
        String urlStr = destHost;
        if (StringUtils.isNotBlank(destHost) && destHost.endsWith(FILE_SEPARATOR)) {
            urlStr = destHost.substring(0, destHost.length() - 1);
        }
        if (StringUtils.isNotBlank(path) && !path.startsWith(FILE_SEPARATOR)) {
            path = FILE_SEPARATOR + path;
        }
        urlStr += path;
        return urlStr;
    }

    /**
     * 获取域名
     * @return
     */
    public static String getInstructionDomain() {
            return FORMAL_DOMAIN_INSTRUCTION;
    }

    public static Request getInstructionRequest() {
        String url = combineRequestUrl(getInstructionDomain(), GET_INSTRUCTION);
        new DaylilyRequest(url, 0);
        return SohuRequestBuilder.buildGetRequest(url, null);
    }
}

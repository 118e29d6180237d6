package com.android.sohu.sdk.common.toolbox;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    /**
     * 解析 JSON 文本：数组为 List，对象为 Map
     */
    public static Object fromJson(String json) {
        return JSON.parse(json);
    }
}

package com.android.sohu.sdk.common.toolbox;

public class FileNameUtils {

    /**
     * 由 key 生成文件名（key 的 MD5 加后缀）
     */
    public static String toFileName(String key, String suffix) {
        return FileUtils.buildFileName(key, suffix);
    }
}

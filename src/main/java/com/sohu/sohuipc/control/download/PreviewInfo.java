/*
 * Holds the preview image address read from the JSON field preview_image.
 */
package com.sohu.sohuipc.control.download;

import com.alibaba.fastjson.annotation.JSONField;

public class PreviewInfo {

    @JSONField(name = "preview_image")
    private String previewImage;

    public String getPreviewImage() {
        return previewImage;
    }
}

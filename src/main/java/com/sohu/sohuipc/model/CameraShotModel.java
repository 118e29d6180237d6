package com.sohu.sohuipc.model;

/**
 * A camera screenshot; preview_image is its image url.
 */
public class CameraShotModel {

    private String preview_image;

    public String getPreview_image() {
        return preview_image;
    }

    public void setPreview_image(String preview_image) {
        this.preview_image = preview_image;
    }
}

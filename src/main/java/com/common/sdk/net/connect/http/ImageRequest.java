package com.common.sdk.net.connect.http;

/**
 * GET request for an image, with the size the image is scaled to (0 keeps the original size).
 */
public class ImageRequest extends DaylilyRequest {
    private int width;
    private int height;

    public ImageRequest(String url) {
        super(url, Method.GET);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

package com.torlator.awe.data.entity.lowerthird;

import java.io.Serializable;

/**
 * An image of a lower third: its URL and its size in pixels.
 */
public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 3542876901846204147L;

    private final String mUrl;
    private final int mHeight;
    private final int mWidth;

    public ImageInfo(String url, int height, int width) {
        mUrl = url;
        mHeight = height;
        mWidth = width;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }
}

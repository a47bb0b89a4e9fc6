/*
 * Gson model of one image. Each field is filled from the JSON key named in its @SerializedName and
 * stays null when the key is absent. Width and height are boxed Integers, so a missing size reads
 * as null rather than 0. Only the URL has a setter.
 */
package com.dallenor.connectedtv.clientsdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * An image of an item: its URL and, when the API gives them, its size and kind.
 */
public class Image {

    @SerializedName("url")
    private String url = null;

    @SerializedName("width")
    private Integer width = null;

    @SerializedName("height")
    private Integer height = null;

    @SerializedName("imageType")
    private String imageType = null;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public String getImageType() {
        return imageType;
    }

    @Override
    public String toString() {
        return "Image{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", imageType='" + imageType + '\'' +
                '}';
    }
}

package com.dallenor.connectedtv.clientsdk.model.episode;

import com.google.gson.annotations.SerializedName;

/**
 * One playable form of an episode: the stream's URL and its MIME type.
 */
public class VideoRendition {

    @SerializedName("url")
    private String url = null;

    @SerializedName("mimeType")
    private String mimeType = null;

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String toString() {
        return "VideoRendition{" +
                "url='" + url + '\'' +
                ", mimeType='" + mimeType + '\'' +
                '}';
    }
}

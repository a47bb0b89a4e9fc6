/*
 * Holds a video id and a test URL for the request; both are plain nullable strings set through the
 * constructor or setters, with no checks.
 */
package com.torlator.awe.data.request;

public class LowerThirdRequest {
    private String mVideoId;

    private String mTestUrl;

    public LowerThirdRequest() {
    }

    public LowerThirdRequest(String videoId) {
        this.mVideoId = videoId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getTestUrl() {
        return mTestUrl;
    }

    public void setTestUrl(String testUrl) {
        mTestUrl = testUrl;
    }
}

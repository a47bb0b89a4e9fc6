/*
 * Holds one sponsor URL string, stored as given without validation.
 */
package com.torlator.awe.data.entity;

public class Sponsor {
    private String mUrl;

    public Sponsor(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}

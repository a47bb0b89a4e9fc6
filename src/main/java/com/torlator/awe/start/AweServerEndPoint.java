package com.torlator.awe.start;

/**
 * A single named endpoint URL from the pick feed data.
 */
public class AweServerEndPoint {
    private String mName;
    private String mUrlString;

    /**
     * Pairs an endpoint key from the feed JSON with its URL string.
     */
    public AweServerEndPoint(String name, String url) {
        mName = name;
        mUrlString = url;
    }

    public String getName() {
        return mName;
    }

    public String getUrlString() {
        return mUrlString;
    }
}

package com.torlator.awe.api.endpoint;

import java.util.concurrent.TimeUnit;

/**
 * Base of the API endpoints: the service root from the feed config and the endpoint's path under
 * it. Mappers join them with the API version, brand and device into request URLs.
 */
public abstract class Endpoint {

    /**
     * How long a response of an endpoint may be served from the HTTP cache.
     */
    private static final long CACHE_LIFETIME = TimeUnit.MINUTES.toMillis(5);

    private final String mRoot;
    private final String mPath;

    public Endpoint(String root, String path) {
        mRoot = root;
        mPath = path;
    }

    public String getRoot() {
        return mRoot;
    }

    public String getPath() {
        return mPath;
    }

    public long getCacheLifetime() {
        return CACHE_LIFETIME;
    }
}

package com.torlator.awe.reachability;

import java.net.URI;

/**
 * Supplies the test URI, the HTTP timeout and the cache lifetime, both in milliseconds.
 */
public interface ReachabilityConfig {
    public URI getTestUri();

    public int getHttpRequestTimeout();

    public long getResultCacheDuration();
}

/*
 * Fixed reachability settings: the test URI given at construction, a 3-second HTTP timeout and a
 * 3-second cache lifetime for results. Both times are returned as 3000 milliseconds.
 */
package com.torlator.awe.reachability;

import java.net.URI;
import java.util.concurrent.TimeUnit;

public class DefaultReachabilityConfig implements ReachabilityConfig {
    private final URI mUri;

    public DefaultReachabilityConfig(URI uri) {
        mUri = uri;
    }

    @Override
    public URI getTestUri() {
        return mUri;
    }

    @Override
    public int getHttpRequestTimeout() {
        // The cast loses nothing, because 3000 fits easily in an int.
        return (int) TimeUnit.SECONDS.toMillis(3);
    }

    @Override
    public long getResultCacheDuration() {
        return TimeUnit.SECONDS.toMillis(3);
    }
}

package com.torlator.awe.api.endpoint;

import android.text.TextUtils;

import com.torlator.http.BRHttpRequest;

/**
 * 
 * Simple adapter around the config HTTP request.
 * 
 *
 */
public class ConfigEndpoint {

    /**
     * May be null or empty. Both cases are handled when the request is built.
     */
    String mConfigUrl;

    public ConfigEndpoint(String configUrl) {
        this.mConfigUrl = configUrl;
    }

    /**
     * Builds the config http endpoint.
     * 
     * @return The endpoint for config, or null if no config URL is set.
     */
    public BRHttpRequest getConfigHttpRequest() {
        // TextUtils.isEmpty is true for null and for a zero-length string, so either gives a null
        // request and callers must check for it.
        if (TextUtils.isEmpty(mConfigUrl)) {
            return null;
        }
        // A new request is built on each call, so returned requests are never shared.
        BRHttpRequest result = new BRHttpRequest();
        result.setUrl(mConfigUrl);
        return result;
    }

}

/*
 * Video list request carrying an int flag that SNIVideoListMapperV5 turns into a requiresAuth
 * query parameter.
 */
package com.alsania.watcher.data.request;

import com.torlator.awe.data.request.VideoListRequest;

public class SNIVideoListRequest extends VideoListRequest {
    public static final int REQUIRES_AUTH_DISABLED = 0;
    public static final int REQUIRES_AUTH_TRUE = 1;
    public static final int REQUIRES_AUTH_FALSE = 2;

    /**
     * An unset field is 0, the same as REQUIRES_AUTH_DISABLED, so by default no parameter is sent.
     */
    private int mRequiresAuth;

    public int getRequiresAuth() {
        return mRequiresAuth;
    }

    public void setRequiresAuth(int requiresAuth) {
        mRequiresAuth = requiresAuth;
    }
}

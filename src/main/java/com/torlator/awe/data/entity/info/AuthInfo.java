/*
 * Pairs a flag for whether authentication is needed with an auth id; both are set once in the
 * constructor, and no method here changes them.
 */
package com.torlator.awe.data.entity.info;

public class AuthInfo {

    private boolean mRequiresAuth;
    private String mAuthId;

    public AuthInfo(boolean requiresAuth, String authId) {
        mRequiresAuth = requiresAuth;
        mAuthId = authId;
    }

    public boolean requiresAuth() {
        return this.mRequiresAuth;
    }

    public String getAuthId() {
        return this.mAuthId;
    }

}

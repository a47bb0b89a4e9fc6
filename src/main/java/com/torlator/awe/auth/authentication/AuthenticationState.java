/*
 * Immutable holder of a single authenticated flag, set once in the constructor.
 */
package com.torlator.awe.auth.authentication;

import com.google.common.base.MoreObjects;

public class AuthenticationState {

    private boolean mIsAuthenticated;

    public AuthenticationState(boolean isAuthenticated) {
        mIsAuthenticated = isAuthenticated;
    }

    public boolean isAuthenticated() {
        return mIsAuthenticated;
    }

    /**
     * For an authenticated state this renders as AuthenticationState{isAuthenticated=true}.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("isAuthenticated", mIsAuthenticated)
                .toString();
    }

}

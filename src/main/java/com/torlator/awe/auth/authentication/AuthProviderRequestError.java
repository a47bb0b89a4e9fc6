/*
 * Immutable error value carrying an integer code, such as CODE_NOT_AUTHENTICATED or
 * CODE_AWE_MVPD_LIST_DATA_FAILED, for a failed auth provider request.
 */
package com.torlator.awe.auth.authentication;

import com.google.common.base.MoreObjects;

public class AuthProviderRequestError {

    public static final int CODE_NOT_AUTHENTICATED = 0;
    public static final int CODE_AWE_MVPD_LIST_DATA_FAILED = 1;

    private int mCode;

    public AuthProviderRequestError(int code) {
        mCode = code;
    }

    public int getErrorCode() {
        return mCode;
    }

    /**
     * With code 1 this prints AuthProviderRequestError{code=1}.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("code", mCode)
                .toString();
    }

}

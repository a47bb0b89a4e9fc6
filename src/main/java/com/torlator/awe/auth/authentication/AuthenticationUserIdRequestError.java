package com.torlator.awe.auth.authentication;

/**
 * Error reported when a userId request fails.
 */
public class AuthenticationUserIdRequestError {

    /**
     * Only defined code. The constructor accepts any int unchecked.
     */
    public static final int CODE_NOT_AUTHENTICATED = 0;

    private int mCode;

    public AuthenticationUserIdRequestError(int code) {
        mCode = code;
    }

    public int getErrorCode() {
        return mCode;
    }

}

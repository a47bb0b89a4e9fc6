/*
 * Holds the outcome of one authorization request. The token constructor marks it authorized and
 * leaves the error null; the error constructor marks it unauthorized and leaves the token null.
 * Callers should check isAuthorized() before reading either value.
 */
package com.torlator.awe.adobepass.authorization;

import com.torlator.awe.auth.authorization.AuthorizationError;
import com.torlator.awe.auth.authorization.AuthorizationRequest;
import com.torlator.awe.auth.authorization.AuthorizationResult;

public class AdobePassAuthorizationResult extends AuthorizationResult {

    private boolean mIsAuthorized;
    private AdobePassAuthorizationToken mToken;
    private AuthorizationError mError;

    public AdobePassAuthorizationResult(AdobePassAuthorizationToken token, AuthorizationRequest authorizationRequest) {
        super(authorizationRequest);
        // The authorized flag is fixed at construction and is never changed afterwards.
        mIsAuthorized = true;
        mToken = token;
    }

    public AdobePassAuthorizationResult(AuthorizationError error, AuthorizationRequest authorizationRequest) {
        super(authorizationRequest);
        mIsAuthorized = false;
        mError = error;
    }

    public boolean isAuthorized() {
        return mIsAuthorized;
    }

    public AdobePassAuthorizationToken getToken() {
        return mToken;
    }

    public AuthorizationError getError() {
        return mError;
    }

}

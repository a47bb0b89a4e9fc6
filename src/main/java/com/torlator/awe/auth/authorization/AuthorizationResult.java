/*
 * Carries back the AuthorizationRequest it answers, so a listener can reach the authorized Video
 * through getAuthorizationRequest().getVideo().
 */
package com.torlator.awe.auth.authorization;

public class AuthorizationResult {

    private AuthorizationRequest mAuthorizationRequest;

    public AuthorizationResult(AuthorizationRequest authorizationRequest) {
        mAuthorizationRequest = authorizationRequest;
    }

    public AuthorizationRequest getAuthorizationRequest() {
        return mAuthorizationRequest;
    }

}

package com.torlator.awe.auth.authentication;

/**
 * Callbacks for AuthenticationAgent.requestUserId.
 */
public interface AuthenticationUserIdRequestListener {

    /**
     * Provides the requested userId
     * @param userId
     */
    void onReceiveUserId(String userId);

    /**
     * Called when an error occurred and a userId could not be requested.
     * @param errorCode
     */
    void onUserIdRequestError(AuthenticationUserIdRequestError errorCode);
}

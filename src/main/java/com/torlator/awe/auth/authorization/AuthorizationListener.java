package com.torlator.awe.auth.authorization;

/**
 * Receives the outcome of AuthorizationAgent.authorizeVideo.
 */
public interface AuthorizationListener {
    /**
     * Provides a callback handler for when asset authorizations fail as well as
     * when they succeed for various reasons
     * 
     * @param result
     */
    void onAuthorizationResult(AuthorizationResult result);

    /**
     * Used to indicate errors that occurred during the authorization logic
     * execution.
     * 
     * @param error
     */
    void onAuthorizationError(AuthorizationError error);
}

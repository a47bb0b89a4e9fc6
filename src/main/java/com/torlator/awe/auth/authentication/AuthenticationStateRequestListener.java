package com.torlator.awe.auth.authentication;

/**
 * Receives the answer to AuthenticationAgent.requestAuthenticationState.
 */
public interface AuthenticationStateRequestListener {

    /**
     * Provides a non-blocking callback for receiving the current authenication state of the
     * AuthenicationAgent.
     * @param newState
     */
    void onAuthenticationState(AuthenticationState newState);

}

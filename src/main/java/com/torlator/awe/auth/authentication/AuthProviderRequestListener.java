package com.torlator.awe.auth.authentication;

import com.torlator.awe.auth.AuthProvider;

/**
 * Callbacks for AuthenticationAgent.requestAuthProvider. The agent's matching cancelRequest
 * withdraws a pending request.
 */
public interface AuthProviderRequestListener {

    /**
     * Provides a non-blocking callback for receiving the current authentication provider
     * @param authProvider
     */
    void onReceiveAuthenticationProvider(AuthProvider authProvider);

    /**
     * Called when a request for an authentication provider fails
     * @param error
     */
    void onAuthenticationProviderRequestFailed(AuthProviderRequestError error);

}

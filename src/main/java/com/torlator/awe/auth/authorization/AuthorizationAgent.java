package com.torlator.awe.auth.authorization;

/**
 * Results and errors come back through the listener, not the return value.
 */
public interface AuthorizationAgent {
    
    /**
     * Begins an asychronous authorization request for the video in the request.
     * {@link AuthorizationListener} will dispatch the result of the request.
     * 
     * @param request
     *            the asset authorization request provides metadata for the
     *            authorization request
     * @param listener
     *            callback for the authorization result
     */
    void authorizeVideo(AuthorizationRequest request,
            AuthorizationListener listener);

}

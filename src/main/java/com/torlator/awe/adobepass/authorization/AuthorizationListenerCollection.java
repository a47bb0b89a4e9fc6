package com.torlator.awe.adobepass.authorization;

import com.torlator.awe.auth.authorization.AuthorizationListener;
import com.torlator.awe.auth.authorization.AuthorizationRequest;
import com.torlator.awe.auth.authorization.AuthorizationResult;
import com.torlator.awe.data.Maybe;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Collection of authorization listeners and equivalent authorization requests
 *
 */
public class AuthorizationListenerCollection {

    //Authorization resourceId (used as key) to RequestInfo mapping
    private Map<String, RequestInfo> mRequestInfo = Collections.synchronizedMap(new HashMap<String, RequestInfo>());

    /**
     * Store an authorization request and the listener associated with that request, using the
     * resourceId as the key.
     *
     * @param resourceId          requestID of the request
     * @param request         The original authorization request
     * @param listener        The listener that request issuer gave us
     */
    public void register(String resourceId, AuthorizationRequest request, AuthorizationListener listener) {
        // Registering again with the same resourceId replaces the earlier request and listener.
        // Each single map call is synchronized.
        mRequestInfo.put(resourceId, new RequestInfo(request, listener));
    }

    /**
     * Removes the request listener pair that was associated with the resourceId
     *
     * @param resourceId
     *        RequestID of the request
     */
    public void unregister(String resourceId) {
        mRequestInfo.remove(resourceId);
    }

    /**
     * Returns the AuthorizationRequest that was registered under the associated resourceId
     *
     * @param resourceId      RequestID of the request
     *
     * @return AuthorizationRequest that was associated with the resourceId
     */
    public Maybe<AuthorizationRequest, Void> getRequest(String resourceId) {
        RequestInfo info = mRequestInfo.get(resourceId);
        // An unknown id yields Maybe.error(null) rather than null.
        return info != null ? Maybe.object(info.request) : Maybe.<AuthorizationRequest, Void>error(null);
    }

    /**
     * Send the result back to the request issuer.
     *
     * @param requestIdString   RequestID of the request
     * @param result            The result of the authorization
     */
    public void notify(String requestIdString, AuthorizationResult result) {
        // Unknown ids and null listeners are ignored silently. notify never unregisters, so
        // callers must call unregister themselves.
        RequestInfo info = mRequestInfo.get(requestIdString);
        if (info != null) {
            if(info.listener != null) {
                info.listener.onAuthorizationResult(result);
            }
        }
    }

    //Struct to hold request and listener together.
    private class RequestInfo {
        AuthorizationRequest request;
        AuthorizationListener listener;

        public RequestInfo(AuthorizationRequest request, AuthorizationListener listener) {
            this.request = request;
            this.listener = listener;
        }
    }
}

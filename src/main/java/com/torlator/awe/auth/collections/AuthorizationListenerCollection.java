/*
 * Maps asset ids to authorization listeners in a synchronized map, and registering an id again
 * replaces its listener. notify passes the result to every registered listener, whatever asset it
 * was registered for, and removes entries whose listener is null.
 */
package com.torlator.awe.auth.collections;

import com.torlator.awe.auth.authorization.AuthorizationListener;
import com.torlator.awe.auth.authorization.AuthorizationResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AuthorizationListenerCollection {

    private Map<String, AuthorizationListener> mAuthListeners;

    public AuthorizationListenerCollection() {
        mAuthListeners = Collections.synchronizedMap(new HashMap<String, AuthorizationListener>());
    }

    public void register(String assetId, AuthorizationListener listener) {
        mAuthListeners.put(assetId, listener);
    }

    public void unregister(String assetId) {
        mAuthListeners.remove(assetId);
    }

    public void notify(AuthorizationResult result) {
        // The map's lock is held for the whole walk, as iteration over a synchronized map
        // requires. Calling itr.remove on the key set also deletes the entry from the map.
        synchronized(mAuthListeners) {
            Iterator<String> itr = mAuthListeners.keySet().iterator();
            while(itr.hasNext()) {
                AuthorizationListener listener = mAuthListeners.get( itr.next() );
                if (listener != null) {
                    listener.onAuthorizationResult(result);
                } else {
                    itr.remove();
                }
            }
        }
    }

}

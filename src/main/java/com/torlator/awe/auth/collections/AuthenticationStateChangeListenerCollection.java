/*
 * Keeps a synchronized set of state change listeners and passes each new AuthenticationState to
 * every one of them. Registering the same listener twice keeps a single entry. notify removes any
 * null entry it meets instead of calling it.
 */
package com.torlator.awe.auth.collections;

import com.torlator.awe.auth.authentication.AuthenticationState;
import com.torlator.awe.auth.authentication.AuthenticationStateChangeListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AuthenticationStateChangeListenerCollection {

    private Set<AuthenticationStateChangeListener> mAuthListeners;

    public AuthenticationStateChangeListenerCollection() {
        mAuthListeners = Collections.synchronizedSet(new HashSet<AuthenticationStateChangeListener>
                ());
    }

    public void register(AuthenticationStateChangeListener listener) {
        mAuthListeners.add(listener);
    }

    public void unregister(AuthenticationStateChangeListener listener) {
        mAuthListeners.remove(listener);
    }

    public void notify(AuthenticationState newState) {
        // Iterating a synchronized set requires holding its lock by hand. Callbacks run under this
        // lock, so register and unregister on other threads wait until notify finishes. A callback
        // that changes the set makes the iterator throw ConcurrentModificationException.
        synchronized (mAuthListeners) {
            Iterator<AuthenticationStateChangeListener> itr = mAuthListeners.iterator();
            while(itr.hasNext()) {
                AuthenticationStateChangeListener listener = itr.next();
                if (listener != null) {
                    listener.onAuthenticationStateChange(newState);
                } else {
                    itr.remove();
                }
            }
        }
    }

}

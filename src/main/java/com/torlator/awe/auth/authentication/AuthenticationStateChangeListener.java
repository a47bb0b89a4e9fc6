package com.torlator.awe.auth.authentication;

/**
 * Callbacks arrive on a background thread, so UI work must be posted elsewhere.
 */
public interface AuthenticationStateChangeListener {

    /**
     * Provides a notification when authentication state changes. This notification will occur from
     * a background thread and must be handled accordingly.
     * @param newState
     */
    void onAuthenticationStateChange(AuthenticationState newState);

}

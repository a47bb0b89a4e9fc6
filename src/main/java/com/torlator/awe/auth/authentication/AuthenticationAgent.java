package com.torlator.awe.auth.authentication;

import android.content.Context;
import android.content.Intent;

/**
 * Requests are non-blocking and keyed by the listener instance. The cancelRequest overload is
 * chosen by the listener's static type, so an object implementing more than one listener interface
 * needs a cast.
 */
public interface AuthenticationAgent {

    /**
     * Result codes for onActivityResult from the intents given by getAuthenticationActivityIntent
     * and getDeauthenticationActivityIntent. They are consecutive distinct values, so compare a
     * code against these constants, never against the platform's RESULT_OK.
     */
    int RESULT_LOGIN_SUCCESS = 1133221;
    int RESULT_LOGIN_FAILED = 1133222;
    int RESULT_LOGIN_CANCELED = 1133223;

    /**
     * Non-blocking call to provide current authentication state to the supplied request listener.
     * @param listener
     */
    void requestAuthenticationState(AuthenticationStateRequestListener listener);

    /**
     * Used to cancel an authentication state request.
     * @param listener
     */
    void cancelRequest(AuthenticationStateRequestListener listener);

    /**
     * Used to request the currently selected authentication provider.
     * @param listener
     */
    void requestAuthProvider(AuthProviderRequestListener listener);

    /**
     * Used to cancel an authentication provider request.
     * @param listener
     */
    void cancelRequest(AuthProviderRequestListener listener);

    /**
     * Used to register a listener that wants to be notified when authentication state changes.
     * The notification will be provided on a background thread and must be handled appropriately.
     * @param listener
     */
    void registerAuthenticationStateChangeListener(
            AuthenticationStateChangeListener listener);

    /**
     * Used to unregister a listener that no longer wants to be notified when authentication state
     * changes.
     * @param listener
     */
    void unregisterAuthenticationStateChangeListener(
            AuthenticationStateChangeListener listener);

    /**
     * Provides an android intent that will start an authentication activity specific to the supplied
     * authProviderId. The result of this authentication activity will be provided in
     * Activity.onActivityResult().
     * @param authProviderId id of authProvider that is being requested to authenticate
     * @return null if intent is invalid, otherwise intent is ready to be started. The result
     *         codes associated to the authentication are provided in the agent's contract.
     */
    Intent getAuthenticationActivityIntent(Context context, String authProviderId);

    /**
     * Provides an android intent that will start de-authentication for the specific id of the
     * selected authProvider. The result of this de-authentication will be provided in
     * Activity.onActivityResult().
     * @param authProviderId
     * @return null if intent is invalid, otherwise intent is ready to be started. The result
     *         codes associated to the authentication are provided in the agent's contract.
     */
    Intent getDeauthenticationActivityIntent(Context context, String authProviderId);

    /**
     * Requests a userId based on the current authentication provider if available. This method is
     * non-blocking and calls back to the supplied listener.
     * @param listener
     */
    void requestUserId(AuthenticationUserIdRequestListener listener);

    /**
     * Used to cancel an authentication userId request.
     * @param listener
     */
    void cancelRequest(AuthenticationUserIdRequestListener listener);
}

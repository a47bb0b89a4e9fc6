package com.torlator.awe.adobepass;

import android.content.Context;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.AccessEnablerException;
import com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate;
import com.torlator.log.Logger;

import java.util.ArrayList;

/**
 * The one AccessEnabler instance the agent talks to. Every request is logged and passed on; the
 * answers come back through the delegate set with setDelegate.
 */
public class AccessEnablerWrapper {

    private static final Logger LOGGER = new Logger(AccessEnablerWrapper.class);

    private final AccessEnabler mAccessEnabler;

    /**
     * @throws AccessEnablerException when AccessEnabler cannot be created.
     */
    public AccessEnablerWrapper(Context context) throws AccessEnablerException {
        mAccessEnabler = AccessEnabler.getInstance(context);
    }

    public void setDelegate(IAccessEnablerDelegate delegate) {
        mAccessEnabler.setDelegate(delegate);
    }

    /**
     * Answered by setRequestorComplete.
     */
    public void setRequestor(String requestorId, String signedRequestorId, ArrayList<String> spUrls) {
        LOGGER.v("[setRequestor] requestorId=", requestorId, ", spUrls=", spUrls);
        mAccessEnabler.setRequestor(requestorId, signedRequestorId, spUrls);
    }

    /**
     * Answered by setAuthenticationStatus.
     */
    public void checkAuthentication() {
        LOGGER.v("[checkAuthentication]");
        mAccessEnabler.checkAuthentication();
    }

    /**
     * Starts a sign-in: answered by displayProviderDialog, navigateToUrl, or the status when
     * already signed in.
     */
    public void getAuthentication() {
        LOGGER.v("[getAuthentication]");
        mAccessEnabler.getAuthentication();
    }

    /**
     * Completes a sign-in after the provider's login page; answered by setAuthenticationStatus.
     */
    public void getAuthenticationToken() {
        LOGGER.v("[getAuthenticationToken]");
        mAccessEnabler.getAuthenticationToken();
    }

    /**
     * A provider id leads to its login page through navigateToUrl; null cancels the sign-in in
     * progress.
     */
    public void setSelectedProvider(String providerId) {
        LOGGER.v("[setSelectedProvider] providerId=", providerId);
        mAccessEnabler.setSelectedProvider(providerId);
    }

    /**
     * Answered by selectedProvider.
     */
    public void getSelectedProvider() {
        LOGGER.v("[getSelectedProvider]");
        mAccessEnabler.getSelectedProvider();
    }

    /**
     * Answered by setToken or tokenRequestFailed for the same resource id.
     */
    public void getAuthorization(String resourceId) {
        LOGGER.v("[getAuthorization] resourceId=", resourceId);
        mAccessEnabler.getAuthorization(resourceId);
    }

    /**
     * Answered by navigateToUrl with the provider's logout page.
     */
    public void logout() {
        LOGGER.v("[logout]");
        mAccessEnabler.logout();
    }
}

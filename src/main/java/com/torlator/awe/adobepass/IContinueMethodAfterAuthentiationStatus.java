package com.torlator.awe.adobepass;

/**
 * A step queued on AdobePassAgent that runs once, with the next authentication status AccessEnabler
 * reports.
 */
public interface IContinueMethodAfterAuthentiationStatus {

    /**
     * @param errorId 0 when the user is not authenticated, any other value when authenticated.
     * @param errorDescription AccessEnabler's description of the status.
     */
    void afterCheckAuthenticationResult(int errorId, String errorDescription);
}

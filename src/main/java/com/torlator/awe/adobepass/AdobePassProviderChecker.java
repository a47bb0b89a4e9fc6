package com.torlator.awe.adobepass;

/**
 * Caller of AdobePassAgent.getProviderList. The agent holds it weakly.
 */
public interface AdobePassProviderChecker {

    /**
     * The provider list check could not be made as asked.
     */
    void onError(String message);
}

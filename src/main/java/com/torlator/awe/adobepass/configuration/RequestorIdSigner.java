package com.torlator.awe.adobepass.configuration;

/**
 * Returns a string to send in place of the id; DefaultRequestorIdSigner may return it unchanged.
 */
public interface RequestorIdSigner {

    /**
     * Sign escaped requestor id.
     * @param requestorId the requestor id to sign
     * @return the signed requestor id
     */
    String sign(String requestorId);

}

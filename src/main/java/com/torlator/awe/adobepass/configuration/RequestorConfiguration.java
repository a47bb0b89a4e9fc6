package com.torlator.awe.adobepass.configuration;

import java.util.ArrayList;

/**
 * Interface for setting up a source provider. Some applications may require multiple source providers
 */
public interface RequestorConfiguration {

    /**
     * @return Unescaped requestor Id.
     */
    String getRequestorId();

    /**
     * @return Escaped and signed requestor id.
     */
    String getSignedRequestorId();

    /**
     * @return List of urls for source providers. If there are multiple providers, add them all in.
     */
    ArrayList<String> getUrls();
}

package com.torlator.aweref.brag.zend;

import android.net.Uri;

import java.util.Set;

/**
 * Where and as whom feedback tickets are posted, and how they are labelled.
 */
public interface ZendDeskConfig {

    /**
     * The API endpoint tickets are posted to.
     */
    Uri getTicketApiUri();

    /**
     * The user the API token belongs to.
     */
    String getApiUsername();

    /**
     * The API token.
     */
    String getApiKey();

    /**
     * The app name put on each ticket.
     */
    String getAppId();

    /**
     * Tags added to each ticket.
     */
    Set<String> getTags();
}

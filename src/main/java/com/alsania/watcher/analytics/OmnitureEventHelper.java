package com.alsania.watcher.analytics;

import java.util.Hashtable;
import java.util.Map;

/**
 * Type to be used to abstract introspection related to various Omniture specific event related data transformations.
 *
 * @see com.alsania.watcher.analytics.ScrippsOmnitureEventHelper
 */
public interface OmnitureEventHelper {
    /**
     * @param eventType the event type
     * @return true if the event is considered an "action" within the Omniture framework, else false
     */
    boolean isEventAnAction(String eventType);

    /**
     * Transforms the provided context data into the hash table required by Omniture.
     *
     * @param contextData the context data to be transformed
     * @return the hash table to be passed to Omniture
     */
    Hashtable<String, Object> toFinalContextData(Map<String, String> contextData);
}

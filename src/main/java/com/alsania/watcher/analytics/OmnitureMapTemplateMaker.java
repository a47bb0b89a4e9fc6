package com.alsania.watcher.analytics;

import java.util.Map;

/**
 * Type to be used to abstract away the creation of the common application level values that are passed into
 * {@link com.adobe.mobile.Analytics} with every event.
 *
 * @see com.alsania.watcher.analytics.ScrippsMapTemplateMaker
 */
public interface OmnitureMapTemplateMaker {
    /**
     * @return a map of values for the Omniture framework, to be later combined with the event values during posting
     */
    Map<String, String> make();
}

package com.alsania.watcher.analytics;

/**
 * Type to be used to abstract away transforming an event into a properly formatted tag.
 */
public interface OmnitureTagCreator {
    /**
     * @param event the event for which to convert into a proper tag
     * @return the complete tag
     */
    String create(OmnitureEvent event);
}

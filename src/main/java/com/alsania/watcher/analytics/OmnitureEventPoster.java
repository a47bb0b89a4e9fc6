package com.alsania.watcher.analytics;

/**
 * Type to be used to abstract any details of actually posting the proper event tag to the Omniture framework.
 *
 * @see com.alsania.watcher.analytics.ScrippsStateEventPoster
 * @see com.alsania.watcher.analytics.ScrippsActionEventPoster
 */
public interface OmnitureEventPoster {
    /**
     * @param event the event to be posted
     * @return true if this poster is capable of posting, else false if this poster doesn't know how to post
     */
    boolean canPost(OmnitureEvent event);

    /**
     * Post the event to the omniture framework.
     *
     * @param event the event to post, must be a valid event to which this poster can operate on so {@link #canPost} must
     * return true.
     */
    void post(OmnitureEvent event);
}

/*
 * Maps an event type to a page-type label. Video detail events use their program context value;
 * other types go through LOOKUP_MAP and give absent when they aren't listed.
 */
package com.alsania.watcher.analytics;

import com.torlator.awe.analytics.Analytics;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;

import java.util.Map;

public class ScrippsContentPageTypeCreator {
    protected static final Map<String, String> LOOKUP_MAP = Maps.newHashMap();

    static {
        LOOKUP_MAP.put(Analytics.FEATURED_PAGE,    "section page");
        LOOKUP_MAP.put(Analytics.SHOWS_PAGE,       "section page");
        LOOKUP_MAP.put(Analytics.MOVIES_PAGE,      "section page");
        LOOKUP_MAP.put(Analytics.WATCHLIST_PAGE,   "section page");
        // The literal "Search" is mapped next to SEARCH_PAGE, so an event of type "Search" also
        // gives search page.
        LOOKUP_MAP.put("Search",                   "search page");
        LOOKUP_MAP.put(Analytics.SEARCH_PAGE,      "search page");
        LOOKUP_MAP.put(Analytics.SCHEDULE_PAGE,    "schedule page");
        LOOKUP_MAP.put(Analytics.MORE_PAGE,        "settings page");
        LOOKUP_MAP.put(Analytics.SHOW_DETAILS_PAGE,"show detail");
    }

    public Optional<String> create(OmnitureEvent event) {
        String eventType = event.getEventType();
        // getContextValue already returns an Optional, so that branch passes it through as it is.
        return (Analytics.VIDEO_DETAILS_PAGE.equals(eventType)?
                event.getContextValue("program") :
                Optional.fromNullable(LOOKUP_MAP.get(eventType)));
    }
}

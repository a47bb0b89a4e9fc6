/*
 * Holds the data of one Omniture tracking event as public fields that callers set directly.
 * containsEvent reads the events field as a comma-separated list. equals and hashCode use only the
 * page, section, content, search, social, auth, player, events and tag fields. The video, MVPD and
 * itemShared fields therefore never affect equality or set and map lookups.
 */
package com.alsania.watcher.analytics;

import android.text.TextUtils;

import java.util.Arrays;

public class OmnitureTrackEvent {

    public String pageName;
    public String section;
    public String subSection;
    public String pageType;
    public String playerName;
    public int contentType;
    public int searchResults;
    public String keywordSearchTerm;
    public boolean authStatus;
    public String socialNetworkName;
    /**
     * Comma-separated event names read by containsEvent; each entry is compared exactly as
     * written, with no trimming.
     */
    public String events;
    public String videoShowName;
    public String videoTitle;
    public String videoPlayType;
    public String MVPDName;
    public String videoNLVID;
    public int videoLength;
    public String tag;
    public String videoResume;
    public String videoSCRID;
    public String videoSeasonNumber;
    public int videoEpisodeNumber;
    public String itemShared;

    /**
     * Reports whether event is one of the names in events; a null or empty argument or list gives
     * false. For events "e1,e2" and event "e2", the split gives [e1, e2] and the result is true,
     * while "e1, e2" splits to " e2" and finds no match.
     */
    public boolean containsEvent(String event) {
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(events)) {
            return false;
        }

        // A list with no comma holds a single name, so a plain equals answers without splitting.
        if (!events.contains(",")) {
            return events.equals(event);
        }

        return Arrays.asList(events.split(",")).contains(event);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        if (!(other instanceof OmnitureTrackEvent)) {
            return false;
        }

        OmnitureTrackEvent otherEvent = (OmnitureTrackEvent) other;

        boolean areEqual = true;
        areEqual = areEqual && equalOrBothNull(pageName, otherEvent.pageName);
        areEqual = areEqual && equalOrBothNull(section, otherEvent.section);
        areEqual = areEqual && equalOrBothNull(subSection, otherEvent.subSection);
        areEqual = areEqual && equalOrBothNull(pageType, otherEvent.pageType);
        areEqual = areEqual && contentType == otherEvent.contentType;
        areEqual = areEqual && equalOrBothNull(events, otherEvent.events);
        areEqual = areEqual && authStatus == otherEvent.authStatus;
        areEqual = areEqual && equalOrBothNull(socialNetworkName, otherEvent.socialNetworkName);
        areEqual = areEqual && equalOrBothNull(playerName, otherEvent.playerName);
        areEqual = areEqual && equalOrBothNull(keywordSearchTerm, otherEvent.keywordSearchTerm);
        areEqual = areEqual && searchResults == otherEvent.searchResults;
        areEqual = areEqual && equalOrBothNull(tag, otherEvent.tag);

        return areEqual;
    }

    /**
     * Hashes the same fields that equals compares.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {
                pageName, section, subSection, pageType, contentType, events, authStatus,
                socialNetworkName, playerName, keywordSearchTerm, searchResults, tag
        });
    }

    /**
     * Two nulls match and one null alone doesn't; otherwise the first value's own equals decides.
     */
    private boolean equalOrBothNull(Object one, Object two) {
        if (one == null && two == null) {
            return true;
        } else if (one == null || two == null) {
            return false;
        }

        return one.equals(two);
    }
}

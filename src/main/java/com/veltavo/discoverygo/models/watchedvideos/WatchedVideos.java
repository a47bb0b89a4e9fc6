/*
 * Tracks watched video ids as a list of WatchedVideosItem that holds each id at most once. addItem
 * consults containsItem before appending, and both go through the lazily created list from
 * getItems.
 */
package com.veltavo.discoverygo.models.watchedvideos;

import com.veltavo.discoverygo.f.LogTags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WatchedVideos {

    private transient String TAG = LogTags.forClass(getClass());
    private List<WatchedVideosItem> items;

    public WatchedVideos() {
    }

    public List<WatchedVideosItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * A null id never matches, so the method returns false for null.
     */
    public boolean containsItem(final String id) {
        boolean ret = false;
        for (WatchedVideosItem i : getItems()) {
            if (id != null && id.equals(i.getId())) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * New ids go at the end. Because containsItem(null) is false, each call with null appends
     * another entry.
     */
    public boolean addItem(final String id) {
        boolean ret = false;
        if (containsItem(id) == false) {
            getItems().add(new WatchedVideosItem(id));
            ret = true;
        }
        return ret;
    }

    /**
     * Removes only the first match; a null or empty id returns false without scanning.
     */
    public boolean removeItem(final String id) {
        if (id != null && !id.isEmpty()) {
            Iterator<WatchedVideosItem> iter = getItems().iterator();
            while (iter.hasNext()) {
                WatchedVideosItem next = iter.next();
                if (id.equals(next.getId())) {
                    String.format("removeItem( %s - %s ) >>>>>", next.getId(), next.getId());
                    iter.remove();
                    return true;
                }
            }
        }
        return false;
    }
}

package com.veltavo.discoverygo.models.watchedvideos;

/**
 * A video the viewer watched, by id.
 */
public class WatchedVideosItem {
    private final String id;

    public WatchedVideosItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

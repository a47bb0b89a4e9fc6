/*
 * Event that carries no data and is identified only by the constant number that getType returns.
 */
package com.torlator.awe.db.watchlist.event;

public class AssetNotFoundEvent implements WatchlistEvent {

    public static final int EVENT_TYPE = 1428531308;

    @Override
    public int getType() {
        return EVENT_TYPE;
    }
}

/*
 * Callback with one method that receives a WatchlistEvent. The event's getType tells which kind
 * arrived.
 */
package com.torlator.awe.db.watchlist.event;

public interface WatchlistEventListener {
  void onEvent(WatchlistEvent event);
}

/*
 * Common type of the watchlist events. getType returns an integer constant that each event class
 * in this package defines differently.
 */
package com.torlator.awe.db.watchlist.event;

public interface WatchlistEvent {
  int getType();
}

package com.torlator.aweref.notification;

import com.torlator.awe.db.watchlist.event.WatchlistEventListener;

/**
 * An event handler for {@link com.torlator.awe.db.watchlist.event.WatchlistEvent}s.
 */
public interface PushNotificationEventHandler extends WatchlistEventListener {

}

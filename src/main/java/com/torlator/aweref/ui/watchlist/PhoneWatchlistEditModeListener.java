/*
 * Declares two callbacks: one takes a group position and a highlight flag for edit mode, the other
 * a SubscribedContainer whose queued videos are to be shown.
 */
package com.torlator.aweref.ui.watchlist;

import com.torlator.awe.db.watchlist.model.SubscribedContainer;

public interface PhoneWatchlistEditModeListener {

    public void setEditMode(int groupPosition, boolean setHighlight);

    public void showQueuedVideoActivity(SubscribedContainer subscribedContainer);
}

package com.torlator.awe.db.watchlist.provider;

/** Interface for retrieving configuration values for the WatchlistContentProvider. */
public interface WatchlistContentProviderConfig {

  /** the authority for this content provider, e.g., "com.mycompany.app.providers". */
  String getAuthority();

  /**
   * Path for database view.
   * e.g. "vnd.mycompany/vnd.database-view" for a content provider with authority
   * com.mycompany.app.providers.
   */
  String getVndPath();
}

package com.torlator.awe.db.watchlist.definition;

import android.net.Uri;

/**
 * An interface used to determine key meta data for a given database table.
 */
public interface MetaDefinition {
    String getTableName();
    String getIdColumnName();
    Uri getContentUri();
    String getContentType();
    /**
     * The script may run against an existing database. The implementations here use CREATE TABLE
     * IF NOT EXISTS.
     */
    String getCreationScript();
}

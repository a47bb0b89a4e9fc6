/*
 * Describes the SubscriptionVideoMeta table: its column names, the SQL that creates it, and a
 * content URI and MIME type built from the two authorities given to the constructor. Each getter
 * returns either a constant or a value fixed at construction.
 */
package com.torlator.awe.db.watchlist.definition;

import android.net.Uri;
import android.text.TextUtils;

import com.google.common.base.Preconditions;

/**
 * An object used to contain the table name, id, and {@link Uri} for the SubscriptionVideoMeta table.
 */
public class SubscriptionVideoMetaDefinition implements MetaDefinition {

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ASSET_ID = "asset_id";
    public static final String COLUMN_MODIFIED_AT = "modified_at";
    public static final String COLUMN_CONTAINER_ID = "container_id";
    public static final String COLUMN_IS_DELETED = "is_deleted";

    public static final String TABLE_NAME = "SubscriptionVideoMeta";

    /**
     * asset_id is UNIQUE, so each asset id can occupy only one row whatever its container.
     * container_id is not unique, so one container can hold many rows. IF NOT EXISTS lets the
     * script run again on a database that already has the table.
     */
    private static final String SQL_STATEMENT_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_ASSET_ID + " TEXT UNIQUE NOT NULL," +
                    COLUMN_MODIFIED_AT + " INTEGER NOT NULL," +
                    COLUMN_CONTAINER_ID + " TEXT NOT NULL," +
                    COLUMN_IS_DELETED + " BOOLEAN NOT NULL" +
                    ");";

    private final Uri mContentUri;
    private final String mContentType;

    public SubscriptionVideoMetaDefinition(String authority, String vndCompositeAuthority) {
        // A null or empty authority throws IllegalStateException here, because checkState is used
        // rather than checkArgument.
        Preconditions.checkState(!TextUtils.isEmpty(authority));
        Preconditions.checkState(!TextUtils.isEmpty(vndCompositeAuthority));

        mContentUri = Uri.parse(String.format("content://%s/%s", authority, TABLE_NAME));
        mContentType = String.format("vnd.android.cursor.dir/%s.%s", vndCompositeAuthority, TABLE_NAME);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getIdColumnName() {
        return COLUMN_ID;
    }

    @Override
    public Uri getContentUri() {
        return mContentUri;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    @Override
    public String getCreationScript() {
        return SQL_STATEMENT_CREATE;
    }
}

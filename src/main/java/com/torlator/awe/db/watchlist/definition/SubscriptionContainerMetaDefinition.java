package com.torlator.awe.db.watchlist.definition;

import android.net.Uri;
import android.text.TextUtils;

import com.google.common.base.Preconditions;

/**
 * An object used to contain the table name, id, and {@link Uri} for the SubscriptionContainerMeta table.
 */
public class SubscriptionContainerMetaDefinition implements MetaDefinition {

    /**
     * Android cursor adapters expect the row id column to be named "_id".
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_CONTAINER_ID = "container_id";
    public static final String COLUMN_MODIFIED_AT = "modified_at";
    /* Auto update is for container based 'subscription'. It allows persistent behavior to retrieve
    videos from the presented containers until the container is no longer valid. It can be used to
    create a single "sync", and will not erase the container assets until the container itself
    is invalid. */
    public static final String COLUMN_AUTO_UPDATE = "auto_update";

    public static final String TABLE_NAME = "SubscriptionContainerMeta";

    /**
     * container_id is UNIQUE, so there is at most one meta row per container. No column has a
     * DEFAULT, so inserts must supply every column except _id. SQLite stores the BOOLEAN column as
     * the integers 0 and 1.
     */
    private static final String SQL_STATEMENT_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_CONTAINER_ID + " TEXT UNIQUE NOT NULL," +
                    COLUMN_MODIFIED_AT + " INTEGER NOT NULL," +
                    COLUMN_AUTO_UPDATE + " BOOLEAN NOT NULL" +
                    ");";

    private final Uri mContentUri;
    private final String mContentType;

    public SubscriptionContainerMetaDefinition(String authority, String vndCompositeAuthority) {
        // checkState throws IllegalStateException, not IllegalArgumentException, for a null or
        // empty authority.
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

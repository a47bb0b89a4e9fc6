package com.torlator.awe.db.watchlist.definition;

import android.net.Uri;
import android.text.TextUtils;

import com.google.common.base.Preconditions;

/**
 * An object used to contain the table name, id, and {@link Uri} for the VideoProgressMeta table.
 */
public class VideoProgressMetaDefinition implements MetaDefinition {

    /**
     * The "_id" name is what Android cursor adapters expect for the row id.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ASSET_ID = "asset_id";
    // This tag will be the timestamp when the last time this asset was watched.
    public static final String COLUMN_MODIFIED_AT = "modified_at";
    // This value represent the time current asset has been watched
    public static final String COLUMN_WATCHED_TIME = "watched_time";
    // This value represent the total duration of this video.
    public static final String COLUMN_DURATION = "duration";

    public static final String TABLE_NAME = "VideoProgressMeta";

    /**
     * asset_id is UNIQUE, so each video has one progress row, and saving again must update or
     * replace that row. SQLite INTEGER holds up to 64 bits, enough for Java long values. No
     * DEFAULTs exist, so inserts must supply every column but _id.
     */
    private static final String SQL_STATEMENT_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_ASSET_ID + " TEXT UNIQUE NOT NULL," +
                    COLUMN_MODIFIED_AT + " INTEGER NOT NULL," +
                    COLUMN_WATCHED_TIME + " INTEGER NOT NULL," +
                    COLUMN_DURATION + " INTEGER NOT NULL" +
                    ");";

    private final Uri mContentUri;
    private final String mContentType;

    public VideoProgressMetaDefinition(String authority, String vndCompositeAuthority) {
        Preconditions.checkState(!TextUtils.isEmpty(authority));
        // checkState throws IllegalStateException, not IllegalArgumentException, for a null or
        // empty value.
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

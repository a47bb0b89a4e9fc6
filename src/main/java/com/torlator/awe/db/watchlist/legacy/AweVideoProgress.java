/*
 * Only string constants naming the HistoryItems table and its columns. The class is deprecated and
 * has no methods.
 */
package com.torlator.awe.db.watchlist.legacy;

@Deprecated
public class AweVideoProgress {

    public static final String TABLE_NAME = "HistoryItems";
    public static final String COL_ID = "_id";
    public static final String COL_TITLE = "col_title";
    public static final String COL_SUBTITLE = "col_subtitle";
    public static final String COL_THUMBNAIL_URL = "col_thumbnail";
    public static final String COL_EXPIRATION = "col_expiration";
    public static final String COL_SHARE_URL = "col_share_url";
    public static final String COL_AWE_DATA_OBJECT_ID = "col_awe_data_object_id";
    public static final String COL_LAST_WATCHED = "col_last_watched";
    /**
     * col_locked is also a column name in QueuedVideos, so joins must qualify it by table.
     */
    public static final String COL_LOCKED = "col_locked";
    /**
     * Duration and watched time are separate columns, and nothing here relates their values.
     */
    public static final String COL_DURATION = "col_duration";
    public static final String COL_WATCHED_TIME = "col_watched_time";
}

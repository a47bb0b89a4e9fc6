/*
 * Only string constants naming the SubscriptionItems table and its columns. The class is
 * deprecated and has no methods.
 */
package com.torlator.awe.db.watchlist.legacy;

@Deprecated
public class AweSubscriptionContainer {

    public static final String TABLE_NAME = "SubscriptionItems";
    public static final String COL_ID = "_id";
    public static final String COL_TITLE = "col_title";
    public static final String COL_THUMBNAIL_URL = "col_thumbnail";
    public static final String COL_EXPIRATION = "col_expiration";
    public static final String COL_SHARE_URL = "col_share_url";
    public static final String COL_LAST_UPDATE = "col_last_update_ts";
    /**
     * This column name is the same string used by the QueuedVideos and HistoryItems tables.
     */
    public static final String COL_AWE_DATA_OBJECT_ID = "col_awe_data_object_id";
    public static final String COL_AUTO_UPDATE = "col_auto_update";

}

/*
 * Only string constants naming the QueuedVideos table and its columns. The class is deprecated,
 * holds no state and has no methods.
 */
package com.torlator.awe.db.watchlist.legacy;

@Deprecated
public class AweSubscriptionVideo {

    public static final String TABLE_NAME = "QueuedVideos";
    /**
     * The names _id, col_title, col_thumbnail, col_expiration, col_share_url and
     * col_awe_data_object_id repeat those of AweSubscriptionContainer. They are therefore unique
     * only within a table, and a query joining the tables must qualify them by table name.
     */
    public static final String COL_ID = "_id";
    public static final String COL_SUBSCRIPTION_ID = "col_sub_id";
    public static final String COL_AWE_DATA_OBJECT_ID = "col_awe_data_object_id";
    public static final String COL_TITLE = "col_title";
    public static final String COL_SUBTITLE = "col_subtitle";
    public static final String COL_AIRTIME = "col_airtime";
    public static final String COL_THUMBNAIL_URL = "col_thumbnail";
    public static final String COL_CC_URL = "col_cc_url";
    public static final String COL_EXPIRATION = "col_expiration";
    public static final String COL_SHARE_URL = "col_share_url";
    public static final String COL_RATING = "col_rating";
    public static final String COL_SEASON_NUM = "col_season_num";
    public static final String COL_EPISODE_NUM = "col_episode_num";
    /**
     * Several columns here are flag-like: added by user, locked, deleted and not available. Their
     * stored encoding is not set by these constants.
     */
    public static final String COL_ADDED_BY_USER = "col_added_by_user";
    public static final String COL_LOCKED = "col_locked";
    public static final String COL_DELETED = "col_deleted";
    public static final String COL_NOT_AVAILABLE = "col_not_available";

}

/*
 * Owns the watchlist SQLite file: on first creation it runs each registered table's creation
 * script, then copies data from a legacy database. Migration runs in three steps, subscribed
 * containers, then their user-added videos, then watch progress, and the container ids returned by
 * the first step choose which videos the second reads. Each legacy row becomes a model stamped
 * with the current time and is written through its SQL adapter; a failing row is logged and
 * skipped, while an SQLException outside the row loops ends migration with the tables already
 * created. Version upgrades do nothing.
 */
package com.torlator.awe.db.watchlist.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.torlator.awe.db.watchlist.definition.MetaDefinition;
import com.torlator.awe.db.watchlist.legacy.LegacyDatabaseHelper;
import com.torlator.awe.db.watchlist.model.SubscriptionContainerMeta;
import com.torlator.awe.db.watchlist.model.SubscriptionVideoMeta;
import com.torlator.awe.db.watchlist.model.VideoProgressMeta;
import com.torlator.awe.db.watchlist.sql.SubscriptionContainerMetaSqlAdapter;
import com.torlator.awe.db.watchlist.sql.SubscriptionVideoMetaSqlAdapter;
import com.torlator.awe.db.watchlist.sql.VideoProgressMetaSqlAdapter;
import com.torlator.log.Logger;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.HashSet;
import java.util.Set;

final class WatchlistDatabaseHelper extends SQLiteOpenHelper {

    private static final Logger LOGGER = new Logger(WatchlistDatabaseHelper.class);
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which leaves the schema unchanged.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "awe_watchlist.db";

    private final LegacyDatabaseHelper mLegacyDatabaseHelper;

    /**
     * The provider's shared array; keys are URI match codes, not table positions.
     */
    private final SparseArray<MetaDefinition> mMetaDefinitions;

    private final SubscriptionContainerMetaSqlAdapter mSubscriptionContainerMetaSqlAdapter;
    private final SubscriptionVideoMetaSqlAdapter mSubscriptionVideoMetaSqlAdapter;

    private final VideoProgressMetaSqlAdapter mVideoProgressMetaSqlAdapter;

    /**
     * Opens nothing; SQLiteOpenHelper defers creating the file until a database is first
     * requested, which is when onCreate runs.
     */
    public WatchlistDatabaseHelper(Context context, LegacyDatabaseHelper legacyDatabaseHelper,
            SparseArray<MetaDefinition> metaDefinitions,
            SubscriptionContainerMetaSqlAdapter subscriptionContainerMetaSqlAdapter,
            SubscriptionVideoMetaSqlAdapter subscriptionVideoMetaSqlAdapter,
            VideoProgressMetaSqlAdapter videoProgressMetaSqlAdapter) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Preconditions.checkNotNull(legacyDatabaseHelper);
        Preconditions.checkNotNull(metaDefinitions);
        mLegacyDatabaseHelper = legacyDatabaseHelper;
        mMetaDefinitions = metaDefinitions;
        mSubscriptionContainerMetaSqlAdapter = subscriptionContainerMetaSqlAdapter;
        mSubscriptionVideoMetaSqlAdapter = subscriptionVideoMetaSqlAdapter;

        mVideoProgressMetaSqlAdapter = videoProgressMetaSqlAdapter;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LOGGER.dFormat("[onCreate]: DATABASE: %s", db);

        // SparseArray keeps keys in ascending order, so tables are created in registration order.
        // These scripts run outside the try, so a failure escapes onCreate, and because
        // SQLiteOpenHelper runs onCreate in a transaction, nothing is committed.
        for (int i = 0; i < mMetaDefinitions.size(); i++) {
            int key = mMetaDefinitions.keyAt(i);
            MetaDefinition definition = mMetaDefinitions.get(key);
            db.execSQL(definition.getCreationScript());
        }

        // Each migration step catches its own per-row failures; this catch covers SQLException
        // raised outside those loops, such as from a legacy query.
        try {
            // Migrate the legacy database
            SQLiteDatabase legacyDb = mLegacyDatabaseHelper.getReadableDatabase();
            LOGGER.d("[onCreate] Starting migration...");

            // Order of operations: 1) Containers 2) Assets 3) Resume
            Set<String> migratedContainers = migrateSubscribedContainers(db, legacyDb);
            LOGGER.dFormat("[onCreate] Migrated %d containers...", migratedContainers.size());
            Set<String> migratedAssets = migrateSubscribedAssets(migratedContainers, db, legacyDb);
            LOGGER.dFormat("[onCreate] Migrated %d assets...", migratedAssets.size());
            // Independent of the two sets above: every legacy history row is read, whether or not
            // its asset was migrated.
            Set<String> migratedProgress = migrateVideoProgress(db, legacyDb);
            LOGGER.dFormat("[onCreate] Migrated %d video progress...", migratedProgress.size());
        } catch (SQLException ex) {
            LOGGER.w("[onCreate] Migration error: ", ex.getMessage());
        }
    }

    protected Set<String> migrateSubscribedContainers(SQLiteDatabase db,
            SQLiteDatabase legacyDatabase) {
        LOGGER.vFormat("[migrateSubscribedContainers] database=%s, legacyDatabase=%s", db,
                legacyDatabase);

        // ids of migrated containers, used to select the assets to migrate
        Set<String> migratedIds = new HashSet<String>();

        // Reads every row and column of the legacy subscription table.
        Cursor legacyCursor =
                legacyDatabase.query("SubscriptionItems", null, null,
                        null, null, null, null);
        int idIndex =
                legacyCursor
                        .getColumnIndexOrThrow("col_awe_data_object_id");
        int autoUpdateIndex =
                legacyCursor.getColumnIndexOrThrow("col_auto_update");

        while (legacyCursor.moveToNext()) {
            try {
                String id = legacyCursor.getString(idIndex);
                LOGGER.v("[migrateSubscribedContainers] migrating container: ", id);
                // Only a stored 1 counts as auto-update; any other value, such as 0 or 2, gives
                // false.
                boolean autoUpdate = legacyCursor.getInt(autoUpdateIndex) == 1;
                SubscriptionContainerMeta model =
                        new SubscriptionContainerMeta(id, System.currentTimeMillis(), autoUpdate);

                // insertOrThrow throws on failure, such as a duplicate key, which is caught below,
                // so only ids actually inserted reach the returned set.
                db.insertOrThrow("SubscriptionContainerMeta",
                        null,
                        mSubscriptionContainerMetaSqlAdapter.toContentValues(model));
                LOGGER.vFormat("[migrateSubscribedContainers] container migrated: %s", model);
                migratedIds.add(id);
            } catch (Exception ex) {
                LOGGER.w("[migrateSubscribedContainers] e=", ex);
            }
        }
        legacyCursor.close();

        // As a set, it holds each id once even if legacy rows repeat an id.
        return migratedIds;
    }

    protected Set<String> migrateSubscribedAssets(Set<String> subscriptionContainerIds,
            SQLiteDatabase db,
            SQLiteDatabase legacyDatabase) {
        LOGGER.vFormat(
                "[migrateSubscribedAssets] migratedSubscriptionContainers=%s, database=%s, legacyDatabase=%s",
                subscriptionContainerIds.size(), db, legacyDatabase);

        // ids of migrated assets
        Set<String> migratedIds = new HashSet<String>();

        int size = subscriptionContainerIds.size();

        // An IN list needs at least one placeholder, so with no migrated containers the legacy
        // video table is not queried and an empty set is returned.
        if (size <= 0) {
            LOGGER.d("[migrateSubscribedAssets] No containers were migrated, skipping video migration!");
        } else {
            // Example: size 3 gives "(?" + ",?,?" + ")" = "(?,?,?)", one placeholder per element
            // of the array passed as arguments.
            String questionMarks = "(?" + Strings.repeat(",?", size - 1) + ")";
            Cursor legacyCursor;
            // Keeps only rows added by the user (flag exactly 1) whose container id is among the
            // migrated containers.
            legacyCursor = legacyDatabase.query("QueuedVideos", null,
                    "col_added_by_user == 1 AND col_sub_id IN " + questionMarks,
                    subscriptionContainerIds.toArray(new String[size]), null, null, null);
            int idIndex =
                    legacyCursor
                            .getColumnIndexOrThrow("col_awe_data_object_id");
            int subIdIndex =
                    legacyCursor.getColumnIndexOrThrow("col_sub_id");
            int deletedIndex =
                    legacyCursor.getColumnIndexOrThrow("col_deleted");

            while (legacyCursor.moveToNext()) {
                try {
                    String id = legacyCursor.getString(idIndex);
                    String containerId = legacyCursor.getString(subIdIndex);
                    // As with auto-update, only a stored 1 counts as deleted.
                    boolean deleted = legacyCursor.getInt(deletedIndex) == 1;

                    LOGGER.v("[migrateSubscribedAssets] migrating asset: ", id);
                    SubscriptionVideoMeta model =
                            new SubscriptionVideoMeta(id, System.currentTimeMillis(), containerId,
                                    deleted);
                    // A failed insert is logged below and its id left out of the result.
                    db.insertOrThrow("SubscriptionVideoMeta",
                            null,
                            mSubscriptionVideoMetaSqlAdapter.toContentValues(model));
                    LOGGER.vFormat("[migrateSubscribedAssets] asset migrated: %s", model);
                    migratedIds.add(id);
                } catch (Exception ex) {
                    LOGGER.w("[migrateSubscribedAssets] e=", ex);
                }
            }
            legacyCursor.close();
        }

        return migratedIds;
    }

    protected Set<String> migrateVideoProgress(SQLiteDatabase db, SQLiteDatabase legacyDatabase) {
        LOGGER.vFormat("[migrateVideoProgress] database=%s, legacyDatabase=%s", db, legacyDatabase);

        // ids of assets whose progress was migrated
        Set<String> migratedIds = new HashSet<String>();

        // Reads every row and column of the legacy history table.
        Cursor legacyCursor =
                legacyDatabase.query("HistoryItems", null, null, null,
                        null,
                        null, null);
        int idIndex =
                legacyCursor
                        .getColumnIndexOrThrow("col_awe_data_object_id");
        int durationIndex =
                legacyCursor.getColumnIndexOrThrow("col_duration");
        int watchedTimeIndex =
                legacyCursor.getColumnIndexOrThrow("col_watched_time");

        while (legacyCursor.moveToNext()) {

            try {
                String id = legacyCursor.getString(idIndex);
                long duration = legacyCursor.getLong(durationIndex);
                long watchedTime = legacyCursor.getLong(watchedTimeIndex);
                LOGGER.v("[migrateSubscribedAssets] migrating video progress for: ", id);
                // The constructor takes watched time before duration, the reverse of the order the
                // values are read above.
                VideoProgressMeta model =
                        new VideoProgressMeta(id, System.currentTimeMillis(), watchedTime, duration);

                // A failed insert, for example a duplicate id, is logged below and the id left out
                // of the result.
                db.insertOrThrow("VideoProgressMeta",
                        null,
                        mVideoProgressMetaSqlAdapter.toContentValues(model));
                LOGGER.vFormat("[migrateVideoProgress] video progress migrated: %s", model);
                migratedIds.add(id);
            } catch (Exception ex) {
                LOGGER.w("[migrateVideoProgress] e=", ex);
            }
        }
        legacyCursor.close();

        return migratedIds;
    }

    /**
     * With no upgrade steps, a database at an older version keeps its existing tables and data as
     * they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LOGGER.vFormat("[onUpgrade] database=%s, oldVersion=%s, newVersion=%s", db, oldVersion,
                newVersion);
        // no-op
    }
}

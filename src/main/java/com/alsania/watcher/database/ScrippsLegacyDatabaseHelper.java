/*
 * Overrides the legacy watchlist database upgrade so that an upgrade from version 11 empties the
 * subscription, queued-video and history tables in one transaction. Any other old version leaves
 * the data untouched, because the parent's onUpgrade is not called.
 */
package com.alsania.watcher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torlator.awe.db.watchlist.legacy.LegacyDatabaseHelper;
import com.torlator.log.Logger;

public class ScrippsLegacyDatabaseHelper extends LegacyDatabaseHelper {

    private static final Logger LOGGER = new Logger(ScrippsLegacyDatabaseHelper.class);

    private static final int OLD_DATABASE_VERSION = 11;

    public ScrippsLegacyDatabaseHelper(Context context) {
        super(context);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion == OLD_DATABASE_VERSION) {
            doUpgradeCleanups(database);
        }
    }

    private void doUpgradeCleanups(SQLiteDatabase database) {
        LOGGER.iFormat("[doUpgradeCleanups]: DATABASE: %s", database);

        // The transaction makes the three deletes all-or-nothing: if one throws,
        // setTransactionSuccessful is skipped and endTransaction rolls everything back.
        database.beginTransaction();
        try {
            // A null where clause deletes every row but keeps the table itself.
            database.delete("SubscriptionItems", null, null);
            database.delete("QueuedVideos", null, null);
            database.delete("HistoryItems", null, null);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}

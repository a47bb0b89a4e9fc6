/*
 * SQLiteOpenHelper for the database file awe.db at schema version 12. onCreate and onUpgrade have
 * empty bodies, so opening through this helper runs no table creation or migration statements.
 */
package com.torlator.awe.db.watchlist.legacy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torlator.log.Logger;

public class LegacyDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "awe.db";

    /**
     * SQLiteOpenHelper compares this value with the version stored in the file and calls onUpgrade
     * when the stored version is lower.
     */
    private static final int DATABASE_VERSION = 12;

    private static final Logger LOGGER = new Logger(LegacyDatabaseHelper.class);

    public LegacyDatabaseHelper(Context context) {
        // Passing null as the cursor factory makes SQLiteOpenHelper use its default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

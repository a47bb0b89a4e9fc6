/*
 * Keeps events across app restarts as rows of one SQLite table. saveData inserts each event's Gson
 * JSON, data reads every row back oldest first, and purgeData empties the table. The database
 * opens on the first read or write, not when the cache is made.
 */
package com.veltavo.android.events.cache

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.veltavo.android.events.DiscoveryEvent
import com.veltavo.android.events.EventManagerConfig
import com.veltavo.android.events.interfaces.IDiskCache
import com.google.gson.Gson
import java.io.File

/**
 * The offline cache: each event as its JSON in a row of the app's events database.
 */
class DiskCache(private val context: Context) : IDiskCache {

    /**
     * Gson honours DiscoveryEvent's JsonAdapter annotation, so its JsonForm factory does both the
     * writing and the reading here.
     */
    private val gson = Gson()

    private val helper = object : SQLiteOpenHelper(context, EventManagerConfig.OFFLINE_DB_NAME, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // The AUTOINCREMENT id grows with each insert, and data sorts on it to give the oldest
            // event first.
            db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    override val databaseFile: File
        get() = context.getDatabasePath(EventManagerConfig.OFFLINE_DB_NAME)

    override val data: List<DiscoveryEvent>
        get() = helper.readableDatabase.query("events", arrayOf("json"), null, null, null, null, "id").use { cursor ->
            val events = mutableListOf<DiscoveryEvent>()
            while (cursor.moveToNext()) {
                // An event read here keeps the row's JSON, so a later send writes exactly what was
                // saved, not a new timestamp.
                events += gson.fromJson(cursor.getString(0), DiscoveryEvent::class.java)
            }
            events
        }

    override fun saveData(event: DiscoveryEvent) {
        helper.writableDatabase.insert("events", null, ContentValues().apply { put("json", gson.toJson(event)) })
    }

    override fun purgeData() {
        // With no where clause, every row goes. AUTOINCREMENT ids are not reused after the purge.
        helper.writableDatabase.delete("events", null, null)
    }
}

/*
 * Converts a model of type M to ContentValues for writes, and back from Cursor rows.
 */
package com.torlator.awe.db.watchlist.sql;

import android.content.ContentValues;
import android.database.Cursor;

public interface SqlAdapter<M> {

    ContentValues toContentValues(M model);

    M toModel(Cursor cursor);

}

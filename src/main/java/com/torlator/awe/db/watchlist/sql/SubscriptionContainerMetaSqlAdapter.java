/*
 * Converts subscription container metadata to and from a database row with the columns
 * container_id, modified_at and auto_update. toContentValues builds the values for a write.
 * toModel rebuilds the model from the cursor's current row, which the caller must already have
 * positioned, since this adapter never moves the cursor.
 */
package com.torlator.awe.db.watchlist.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.torlator.awe.db.watchlist.model.SubscriptionContainerMeta;

public class SubscriptionContainerMetaSqlAdapter implements SqlAdapter<SubscriptionContainerMeta> {

    @Override
    public ContentValues toContentValues(SubscriptionContainerMeta model) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("container_id", model.getContainerId());

        contentValues.put("modified_at", model.getModifiedAt());
        // The flag goes in as a Boolean, but toModel reads it back as an int.
        contentValues.put("auto_update", model.shouldAutoUpdate());

        return contentValues;
    }

    @Override
    public SubscriptionContainerMeta toModel(Cursor cursor) {
        String containerId = cursor.getString(cursor.getColumnIndexOrThrow("container_id"));

        long modifiedAt = cursor.getLong(cursor.getColumnIndexOrThrow("modified_at"));

        // Only the value 1 reads as true; 0 or any other integer gives false.
        boolean autoUpdate = (cursor.getInt(cursor.getColumnIndexOrThrow("auto_update")) == 1);

        return new SubscriptionContainerMeta(containerId, modifiedAt, autoUpdate);
    }
}

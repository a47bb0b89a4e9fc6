/*
 * Converts subscription video metadata to and from a row with the columns asset_id, modified_at,
 * is_deleted and container_id, where container_id ties each video to its container.
 * toContentValues serves writes. toModel reads the cursor's current row without moving the cursor.
 */
package com.torlator.awe.db.watchlist.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.torlator.awe.db.watchlist.model.SubscriptionVideoMeta;

public class SubscriptionVideoMetaSqlAdapter implements SqlAdapter<SubscriptionVideoMeta> {

    @Override
    public ContentValues toContentValues(SubscriptionVideoMeta model) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("asset_id", model.getAssetId());

        contentValues.put("modified_at", model.getModifiedAt());
        // Stored as a Boolean; toModel reads any nonzero integer back as deleted, so both 1 and 2
        // give true.
        contentValues.put("is_deleted", model.isDeleted());
        contentValues.put("container_id", model.getContainerId());

        return contentValues;
    }

    @Override
    public SubscriptionVideoMeta toModel(Cursor cursor) {
        String assetId = cursor.getString(cursor.getColumnIndexOrThrow("asset_id"));

        long modifiedAt = cursor.getLong(cursor.getColumnIndexOrThrow("modified_at"));

        boolean isDeleted = (cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")) != 0);

        String containerId = cursor.getString(cursor.getColumnIndexOrThrow("container_id"));

        // The constructor takes containerId before isDeleted, which is not the order the columns
        // are written in.
        return new SubscriptionVideoMeta(assetId, modifiedAt, containerId, isDeleted);
    }
}

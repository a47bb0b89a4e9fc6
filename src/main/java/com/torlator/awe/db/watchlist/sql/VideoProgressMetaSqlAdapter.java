/*
 * Converts video watch progress to and from a row keyed by asset_id, which holds modified_at,
 * duration and watched_time as longs. toContentValues serves writes, and toModel reads the
 * cursor's current row, which must already be positioned.
 */
package com.torlator.awe.db.watchlist.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.torlator.awe.db.watchlist.model.VideoProgressMeta;

public class VideoProgressMetaSqlAdapter implements SqlAdapter<VideoProgressMeta> {

    @Override
    public ContentValues toContentValues(VideoProgressMeta model) {
        ContentValues contentValues = new ContentValues();

        // The video id is stored under the asset_id column.
        contentValues.put("asset_id", model.getVideoId());

        contentValues.put("modified_at", model.getModifiedAt());
        contentValues.put("duration", model.getDurationMs());
        contentValues.put("watched_time", model.getWatchedTimeMs());

        return contentValues;
    }

    @Override
    public VideoProgressMeta toModel(Cursor cursor) {
        String videoId = cursor.getString(cursor.getColumnIndexOrThrow("asset_id"));

        long modifiedAt = cursor.getLong(cursor.getColumnIndexOrThrow("modified_at"));

        long watchedTimeMs = cursor.getLong(cursor.getColumnIndexOrThrow("watched_time"));

        long durationMs = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));

        // The constructor takes watched time before duration; swapping these two long arguments
        // would compile and silently exchange the values.
        return new VideoProgressMeta(videoId, modifiedAt, watchedTimeMs, durationMs);
    }
}

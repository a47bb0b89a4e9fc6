/*
 * Stores and reads three kinds of watchlist records (video progress, subscription containers and
 * subscription videos) through an Android ContentResolver, implementing WatchlistRepository. Each
 * record kind has a definition that supplies its content URI and a SqlAdapter that turns a cursor
 * row into a model and a model into ContentValues, so every method pairs one definition with its
 * matching adapter. Reads run a query, convert rows while the cursor advances and close the cursor
 * before returning. Writes build a model stamped with the current time and insert, update or
 * delete by asset_id or container_id. The bulk deletes share composeWhereClause, which builds an
 * OR-joined selection with one placeholder per id.
 */
package com.torlator.awe.db.watchlist.repo;

import android.content.ContentResolver;
import android.database.Cursor;

import com.torlator.awe.db.watchlist.definition.SubscriptionContainerMetaDefinition;
import com.torlator.awe.db.watchlist.definition.SubscriptionVideoMetaDefinition;
import com.torlator.awe.db.watchlist.definition.VideoProgressMetaDefinition;
import com.torlator.awe.db.watchlist.model.SubscriptionContainerMeta;
import com.torlator.awe.db.watchlist.model.SubscriptionVideoMeta;
import com.torlator.awe.db.watchlist.model.VideoProgressMeta;
import com.torlator.awe.db.watchlist.sql.SqlAdapter;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

public class SqliteWatchlistRepository implements WatchlistRepository {

    private final ContentResolver mContentResolver;
    /**
     * Each definition and adapter pair below is used together: the definition gives the URI to
     * query, and the adapter converts rows and models for that same table.
     */
    private VideoProgressMetaDefinition mVideoProgressMetaDefinition;
    private SqlAdapter<VideoProgressMeta> mVideoProgressMetaSqlAdapter;
    private SubscriptionContainerMetaDefinition mSubscriptionContainerMetaDefinition;
    private SqlAdapter<SubscriptionContainerMeta> mSubscriptionContainerMetaSqlAdapter;
    private SubscriptionVideoMetaDefinition mSubscriptionVideoMetaDefinition;
    private SqlAdapter<SubscriptionVideoMeta> mSubscriptionVideoMetaSqlAdapter;

    public SqliteWatchlistRepository(ContentResolver contentResolver,
            VideoProgressMetaDefinition videoProgressMetaDefinition,
            SqlAdapter<VideoProgressMeta> videoProgressMetaSqlAdapter,
            SubscriptionContainerMetaDefinition subscriptionContainerMetaDefinition,
            SqlAdapter<SubscriptionContainerMeta> subscriptionContainerMetaSqlAdapter,
            SubscriptionVideoMetaDefinition subscriptionVideoMetaDefinition,
            SqlAdapter<SubscriptionVideoMeta> subscriptionVideoMetaSqlAdapter) {
        mContentResolver = contentResolver;
        mVideoProgressMetaDefinition = videoProgressMetaDefinition;
        mVideoProgressMetaSqlAdapter = videoProgressMetaSqlAdapter;
        mSubscriptionContainerMetaDefinition = subscriptionContainerMetaDefinition;
        mSubscriptionContainerMetaSqlAdapter = subscriptionContainerMetaSqlAdapter;
        mSubscriptionVideoMetaDefinition = subscriptionVideoMetaDefinition;
        mSubscriptionVideoMetaSqlAdapter = subscriptionVideoMetaSqlAdapter;
    }

    @Override
    public List<VideoProgressMeta> findAllAssetProgressMetas() {
        // The list is created before the query, so a query that matches nothing yields an empty
        // list rather than null.
        List<VideoProgressMeta> metas = Lists.newArrayList();

        // Null projection, selection and sort order ask the provider for every column of every
        // row, in its default order.
        Cursor cursor = mContentResolver.query(mVideoProgressMetaDefinition.getContentUri(), null,
                null, null, null);

        while (cursor.moveToNext()) {
            metas.add(mVideoProgressMetaSqlAdapter.toModel(cursor));
        }

        cursor.close();
        return metas;
    }

    @Override
    public void addVideoProgressMeta(String videoId, long watchTimeMs, long durationMs) {
        // The second argument is the time of this call. This method always inserts without first
        // looking up an existing row, unlike addSubscriptionVideoMeta.
        VideoProgressMeta videoProgressMeta = new VideoProgressMeta(
                videoId,
                System.currentTimeMillis(),
                watchTimeMs,
                durationMs);

        mContentResolver.insert(mVideoProgressMetaDefinition.getContentUri(),
                mVideoProgressMetaSqlAdapter.toContentValues(videoProgressMeta));
    }

    @Override
    public Optional<VideoProgressMeta> findVideoProgressMetaById(String videoId) {
        Cursor cursor = mContentResolver.query(mVideoProgressMetaDefinition.getContentUri(),
                null, "asset_id = ?", new String[] {videoId},
                null);

        Optional<VideoProgressMeta> result = Optional.absent();
        // moveToNext from the cursor's starting position lands on the first row, so only the first
        // match becomes the result and any further rows are ignored.
        if (cursor.moveToNext()) {
            result = Optional.of(mVideoProgressMetaSqlAdapter.toModel(cursor));
        }

        cursor.close();
        return result;
    }

    @Override
    public void removeVideoProgress(String videoId) {
        mContentResolver.delete(mVideoProgressMetaDefinition.getContentUri(),
                "asset_id = ?", new String[] { videoId });
    }

    @Override
    public void removeVideosProgress(String[] videoIds) {
        // Returns early on null or zero ids, since composeWhereClause would produce an empty
        // selection for an empty array.
        if(videoIds == null || videoIds.length == 0) { return; }
        // For ids {"a", "b"} the clause is "asset_id = ? OR asset_id = ?". The same array is
        // passed as selection arguments, so each placeholder binds to the id at the same index.
        String where = composeWhereClause(videoIds, "asset_id");
        mContentResolver.delete(mVideoProgressMetaDefinition.getContentUri(),
                where, videoIds);
    }

    @Override
    public List<SubscriptionContainerMeta> findAllSubscriptionContainerMetas() {
        List<SubscriptionContainerMeta> metas = Lists.newArrayList();

        Cursor cursor = mContentResolver.query(mSubscriptionContainerMetaDefinition.getContentUri(),
                null, null, null, null);

        while (cursor.moveToNext()) {
            metas.add(mSubscriptionContainerMetaSqlAdapter.toModel(cursor));
        }

        cursor.close();
        return metas;
    }

    @Override
    public Optional<SubscriptionContainerMeta> findSubscriptionContainerMetasById(
            String containerId) {
        Cursor cursor = mContentResolver.query(mSubscriptionContainerMetaDefinition.getContentUri(),
                null, "container_id = ?",
                new String[] { containerId }, null);

        Optional<SubscriptionContainerMeta> result = Optional.absent();
        // Only the first matching row is converted; an empty cursor leaves the result absent.
        if (cursor.moveToFirst()) {
            result = Optional.of(mSubscriptionContainerMetaSqlAdapter.toModel(cursor));
        }

        cursor.close();
        return result;
    }

    @Override
    public Optional<SubscriptionVideoMeta> findSubscriptionVideoMetasById(String videoId) {
        Cursor cursor = mContentResolver.query(mSubscriptionVideoMetaDefinition.getContentUri(),
                null, "asset_id = ?",
                new String[] { videoId }, null);

        Optional<SubscriptionVideoMeta> result = Optional.absent();
        if (cursor.moveToFirst()) {
            result = Optional.of(mSubscriptionVideoMetaSqlAdapter.toModel(cursor));
        }

        cursor.close();
        return result;
    }

    @Override
    public void addSubscriptionContainerMeta(String containerId, boolean isSeasonPass) {
        SubscriptionContainerMeta subscriptionContainerMeta = new SubscriptionContainerMeta(
                containerId,
                System.currentTimeMillis(),
                isSeasonPass);

        mContentResolver.insert(mSubscriptionContainerMetaDefinition.getContentUri(),
                mSubscriptionContainerMetaSqlAdapter.toContentValues(subscriptionContainerMeta));
    }

    @Override
    public void removeSubscriptionContainerMetaById(String containerId) {
        // Deletes only from the container table. Video rows that belong to this container are
        // removed separately by removeAllSubscriptionVideoMetaByContainerId.
        mContentResolver.delete(mSubscriptionContainerMetaDefinition.getContentUri(),
                "container_id = ?",
                new String[] { containerId });
    }

    @Override
    public void removeSubscriptionContainerMetasById(String[] containerIds) {
        // Same guard as removeVideosProgress: no ids means no delete call at all.
        if(containerIds == null || containerIds.length == 0) { return; }
        String where = composeWhereClause(containerIds,
                "container_id");
        mContentResolver.delete(mSubscriptionContainerMetaDefinition.getContentUri(),
                where, containerIds);
    }

    @Override
    public void removeAllSubscriptionVideoMetaByContainerId(String containerId) {
        mContentResolver.delete(mSubscriptionVideoMetaDefinition.getContentUri(),
                "container_id = ?",
                new String[] { containerId });
    }

    @Override
    public void removeAllSubscriptionVideoMetaByContainerIds(String[] containerIds) {
        // Without this guard, an empty array would reach composeWhereClause and give an empty
        // selection.
        if(containerIds == null || containerIds.length == 0) { return; }
        String where = composeWhereClause(containerIds,
                "container_id");
        mContentResolver.delete(mSubscriptionVideoMetaDefinition.getContentUri(),
                where, containerIds);
    }

    /**
     * @param parmList a list of parameter values
     * @param column the column name to compare on
     * @return where clause in the form of "column1 = ? OR column1 = ? OR column1 = ?"
     */
    protected String composeWhereClause(String[] parmList, String column) {
        // Each pass appends one "column = ?" term and adds " OR " before every term after the
        // first, so the placeholder count always equals parmList.length. For two ids on
        // container_id this gives "container_id = ? OR container_id = ?". A zero-length array
        // returns an empty string, which is why every caller checks for empty input first.
        StringBuilder where = new StringBuilder();
        for (int i=0 ; i<parmList.length ; i++) {
            if (i > 0) where.append(" OR ");
            where.append(column);
            where.append(" = ?");
        }
        return where.toString();
    }

    @Override
    public void addSubscriptionVideoMeta(String videoId, String containerId, boolean isDeleted) {
        // The model carries the time of this call along with the container id and the isDeleted
        // flag given by the caller.
        SubscriptionVideoMeta subscriptionVideoMeta = new SubscriptionVideoMeta(
                videoId,
                System.currentTimeMillis(),
                containerId,
                isDeleted);

        // Looks up an existing row with this asset_id to choose between update and insert, so
        // calling again for the same video rewrites its row instead of adding a second one.
        Cursor cursor = mContentResolver.query(mSubscriptionVideoMetaDefinition.getContentUri(),
                null, "asset_id = ?",
                new String[] { videoId }, null);

        if (cursor.moveToFirst()) {
            // The update writes every value the adapter produces from the new model to the rows
            // matching this asset_id.
            mContentResolver.update(mSubscriptionVideoMetaDefinition.getContentUri(),
                    mSubscriptionVideoMetaSqlAdapter.toContentValues(subscriptionVideoMeta),
                    "asset_id = ?",
                    new String[] { videoId });
        }
        else {
            mContentResolver.insert(mSubscriptionVideoMetaDefinition.getContentUri(),
                    mSubscriptionVideoMetaSqlAdapter.toContentValues(subscriptionVideoMeta));
        }

        // The cursor is used only to test whether a row exists. It is closed after the write has
        // been made.
        cursor.close();
    }

    @Override
    public void addSubscriptionVideoMetas(
            Map<String, String> videoContainerIds, boolean isDeleted) {
        // Each key is a video id and its value is that video's container id. Every entry costs one
        // lookup query plus one insert or update, and an empty map writes nothing.
        for (Map.Entry<String, String> entry : videoContainerIds.entrySet()) {
            String videoId = entry.getKey();
            String containerId = entry.getValue();
            addSubscriptionVideoMeta(videoId, containerId, isDeleted);
        }
    }

    @Override
    public void removeSubscriptionVideoMetaById(String videoId) {
        mContentResolver.delete(mSubscriptionVideoMetaDefinition.getContentUri(),
                "asset_id = ?",
                new String[] { videoId });
    }

    @Override
    public List<SubscriptionVideoMeta> findAllAddedSubscriptionVideoMetasByContainerId(
            String containerId) {
        List<SubscriptionVideoMeta> metas = Lists.newArrayList();

        Cursor cursor = mContentResolver.query(mSubscriptionVideoMetaDefinition.getContentUri(),
                null, "is_deleted = 0 AND container_id = ?",
                new String[] { containerId }, null);

        while (cursor.moveToNext()) {
            metas.add(mSubscriptionVideoMetaSqlAdapter.toModel(cursor));
        }

        cursor.close();
        return metas;
    }

    @Override
    public List<SubscriptionVideoMeta> findAllDeletedSubscriptionVideoMetasByContainerId(
            String containerId) {
        List<SubscriptionVideoMeta> metas = Lists.newArrayList();

        Cursor cursor = mContentResolver.query(mSubscriptionVideoMetaDefinition.getContentUri(),
                null, "is_deleted = 1 AND container_id = ?",
                new String[] { containerId }, null);

        while (cursor.moveToNext()) {
            metas.add(mSubscriptionVideoMetaSqlAdapter.toModel(cursor));
        }

        cursor.close();
        return metas;
    }
}

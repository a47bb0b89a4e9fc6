/*
 * Exposes the watchlist SQLite tables through Android's ContentProvider API, routing each URI to a
 * table definition registered once through the static initialize call. initialize fills a shared
 * UriMatcher and a SparseArray with the same running index, so a URI's match code is also the key
 * of its MetaDefinition. Query, insert, update and delete each resolve the URI to a definition
 * first and do nothing when none matches; a URI with two path segments addresses a single row by
 * id. The database helper is built lazily on first data access, and every write notifies observers
 * on the request URI.
 */
package com.torlator.awe.db.watchlist.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.torlator.awe.db.watchlist.definition.MetaDefinition;
import com.torlator.awe.db.watchlist.legacy.LegacyDatabaseHelper;
import com.torlator.awe.db.watchlist.sql.SubscriptionContainerMetaSqlAdapter;
import com.torlator.awe.db.watchlist.sql.SubscriptionVideoMetaSqlAdapter;
import com.torlator.awe.db.watchlist.sql.VideoProgressMetaSqlAdapter;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.log.Logger;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.List;

public class WatchlistContentProvider extends ContentProvider {

    private static final Logger LOGGER = new Logger(WatchlistContentProvider.class);
    /**
     * Static, so every provider instance shares it, and the same instance is handed to the
     * database helper; keys are the match codes assigned in initialize, starting at 0.
     */
    private static final SparseArray<MetaDefinition> META_DEFINITIONS = new SparseArray<MetaDefinition>();
    /**
     * An unmatched URI yields NO_MATCH, which has no entry in META_DEFINITIONS, so lookups come
     * back absent.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Created on demand by getSQLiteOpenHelper and only assigned inside that synchronized method.
     */
    private WatchlistDatabaseHelper mDbOpenHelper;

    /**
     * Must run before any request, or no URI matches and every operation returns null or 0.
     * Arguments are checked before the repeat guard, so an empty authority throws even on a
     * repeated call.
     */
    public static void initialize(String authority, Collection<MetaDefinition> metaDefinitions) {
        LOGGER.iFormat("[initialize]: AUTHORITY: %s, METADEFINITIONS: %s", authority,
                metaDefinitions);
        Preconditions.checkArgument(!TextUtils.isEmpty(authority));
        Preconditions.checkNotNull(metaDefinitions);

        // Only the first call that registers at least one definition takes effect; an empty
        // collection leaves the array empty, so a later call can still register.
        if (META_DEFINITIONS.size() > 0) {
            LOGGER.w("Initialize() has been called");
            return;
        }

        // Example: with definitions for tables A and B, both "A" and "A/#" map to code 0, and both
        // "B" and "B/#" map to code 1.
        int counter = 0;
        for (MetaDefinition metaDef : metaDefinitions) {
            URI_MATCHER.addURI(authority, metaDef.getTableName(), counter);

            // For "single" selection such as each item
            URI_MATCHER.addURI(authority, metaDef.getTableName() + "/#", counter);
            META_DEFINITIONS.put(counter, metaDef);
            counter++;
        }
    }


    /**
     * Opens nothing; the database is opened when a request first calls getSQLiteOpenHelper, so
     * initialize must have run by then.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Synchronized so concurrent callers build a single helper. The helper receives the shared
     * definitions array, so the tables it creates are those registered by initialize.
     */
    public synchronized SQLiteOpenHelper getSQLiteOpenHelper() {
        if (mDbOpenHelper == null) {
            IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
            mDbOpenHelper =
                    new WatchlistDatabaseHelper(getContext(),
                            iocContainer.get(LegacyDatabaseHelper.class),
                            META_DEFINITIONS,
                            iocContainer.get(SubscriptionContainerMetaSqlAdapter.class),
                            iocContainer.get(SubscriptionVideoMetaSqlAdapter.class),
                            iocContainer.get(VideoProgressMetaSqlAdapter.class));
        }
        return mDbOpenHelper;
    }

    /**
     * Returns null for unregistered URIs; the whole-table and single-row forms share one match
     * code and therefore one content type.
     */
    @Override
    public String getType(Uri uri) {
        Optional<MetaDefinition> definition = findDefinitionByUri(uri);
        if (!definition.isPresent()) {
            return null;
        }

        return definition.get().getContentType();
    }

    protected Optional<MetaDefinition> findDefinitionByUri(Uri uri) {
        int id = URI_MATCHER.match(uri);
        return findDefinitionById(id);
    }

    /**
     * Also receives NO_MATCH from findDefinitionByUri, which is logged and returned as absent.
     */
    protected Optional<MetaDefinition> findDefinitionById(int id) {
        Optional<MetaDefinition> definition = Optional.fromNullable(META_DEFINITIONS.get(id));
        if (!definition.isPresent()) {
            LOGGER.dFormat("No meta definition is found for ID: %d", id);
        }
        return definition;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = null;
        Optional<MetaDefinition> definition = findDefinitionByUri(uri);

        if (definition.isPresent()) {
            // Two segments means the "/#" pattern matched; for "table/42" the segments are
            // ["table", "42"], so segment 1 is the row id.
            boolean isIdQuery = uri.getPathSegments().size() == 2;

            if (isIdQuery) {
                List<String> pathSegments = uri.getPathSegments();
                String id = pathSegments.get(1);
                cursor =
                        doIdQuery(definition.get(), projection, selection, selectionArgs, sortOrder,
                                id);
            } else {
                cursor = doQuery(definition.get(), projection, selection, selectionArgs, sortOrder);
            }

            // Registers the request URI, so a later notifyChange on that URI from insert, update
            // or delete tells the cursor's observers to reload.
            setUriNotification(cursor, uri);
        }

        return cursor;
    }

    private Cursor doQuery(MetaDefinition definition, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();

        final String tableName = definition.getTableName();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(tableName);
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    private Cursor doIdQuery(MetaDefinition definition, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, String id) {
        SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();

        String tableName = definition.getTableName();
        final String idColumnName = definition.getIdColumnName();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(tableName);
        // The builder ANDs this restriction with the caller's selection.
        builder.appendWhere(String.format("%s='%s'", idColumnName, id));
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * For an id URI, ANDs "idColumn=?" onto the caller's selection; concatenateWhere returns just
     * the id clause when selection is empty. Example: selection "x=1" on "table/42" becomes "(x=1)
     * AND (idColumn=?)".
     */
    private String withIdClause(MetaDefinition definition, Uri uri, String selection) {
        if (uri.getPathSegments().size() != 2) {
            return selection;
        }
        return DatabaseUtils.concatenateWhere(selection, definition.getIdColumnName() + "=?");
    }

    /**
     * Appends the id last so it lines up with the placeholder withIdClause adds at the end; both
     * must get the same URI to keep placeholders and arguments in step. Example: args ["1"] on
     * "table/42" become ["1", "42"].
     */
    private String[] withIdArg(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() != 2) {
            return selectionArgs;
        }
        return DatabaseUtils.appendSelectionArgs(selectionArgs,
                new String[] { uri.getPathSegments().get(1) });
    }

    private void setUriNotification(Cursor cursor, Uri insertedUri) {
        cursor.setNotificationUri(getContext().getContentResolver(), insertedUri);
    }

    /**
     * A null observer means no registered observer is left out of the notification.
     */
    private void notifyUriChanged(Uri insertedUri) {
        getContext().getContentResolver().notifyChange(insertedUri, null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri newUri = null;
        // Empty or null values skip the database and return null.
        if (values == null || values.size() == 0) {
            LOGGER.d("Cannot to insert empty ContentValues");
        } else {
            Optional<MetaDefinition> definition = findDefinitionByUri(uri);

            if (definition.isPresent()) {
                final SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
                final String tableName = definition.get().getTableName();
                // With CONFLICT_REPLACE, a row clashing on a unique or primary key is removed and
                // the new row takes its place; -1 signals an error.
                final long id =
                        db.insertWithOnConflict(tableName, null, values,
                                SQLiteDatabase.CONFLICT_REPLACE);
                // On -1 the request URI is returned unchanged; otherwise the row id is appended,
                // for example id 7 on "table" gives "table/7". Observers are notified on the
                // request URI either way.
                newUri = id == -1 ? uri : ContentUris.withAppendedId(uri, id);
                notifyUriChanged(uri);
            }
        }

        return newUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsAffected = 0;
        Optional<MetaDefinition> definition = findDefinitionByUri(uri);
        if (definition.isPresent()) {
            SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
            final String tableName = definition.get().getTableName();
            // Rows are chosen by selection and selectionArgs. An id segment in the URI narrows
            // the delete to that row.
            rowsAffected = db.delete(tableName, withIdClause(definition.get(), uri, selection),
                    withIdArg(uri, selectionArgs));
            // Notifies even when no row was deleted.
            notifyUriChanged(uri);
        }
        return rowsAffected;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int numRows = 0;
        // Empty or null values return 0 without opening the database.
        if (values == null || values.size() == 0) {
            LOGGER.d("Cannot to update empty ContentValues");
        } else {
            Optional<MetaDefinition> definition = findDefinitionByUri(uri);
            if (definition.isPresent()) {
                SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
                String tableName = definition.get().getTableName();

                // As with delete, the selection and any id segment limit which rows change, and
                // observers are notified even when no row changed.
                numRows = db.update(tableName, values,
                        withIdClause(definition.get(), uri, selection),
                        withIdArg(uri, selectionArgs));
                notifyUriChanged(uri);
            }
        }
        return numRows;
    }
}

/*
 * Turns a content provider into an initialization hook. onCreate passes the provider's context to
 * the subclass's initialize and reports success. Every query, getType, insert, delete and update
 * call throws NotImplementedError, so no data is served.
 */
package com.veltavo.common

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

abstract class BaseContentProvider() : ContentProvider() {

    abstract fun initialize(context: Context)

    override fun onCreate(): Boolean {
        // Android runs provider onCreate on the main thread before Application.onCreate, so
        // initialize runs that early; !! throws if the context is not attached.
        initialize(context!!)
        // Returning true tells the system the provider loaded successfully.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor {
        throw NotImplementedError("Not implemented")
    }

    override fun getType(uri: Uri): String {
        throw NotImplementedError("Not implemented")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        throw NotImplementedError("Not implemented")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw NotImplementedError("Not implemented")
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        throw NotImplementedError("Not implemented")
    }
}

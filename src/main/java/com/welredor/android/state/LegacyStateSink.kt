/*
 * Declares how each user's legacy state is saved and synchronised with the backend.
 */
package com.welredor.android.state

import io.reactivex.Completable

interface LegacyStateSink {
    fun saveLegacyState(userId: String, legacyState: String)

    fun syncLegacyState(): Completable
}

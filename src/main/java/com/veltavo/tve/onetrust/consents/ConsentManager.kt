/*
 * Contract for a consent provider: whether consent is required, a stream of per-category statuses,
 * a preference center shown over an activity, and the domain id.
 */
package com.veltavo.tve.onetrust.consents

import androidx.appcompat.app.AppCompatActivity
import io.reactivex.Observable

interface ConsentManager {
    fun isConsentRequired(): Boolean
    fun getCategoryStatuses(): Observable<List<CategoryConsentStatus>>
    fun showPreferenceCenter(activity: AppCompatActivity): io.reactivex.Completable
    fun getDomainId(): String

    companion object
}

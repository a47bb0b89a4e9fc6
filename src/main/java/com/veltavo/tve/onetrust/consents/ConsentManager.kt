package com.veltavo.tve.onetrust.consents

import androidx.appcompat.app.AppCompatActivity
import io.reactivex.r

interface ConsentManager {
    fun isConsentRequired(): Boolean
    fun getCategoryStatuses(): r<List<CategoryConsentStatus>>
    fun showPreferenceCenter(activity: AppCompatActivity): io.reactivex.b
    fun getDomainId(): String

    /**
     * The empty companion lets extension functions be declared on ConsentManager itself.
     */
    companion object
}

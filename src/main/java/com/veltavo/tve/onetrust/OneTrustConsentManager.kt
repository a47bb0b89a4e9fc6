/*
 * Exposes OneTrust consent state as a replaying stream and opens the preference center, starting
 * the SDK first when needed. Construction registers the event listener and seeds the stream with
 * the SDK's current statuses. Accept or confirm events re-read all statuses, publish them and send
 * a tracking event. The SDK config comes from the features config payload, with a domain id that
 * depends on the build and the current locale language.
 */
package com.veltavo.tve.onetrust

import androidx.appcompat.app.AppCompatActivity
import com.veltavo.luna.LunaSdk
import com.veltavo.tve.data.model.OneTrustData
import com.veltavo.tve.domain.usecases.ConfigManager
import com.veltavo.tve.onetrust.OneTrustConfigBuilder.OneTrustConfig
import com.veltavo.tve.onetrust.consents.CategoryConsentStatus
import com.veltavo.tve.onetrust.consents.ConsentManager
import com.welrevel.watcher.BuildConfig
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class OneTrustConsentManager(
    private val lunaSDK: LunaSdk,
    private val oneTrustWrapper: OneTrustWrapper,
    private val oneTrustConfigBuilder: OneTrustConfigBuilder,
    private val oneTrustEventTracker: ConsentTracker,
    eventListener: OneTrustEventListener,
    private val config: ConfigManager
) : ConsentManager {

    data class OTFeatureData(
        val storageLocation: String = "",
        val domainId: String = ""
    )

    private val consentStatusSubject: BehaviorSubject<List<CategoryConsentStatus>> =
        BehaviorSubject.create()

    /**
     * The callback is set before the listener is registered, and the seeded value means
     * subscribers receive statuses immediately.
     */
    init {
        eventListener.setAcceptAllCallback { publishConsentStatus() }
        oneTrustWrapper.addEventListener(eventListener)

        consentStatusSubject.onNext(oneTrustWrapper.getConsentStatuses())
    }

    override fun isConsentRequired(): Boolean {
        return config.getFeaturesConfig()?.oneTrust?.enabled ?: false
    }

    override fun showPreferenceCenter(activity: AppCompatActivity): Completable {
        return if (oneTrustWrapper.isSdkReady()) {
            Completable.fromRunnable { oneTrustWrapper.showPreferenceCenter(activity) }
        } else {
            // defer delays the second readiness check until init completes, when a successful
            // start has set the ready flag; an eager call would still see the SDK as not ready and
            // recurse. A failed start or a missing config ends with an error and shows no UI.
            oneTrustWrapper.initSdk(buildSdkConfig())
                .andThen(Completable.defer { showPreferenceCenter(activity) })
        }
    }

    override fun getCategoryStatuses(): Observable<List<CategoryConsentStatus>> {
        return consentStatusSubject
    }

    private fun buildSdkConfig(): OneTrustConfig? {
        return buildFeatureData()?.let {
            oneTrustConfigBuilder
                .setStorageLocation(it.storageLocation)
                .setDomainId(it.domainId)
                .setLanguageCode(languageCode)
                .build()
        }.apply { Timber.d("OneTrust : config : $this") }
    }

    /**
     * Example: a payload domain id "abc" stays "abc" in release builds and becomes "abc-test"
     * otherwise; a null one becomes "" or "-test".
     */
    private fun resolveDomainId(oneTrustData: OneTrustData): String {
        return if (BuildConfig.BUILD_TYPE == RELEASE_BUILD_TYPE) {
            oneTrustData.domainId.orEmpty()
        } else {
            oneTrustData.domainId.orEmpty() + "-test"
        }
    }

    private val languageCode: String
        get() = lunaSDK.localeFeature.languageCode

    /**
     * Returns null when the features config, its oneTrust entry or its payload is absent, which
     * makes buildSdkConfig return null and SDK init fail.
     */
    private fun buildFeatureData(): OTFeatureData? {
        return config.getFeaturesConfig()?.oneTrust?.payload?.run {
            OTFeatureData(
                storageLocation = storageLocation.orEmpty(),
                domainId = resolveDomainId(this)
            )
        }
    }

    private fun publishConsentStatus() {
        val categoryStatuses = oneTrustWrapper.getConsentStatuses()
        consentStatusSubject.onNext(categoryStatuses)
        oneTrustEventTracker.trackConsents(categoryStatuses)
        Timber.d("OneTrust: status : $categoryStatuses")
    }

    companion object {
        private const val RELEASE_BUILD_TYPE = "release"
    }

    /**
     * Returns a fixed value that does not depend on the features config or on resolveDomainId.
     */
    override fun getDomainId(): String =
        "ca-do-not-sell"
}

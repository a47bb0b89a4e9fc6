/*
 * Collects ad-related state from several streams and republishes each change as a keyed AdTechMeta
 * item for the SDK's video plugins. The constructor subscribes to the advertising id source, the
 * auth state, the session and collection id updates and the consent category statuses, and keeps
 * every subscription in one CompositeDisposable. Each handler turns its value into one or more
 * key/value pairs and pushes them through emitMeta into a BehaviorSubject, which observeMeta
 * exposes.
 */
package com.veltavo.tve.adtech

import com.veltavo.adtech.core.models.UserEntitlements
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.domain.models.AuthState
import com.veltavo.luna.features.videoplugins.MetaPublisher
import com.veltavo.luna.features.videoplugins.PluginMeta
import com.veltavo.tve.data.model.events.AmazonAdClientInfo
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.onetrust.consents.CategoryConsentStatus
import com.veltavo.tve.onetrust.consents.ConsentManager
import com.veltavo.tve.ui.components.utils.AdvertisingIdUtils
import com.veltavo.utils.addTo
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.KoinComponent
import timber.log.Timber

@Instrumented
class AdTechConfigPlugin(
    lunaSDK: LunaSdk,
    advertisingIdUtils: AdvertisingIdUtils,
    discoveryEventTracker: DiscoveryEventTracker,
    private val oneTrustManager: ConsentManager,
    private val preferencesDataSource: ConsentProvider,
) : MetaPublisher<AdTechConfigPlugin.AdTechMeta>, KoinComponent {

    /**
     * A BehaviorSubject replays only its single latest item, so a late subscriber gets the last
     * key emitted, not the current value of every key.
     */
    private val metaSubject = BehaviorSubject.create<AdTechMeta>()

    private val disposables: CompositeDisposable = CompositeDisposable()

    init {
        advertisingIdUtils.adInfoSubject.subscribe(::onAdvertisingIdChanged).addTo(disposables)
        lunaSDK.authFeature.observeAuthState().subscribe { onLoginStateChanged(it) }.addTo(disposables)
        discoveryEventTracker.observeSessionIdUpdate().subscribe { onSessionIdChanged(it) }
            .addTo(disposables)
        discoveryEventTracker.observeCollectionIdUpdate().subscribe { onCollectionIdChanged(it) }
            .addTo(disposables)
        subscribeToOneTrust()
    }

    override fun observeMeta(): Observable<AdTechMeta> = metaSubject

    /**
     * Any value other than the first checked type is cast to AdvertisingIdClient.Info, so a value
     * of a third type makes the cast throw before anything is emitted.
     */
    private fun onAdvertisingIdChanged(info: Any?) {
        val (amazonAdId, isAmazonLimitedAdTracking) =
            if (info is AmazonAdClientInfo) {
                Pair(info.advertisingId, info.isLimitAdTrackingEnabled)
            } else {
                with(info as AdvertisingIdClient.Info) {
                    Pair(id, isLimitAdTrackingEnabled)
                }
            }
        // Four items go out one after another. The opt-out key carries the same flag as the
        // limit-tracking key, and the user entitlements are the same fixed value on every call.
        emitMeta("AdTechAdvertisingId", amazonAdId)
        emitMeta("AdTechLimitAdTracking", isAmazonLimitedAdTracking)
        emitMeta("AdTechUserOptOut", isAmazonLimitedAdTracking)
        emitMeta("AdTechUser", UserEntitlements(false, false, null, null))
    }

    private fun onLoginStateChanged(authState: AuthState) {
        emitMeta("AdTechIsLoggedIn", authState.isLoggedIn)
    }

    private fun onSessionIdChanged(id: String) {
        emitMeta("AdTechSessionId", id)
    }

    private fun onCollectionIdChanged(id: String) {
        emitMeta("AdTechCollectionId", id)
    }

    private fun onConsentChanged(consentCategoriesStatus: List<CategoryConsentStatus>) {
        // Nothing is emitted while the stored consent string is empty. Status changes that arrive
        // before a string exists are dropped, not queued.
        if (preferencesDataSource.readConsentString().isNotEmpty()) {
            val adTechConsentSettings =
                AdTechConsentMapper.buildConsentModel(
                    consentList = consentCategoriesStatus,
                    token = preferencesDataSource.readConsentString(),
                )
            // Logs the mapped model as JSON, using Gson, at debug level before publishing it.
            Timber.d(
                "OneTrust : AD_TECH_ONE_TRUST : ${GsonInstrumentation.toJson(Gson(), adTechConsentSettings)}",
            )
            emitMeta("AdTechOneTrustCMP", adTechConsentSettings)
        }
    }

    fun subscribeToOneTrust() {
        // Each status list from the consent manager is mapped and published. The method is public,
        // so calling it again adds another subscription to the same disposables.
        oneTrustManager.getCategoryStatuses().subscribe(::onConsentChanged).addTo(disposables)
    }

    fun emitMeta(key: String, value: Any) {
        metaSubject.onNext(AdTechMeta(key, value))
    }

    /**
     * Both fields are private and are only read by the getters, so an item does not change after
     * it is created.
     */
    class AdTechMeta(private val entryId: String, private var entryData: Any) : PluginMeta {
        override fun getId(): String {
            return entryId
        }

        override fun getData(): Any {
            return entryData
        }
    }
}

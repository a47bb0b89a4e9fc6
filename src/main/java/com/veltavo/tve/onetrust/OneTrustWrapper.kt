/*
 * Wraps the OneTrust headless SDK: it registers event listeners, reads consent for each category,
 * starts the SDK as a Completable and shows the preference center. The start callbacks set a ready
 * flag, which lets OneTrustConsentManager decide whether to start the SDK before showing UI.
 */
package com.veltavo.tve.onetrust

import androidx.appcompat.app.AppCompatActivity
import com.veltavo.tve.onetrust.OneTrustConfigBuilder.OneTrustConfig
import com.veltavo.tve.onetrust.consents.CategoryConsentStatus
import com.veltavo.tve.onetrust.consents.ConsentCategory
import com.veltavo.tve.onetrust.consents.ConsentStatus
import com.google.gson.Gson
import com.welrevel.watcher.BuildConfig
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTEventListener
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.Response.OTResponse
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import timber.log.Timber

class OneTrustWrapper(private val oneTrustSdk: OTPublishersHeadlessSDK) {
    private var sdkReady = false

    init {
        if (BuildConfig.BUILD_TYPE != RELEASE_BUILD_TYPE) {
            OTPublishersHeadlessSDK.enableOTSDKLog(2)
        }
    }

    private fun setSdkReady(sdkReady: Boolean) {
        this.sdkReady = sdkReady
    }

    fun addEventListener(eventListener: OTEventListener) {
        oneTrustSdk.addEventListener(eventListener)
    }

    /**
     * Gives one entry per ConsentCategory, in enum order. The SDK value for each category code is
     * matched against the ConsentStatus values, and no match gives a null status.
     */
    fun getConsentStatuses(): List<CategoryConsentStatus> {
        return ConsentCategory.values().map {
            val consentStatusForGroupId = oneTrustSdk.getConsentStatusForGroupId(it.code)
            val consentStatus =
                ConsentStatus.values().firstOrNull { status -> status.value == consentStatusForGroupId }
            CategoryConsentStatus(it, consentStatus)
        }
    }

    /**
     * A null config fails at once without touching the SDK. Otherwise startSDK runs on each
     * subscription, since Completable.create calls its block once per subscriber.
     */
    fun initSdk(config: OneTrustConfig?): Completable {
        return if (config != null) {
            Completable.create { emitter -> startSdk(config, emitter) }
        } else {
            Completable.error(Throwable("Unable to initialise OneTrust SDK - config not set"))
        }
    }

    private fun startSdk(config: OneTrustConfig, emitter: CompletableEmitter) {
        oneTrustSdk.startSDK(
            config.storageLocation,
            config.domainId,
            config.languageCode,
            config.params,
            object : OTCallback {
                override fun onFailure(response: OTResponse) {
                    // In both callbacks the ready flag is updated before the emitter signals, so
                    // code chained after the Completable already sees the new state.
                    setSdkReady(false)
                    Timber.d("OneTrust : failure : ${Gson().toJson(response)}")
                    emitter.onError(Throwable("Unable to initialise OneTrust SDK - $response"))
                }

                override fun onSuccess(response: OTResponse) {
                    setSdkReady(true)
                    Timber.d("OneTrust : success : ${Gson().toJson(response)}")
                    emitter.onComplete()
                }
            }
        )
    }

    fun isSdkReady(): Boolean =
        sdkReady

    /**
     * Does not check the ready flag; OneTrustConsentManager calls this only after isSdkReady
     * returns true.
     */
    fun showPreferenceCenter(activity: AppCompatActivity) {
        oneTrustSdk.showPreferenceCenterUI(activity)
    }

    companion object {
        private const val RELEASE_BUILD_TYPE = "release"
    }
}

package com.veltavo.tve.ui.components.utils

import android.content.Context
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.tve.BuildConfig
import com.veltavo.tve.data.model.events.AmazonAdClientInfo
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 * An observable class that requests the advertising id and other advertising info for the user.
 * This should be managed by a lifecycle object so that it can bind to the correct lifecycle
 * states.  Whenever the lifecycle owner is
 * started or resumed, we request an updated ad info object, and publish that on the inner
 * subject. Pending requests are cleared when the owner is paused.
 *
 */
class AdvertisingIdUtils(private val context: Context, val forceAmazon: Boolean, val isAmazonOs: () -> Boolean = { BuildConfig.amazonOS }) : LifecycleObserver {

    private val disposables = CompositeDisposable()

    // source data
    val adInfoSubject = BehaviorSubject.create<Any>()
    // Exposed only as an Observable so callers cannot push values. A new subscriber immediately
    // receives the last published ad info.
    val adInfoSubjectObservable: Observable<Any>
        get() = adInfoSubject

    /**
     * A utility function that will return the ads advertising id.  This operation uses memoized data
     * reported by [adInfoSubject], so it returns quickly after a single request.
     */
    fun getAdvertisingId(): String? {
        // Returns null until a lookup has succeeded, or when the stored info is not the type for
        // the chosen platform.
        return if (isAmazonOs() || forceAmazon){
             adInfoSubject.value?.let { adData ->
                val amazonData = adData as? AmazonAdClientInfo
                amazonData?.advertisingId
            }
        } else{
            adInfoSubject.value?.let {  adData ->
                val googleData = adData as? AdvertisingIdClient.Info
                googleData?.id
            }
        }
    }

    /**
     * Another utility function, which retrieves whether the advertising id should be limited in some
     * way (e.g. For privacy reasons).  This operation uses memoized data
     * reported by [adInfoSubject], so it returns quickly after a single request.
     */
    fun getLimitAdTracking(): Boolean? {
        return if (isAmazonOs() || forceAmazon){
            adInfoSubject.value?.let { adData ->
                val amazonData = adData as? AmazonAdClientInfo
                amazonData?.isLimitAdTrackingEnabled
            }
        } else{
            adInfoSubject.value?.let {  adData ->
                val googleData = adData as? AdvertisingIdClient.Info
                googleData?.isLimitAdTrackingEnabled
            }
        }
    }

    // Both start and resume request a lookup, so a normal start runs two. The later result wins.
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        this.requestAdInfo()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        this.requestAdInfo()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        // Cancels lookups still in flight. The last published value stays in the subject, so the
        // getters keep returning it.
        disposables.clear()
    }

    /**
     * Request advertising info from the advertising id class.  The lookup runs on the io scheduler
     * and the result is delivered on the main thread.
     */
    fun requestAdInfo() {
        // forceAmazon overrides the build flag, so the settings-based lookup runs even where
        // isAmazonOs() is false.
        if (isAmazonOs() || forceAmazon){
            Single.fromCallable { readAmazonAdInfo() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { adInfo ->
                        adInfoSubject.onNext(adInfo)
                    },
                    { t ->
                        Timber.e(t)
                    }
                )
                .addTo(disposables)
        } else{
            // This call blocks, so it runs on the io scheduler. A failure is only logged and
            // leaves the previous value in place.
            Single.fromCallable { AdvertisingIdClient.getAdvertisingIdInfo(context) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { adInfo ->
                        adInfoSubject.onNext(adInfo)
                    },
                    { t ->
                        Timber.e(t)
                    }
                )
                .addTo(disposables)
        }
    }

    private fun readAmazonAdInfo(): AmazonAdClientInfo{
        // Null when the setting is absent, so the advertising id can be null.
        val adId = Settings.Secure.getString(context.contentResolver, "advertising_id")
        // With no default, a missing setting throws. The error is logged in requestAdInfo and
        // nothing is published.
        val isLimitAdTrackingEnabled = Settings.Secure.getInt(context.contentResolver, "limit_ad_tracking") != 0
        return AmazonAdClientInfo(adId, isLimitAdTrackingEnabled)
    }

    companion object
}

/*
 * Holds the current pause ad data and a shown flag, and loads the ad's bitmap on the IO scheduler,
 * reusing a weakly cached copy while one is still reachable. loadBitmap reads pauseAdData when the
 * Single is subscribed, not when it is built, so the data must be set before subscription. Fetches
 * slower than 500 ms are reported as slow-load errors on the given publisher but still emit the
 * bitmap.
 */
package com.veltavo.adtech.playeroverlays.pausead.model

import android.content.Context
import android.graphics.Bitmap
import com.veltavo.ads.pausead.PauseAdData
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.models.PauseAdError
import com.veltavo.videoplayer.common.ads.event.PauseAdEvent
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.system.measureTimeMillis
import timber.log.Timber

class PauseAdModel(
    private val imageLoader: ImageLoader,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default(),
    private val measureTime: (() -> Unit) -> Long = { block -> measureTimeMillis(block) }
) {
    // Loaded bitmaps keyed by their URL, held weakly so they can be reclaimed
    private val bitmapCache = ConcurrentHashMap<String, WeakReference<Bitmap?>>()
    // Read by both getCachedBitmap and loadBitmap; its url is the cache key.
    var pauseAdData: PauseAdData? = null
    var isShown = false

    // Clears the cache, the data and the flag together, so a later pause starts a fresh load.
    fun reset() {
        bitmapCache.clear()
        pauseAdData = null
        isShown = false
    }

    fun getCachedBitmap(): Bitmap? {
        val data = pauseAdData ?: return null
        val pauseAdUrl = data.url ?: return null

        // A present key can still yield null once the weak reference has been cleared.
        return if (bitmapCache.containsKey(pauseAdUrl)) {
            bitmapCache[pauseAdUrl]?.get()
        } else null
    }

    fun loadBitmap(context: Context, pauseAdPublisher: PublishSubject<PauseAdEvent>): Single<Bitmap> =
        Single
            .fromCallable {
                // Read on the IO thread at subscription time.
                val data = this@PauseAdModel.pauseAdData
                val pauseAdUrl = data?.url

                if (pauseAdUrl == null) throw PauseAdError.MissingData("Pause ad data is null")

                val cachedBitmap = getCachedBitmap()

                if (cachedBitmap != null) {
                    return@fromCallable cachedBitmap
                }

                var bitmap: Bitmap? = null
                // The elapsed time comes from the injected measureTime; a loader exception fails
                // the Single here, skipping caching and the slow-load report.
                val timeOfFetch = measureTime { bitmap = imageLoader.loadBitmap(context, pauseAdUrl) }

                if (bitmap != null) {
                    bitmapCache[pauseAdUrl] = WeakReference(bitmap)
                }

                // For example, a 700 ms fetch publishes SlowLoad and still emits the bitmap, while
                // exactly 500 ms publishes nothing.
                if (timeOfFetch > 500) {
                    pauseAdPublisher.onNext(PauseAdEvent.Error(PauseAdError.SlowLoad("Time in milliseconds $timeOfFetch")))
                    Timber.d("Pause ad load time in milliseconds $timeOfFetch")
                }

                bitmap ?: throw PauseAdError.MissingData("Pause ad data is null")
            }
            .subscribeOn(schedulerProvider.io())
}

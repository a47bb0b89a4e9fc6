/*
 * Produces nonces from whichever loader NonceLoaderHolder currently holds, and relays start and
 * stop signals to the last successful nonce request. Each subscription to nonce builds a fresh
 * request config with a new random session id and runs on the computation scheduler. It stores the
 * resulting request so that onStart and onStop can reach it.
 */
package com.veltavo.adtech.googlepal.adapter

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.core.adapters.device.DisplaySizeProvider
import com.google.ads.interactivemedia.pal.d
import io.reactivex.Single
import java.util.UUID

/**
 * @suppress
 */
class PalNonceAdapter(
    nonceLoaderProvider: NonceLoaderHolder,
    ppidRepository: PpidRepository,
    private val screenSizeProvider: DisplaySizeProvider,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default()
) : PalLifecycle, NonceProvider {
    private val ppid: String = ""
    private var nonceLoaderRequest: d? = null
    private val nonceLoaderProvider = nonceLoaderProvider

    /**
     * Does nothing until a nonce request has succeeded at least once; onStop behaves the same way.
     */
    override fun onStart() {
        nonceLoaderRequest?.b()
    }

    override fun onStop() {
        nonceLoaderRequest?.c()
    }

    override val nonce: Single<String>
        get() = Single.create<String> { emitter ->
            val nonceNull = nonceLoaderProvider
                .nonceLoader
                ?.let {
                    // Each subscription gets its own random session id.
                    val sessionId = UUID.randomUUID().toString()

                    it
                        .a(applyTo(create(ppid, sessionId, screenSizeProvider)))
                        .addOnSuccessListener { nonceRequest ->
                            nonceLoaderRequest = nonceRequest

                            // A null request, or a request with no nonce, fails with NullNonce
                            // instead of emitting.
                            nonceRequest?.a()?.let { nonce ->
                                emitter.onSuccess(nonce)
                            } ?: run {
                                emitter.onError(NonceException.NullNonce())
                            }
                        }
                        .addOnFailureListener { e ->
                            emitter.onError(NonceException.UnknownError(e))
                        }
                } ?: run {
                // Null here signals that no loader was held when the nonce was requested.
                null
            }

            if (nonceNull == null) {
                emitter.onError(NonceException.NullNonceLoader())
            }
        }.subscribeOn(schedulerProvider.computation())
}

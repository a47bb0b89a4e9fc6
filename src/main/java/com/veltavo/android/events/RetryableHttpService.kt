package com.veltavo.android.events

import com.veltavo.android.events.exceptions.DiscoveryEventsException
import com.veltavo.android.events.exceptions.RecoverableException
import com.veltavo.android.events.interfaces.IDiscoveryEventHandler
import com.veltavo.android.events.interfaces.IHttpService
import java.util.Timer
import kotlin.concurrent.schedule

/**
 * Sends batches of events through the app's [httpService]. A batch that fails for a passing
 * reason goes again after [retryDelayMs], up to [maxRetries] times; other failures, and the last
 * one, go to the service's onError.
 */
class RetryableHttpService(
    private val httpService: IHttpService,
    private val maxRetries: Int = 3,
    private val retryDelayMs: Long = 5_000,
    private val timer: Timer = Timer("events-retry", true)
) {
    /**
     * Sends the events waiting in [events], which are taken out of it.
     */
    fun run(events: MutableList<DiscoveryEvent>) {
        val batch = synchronized(events) { ArrayList(events).also { events.clear() } }
        if (batch.isNotEmpty()) {
            send(batch, 0)
        }
    }

    private fun send(batch: List<DiscoveryEvent>, attempt: Int) {
        httpService.sendData(batch, object : IDiscoveryEventHandler {
            override fun onSuccess(lastSentTimeStamp: Long) = Unit

            override fun onError(exception: DiscoveryEventsException) {
                if (exception is RecoverableException && attempt < maxRetries) {
                    timer.schedule(retryDelayMs) { send(batch, attempt + 1) }
                } else {
                    httpService.onError(exception)
                }
            }
        }, System.currentTimeMillis())
    }
}

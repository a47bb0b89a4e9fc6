package com.veltavo.android.events

import java.util.TimerTask

/**
 * The flush timer's tick: sends whatever waits in the queue.
 */
class SendTimerTask(
    private val retryableHttpService: RetryableHttpService,
    private val eventsQueue: DiscoveryEventsQueue
) : TimerTask() {
    override fun run() {
        retryableHttpService.run(eventsQueue.list)
    }
}

/*
 * Holds the settings the event manager reads at construction: the offline caching switch and size
 * limit, the endpoint, the batch timer period, the queue size limit, the playback progress
 * frequency and the session TTL. Chainable setters return the same instance, and the companion
 * holds the defaults and the version constants stamped on events.
 */
package com.veltavo.android.events

class EventManagerConfig {
    //company configs
    var enableOfflineEvents = false
    /**
     * The default is 1024*1024*20 = 20,971,520 bytes; the manager compares the offline database
     * file length against it.
     */
    var offlineDataLimit = DEFAULT_OFFLINE_LIMIT_IN_BYTES

    //self configs
    var endpoint: String = ""
    var batchFrequencyInSeconds = DEFAULT_TIMER_INTERVAL_IN_S
    /**
     * The manager uses this as queue capacity, as the flush-on-full threshold and as the chunk
     * size when draining the disk cache.
     */
    var eventsLimit = DEFAULT_BUNDLE_LIMIT
    var playbackProgressFrequencyInMs: Int = 0
    /**
     * The manager copies this into SessionState.sessionTTLInS when it starts.
     */
    var sessionTTLInSeconds = DEFAULT_SESSION_TTL_INTERVAL_S

    constructor() : super()
    /**
     * All other fields keep their defaults.
     */
    constructor(endpoint: String, playbackProgressFrequencyInMs: Int) : super() {
        this.endpoint = endpoint
        this.playbackProgressFrequencyInMs = playbackProgressFrequencyInMs
    }

    fun setOfflineDataLimitInBytes(offlineDataLimitInBytes: Long): EventManagerConfig {
        offlineDataLimit = offlineDataLimitInBytes
        return this
    }

    fun setOfflineEvents(enabled: Boolean): EventManagerConfig {
        enableOfflineEvents = enabled
        return this
    }

    fun setBatchFrequencyInSeconds(batchFrequencyInSeconds: Int): EventManagerConfig {
        this.batchFrequencyInSeconds = batchFrequencyInSeconds
        return this
    }

    fun setEndpoint(endpoint: String): EventManagerConfig {
        this.endpoint = endpoint
        return this
    }

    fun setEventsLimit(eventsLimit: Int): EventManagerConfig {
        this.eventsLimit = eventsLimit
        return this
    }

    fun setPlaybackProgressFrequencyInMs(playbackProgressFrequencyInMs: Int): EventManagerConfig {
        this.playbackProgressFrequencyInMs = playbackProgressFrequencyInMs
        return this
    }

    companion object {
        /**
         * Declared as a var and read when each config is created, so changing it affects only
         * configs built afterwards.
         */
        var DEFAULT_TIMER_INTERVAL_IN_S = 5
        const val DEFAULT_SESSION_TTL_INTERVAL_S = 1800L
        const val DEFAULT_OFFLINE_LIMIT_IN_BYTES = 1024L * 1024 * 20
        const val DEFAULT_BUNDLE_LIMIT = 100
        const val EVENT_VERSION = "2.4.0"
        const val SDK_VERSION = "14.3.2"
        const val OFFLINE_DB_NAME = "events.db"
    }
}

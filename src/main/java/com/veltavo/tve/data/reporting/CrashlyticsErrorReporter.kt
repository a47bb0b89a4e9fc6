package com.veltavo.tve.data.reporting

import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Sends crash data to Firebase via the Crashlytics instance.
 *
 * @param eventTracker An event tracker that is providing a session Id.
 * @param delegate An error reporter delegate to pass reporting requests to.
 */
class CrashlyticsErrorReporter(
    eventTracker: DiscoveryEventTracker,
    private val delegate: ErrorReporter? = null,
) : ErrorReporter {

    /**
     * Listens for session Id updates and sets to Firebase.
     */
    init {
        // The returned disposable is not kept, so updates keep arriving while the tracker's stream
        // emits. Each new session Id overwrites the "appSessionId" key, and a stream error is only
        // logged.
        eventTracker.observeSessionIdUpdate()
            .subscribe({ setSessionId(it) }, { logSubscriptionError(it) })
    }

    /**
     * Reports a [throwable] to the underlying reporting service.
     *
     * @param throwable Throwable to report
     * @param properties Optional properties to report
     */
    override fun recordException(throwable: Throwable, properties: Map<String, Any>?) {
        // Properties go only to the delegate; Crashlytics receives the bare throwable first, then
        // the delegate gets the same throwable.
        FirebaseCrashlytics.getInstance().recordException(throwable)
        delegate?.recordException(throwable, properties)
    }

    /**
     * Reports a message with the given [message] to the underlying reporting service.
     *
     * @param message Message to report
     * @param properties Optional properties to report
     */
    override fun recordMessage(message: String, properties: Map<String, Any>?) {
        // The message is passed to Crashlytics first, then forwarded with its properties to the
        // delegate.
        FirebaseCrashlytics.getInstance().log(message)
        delegate?.recordMessage(message, properties)
    }

    /**
     * Starts the underlying reporting service.
     */
    override fun start() {
        // This class has nothing of its own to start, so only the delegate chain is started.
        delegate?.start()
    }

    /**
     * Sets the session Id in order to associate crash reports to a session in Firebase.
     *
     * @param sessionId The tracked session Id.
     */
    fun setSessionId(sessionId: String?) {
        FirebaseCrashlytics.getInstance().setCustomKey("appSessionId", sessionId.orEmpty())
    }

    /**
     * Logs an error for failing to subscribe.
     *
     * @param throwable Exception that was thrown during the failed subscription.
     */
    fun logSubscriptionError(throwable: Throwable) {
        Timber.e(throwable)
    }
}

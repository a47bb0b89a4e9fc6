package com.veltavo.tve.data.reporting

import android.content.Context
import android.content.res.Resources
import com.veltavo.luna.utils.StringUtils
import com.newrelic.agent.android.NewRelic
import timber.log.Timber

/**
 * Passes exceptions to the new relic service.
 *
 * @param context Application context used to start New Relic agent.
 * @param delegate Optional delegate to perform the same operations on to report to another service.
 *
 * @see [ErrorReporter]
 */
class NewRelicErrorReporter(
    private val context: Context,
    private val delegate: ErrorReporter?,
) : ErrorReporter {

    /**
     * Reports a [throwable] to the underlying reporting service.
     *
     * @param throwable Throwable to report
     * @param properties Optional properties to report
     */
    override fun recordException(throwable: Throwable, properties: Map<String, Any>?) {
        // Before the agent has started, nothing goes to New Relic but the delegate still gets
        // every report. Only Exception subclasses are sent; an Error is skipped here.
        if (NewRelic.isStarted()) {
            (throwable as? Exception)?.let {
                NewRelic.recordHandledException(it, properties)
            }
        }

        delegate?.recordException(throwable, properties)
    }

    /**
     * Reports a message with the given [message] to the underlying reporting service.
     *
     * @param message Message to report
     * @param properties Optional properties to report
     */
    override fun recordMessage(message: String, properties: Map<String, Any>?) {
        if (NewRelic.isStarted()) {
            // The message becomes a breadcrumb only once the agent is running; the delegate
            // receives it either way.
            NewRelic.recordBreadcrumb(message, properties)
        }
        delegate?.recordMessage(message, properties)
    }

    /**
     * Starts the underlying new relic service.
     */
    override fun start() {
        // The guard keeps repeated start calls from restarting the agent, while the delegate is
        // started on every call.
        if (!NewRelic.isStarted()) {
            val newRelicKey = getNewRelicKey()
            // With an empty key the agent stays unstarted, so later reports reach only the
            // delegate.
            if (StringUtils.isNotNullOrEmpty(newRelicKey)) {
                // The application context is used so the agent holds no reference to an activity
                // passed in as context.
                NewRelic.withApplicationToken(newRelicKey)
                    .start(context.applicationContext)
            } else {
                Timber.d("Fetching the New Relic key failed !!!")
            }
        }

        delegate?.start()
    }

    /**
     * Fetches the New Relic resource key string resource and returns the value.
     *
     * @return New Relic key, or an empty string if the resource does not exist.
     */
    fun getNewRelicKey(): String = try {
        val flavor = "googlePlay".lowercase()
        // For example, the flavor "googlePlay" gives the resource name
        // "new_relic_key_hgtv_googleplay_release".
        val keyId = "new_relic_key_hgtv_${flavor}_release"
        // getIdentifier returns 0 for an unknown name; getString(0) then throws
        // Resources.NotFoundException, which yields the empty key below.
        val keyResourceId = context.resources
            .getIdentifier(keyId, "string", context.packageName)
        context.getString(keyResourceId)
    } catch (e: Resources.NotFoundException) {
        Timber.d("New relic key does not exist")
        ""
    }
}

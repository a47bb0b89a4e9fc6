/*
 * Configures the Comscore Analytics singleton for one publisher, then starts it with the config's
 * context.
 */
package com.veltavo.adtech.comscore.adapter

import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.veltavo.adtech.comscore.module.StreamingConfig

internal fun startAnalytics(config: StreamingConfig) {
    PublisherConfiguration.Builder()
        .publisherId(config.publisherId)
        .build().let { publisherConfiguration ->
            Analytics.getConfiguration()
                .apply {
                    // The client and validation mode are set on the configuration before
                    // Analytics.start below runs.
                    addClient(publisherConfiguration)
                    if (config.isValidationMode) {
                        enableImplementationValidationMode()
                    }
                }
        }
        .run {
            Analytics.start(config.context)
        }
}

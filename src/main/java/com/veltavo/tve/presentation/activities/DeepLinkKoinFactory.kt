/*
 * Provider that, on each invoke, fetches a DeepLinkRouter from the Koin container reached through
 * the given ComponentCallbacks, passing the optional qualifier and parameters.
 */
package com.veltavo.tve.presentation.activities

import android.content.ComponentCallbacks
import com.veltavo.tve.deeplink.DeepLinkRouter
import org.koin.android.ext.android.getKoin

class DeepLinkKoinFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?,
) : () -> Any {

    override fun invoke(): Any =
        callbacks.getKoin().get<Any>(DeepLinkRouter::class, qualifier, parameters)
}

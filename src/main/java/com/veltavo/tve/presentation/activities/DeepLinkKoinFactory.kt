package com.veltavo.tve.presentation.activities

import android.content.ComponentCallbacks
import com.veltavo.tve.deeplink.DeepLinkRouter
import org.koin.android.ext.android.a

/**
 * Each call resolves DeepLinkRouter through callbacks. The result is typed Any, so callers cast
 * it.
 */
class DeepLinkKoinFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any)?,
) : () -> Any {

    override fun invoke(): Any =
        callbacks.a().c().e(DeepLinkRouter::class, qualifier, parameters)
}

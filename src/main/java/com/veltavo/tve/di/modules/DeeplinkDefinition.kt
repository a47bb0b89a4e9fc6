/*
 * Builds the DeepLinkRouter single, handing it one dependency that Koin resolves by the
 * constructor parameter's type.
 */
package com.veltavo.tve.di.modules

import com.veltavo.tve.deeplink.DeepLinkRouter
import org.koin.core.definition.Definition

internal val DeeplinkDefinition: DeepLinkRouterDefinition = {
    DeepLinkRouter(get())
}

internal typealias DeepLinkRouterDefinition = Definition<DeepLinkRouter>

/*
 * Builds a SonicClient for a base URL and the caller's params, taking the realm from those params
 * and the debug flag from LunaSdk when the call is made.
 */
package com.veltavo.luna.data

import com.veltavo.luna.LunaSdk
import com.veltavo.sonicclient.SonicClient
import com.veltavo.sonicclient.handlers.MetaHandler
import com.veltavo.sonicclient.handlers.TokenHandler
import com.veltavo.sonicclient.handlers.UserTokenStore

/**
 * Creates the content API client for a base URL and realm.
 */
class SonicClientProvider {
    /**
     * userTokenStore may be null; it and both handlers are passed to the client as given, and no
     * log sink is set.
     */
    fun createSonicClient(
        baseUrl: String,
        additionalParams: SonicClient.Params,
        tokenHandler: TokenHandler,
        userTokenStore: UserTokenStore?,
        metaHandler: MetaHandler
    ): SonicClient = SonicClient.create(
        isDebug = LunaSdk.isDebugMode(),
        baseUrl = baseUrl,
        tokenHandler = tokenHandler,
        sonicMetaHandler = metaHandler,
        sonicLog = null,
        params = additionalParams,
        realm = additionalParams.sonicRealm,
        userTokenStore = userTokenStore
    )
}

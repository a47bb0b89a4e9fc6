/*
 * OkHttp interceptor that copies each outgoing request. It sets the x-disco-client and
 * x-disco-params headers, adds a bearer Authorization header when a token is held, and overrides
 * user-agent when params give a non-blank one. Builder.header replaces any existing value for that
 * name instead of adding a duplicate.
 */
package com.veltavo.sonicclient.interceptors

import com.veltavo.common.isNotEmpty
import com.veltavo.sonicclient.SonicClient
import com.veltavo.sonicclient.handlers.TokenHandler
import com.veltavo.sonicclient.headers.DiscoParamsHeader
import com.veltavo.sonicclient.headers.FeatureConfig
import com.veltavo.sonicclient.headers.UserAgentSuffix
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val params: SonicClient.Params,
                        private val featureConfig: FeatureConfig,
                        private val tokenHandler: TokenHandler) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val arkoseToken = chain.request().header("X-disco-arkose-token")
        // Requests carrying an arkose token get a marker suffix in the client header
        val extraUserAgentSuffix = if (arkoseToken.isNotEmpty()) "-gi1" else ""
        // Both header helpers are created fresh for every request, so their values are recomputed
        // each time. Feature flag changes show up on the next request.
        val requestBuilder = chain.request()
            .newBuilder()
            .header("x-disco-client",
                UserAgentSuffix(params, extraUserAgentSuffix).getUserAgentValue())
            .header("x-disco-params", DiscoParamsHeader(params, featureConfig).build())

        // The token is read on every request, so a token change applies to the next call without
        // rebuilding the client.
        tokenHandler.token?.let {
            requestBuilder.header("Authorization", "Bearer $it")
        }
        if (params.userAgent.isNotBlank()) {
            requestBuilder.header("user-agent", params.userAgent)
        }
        return chain.proceed(requestBuilder.build())
    }
}

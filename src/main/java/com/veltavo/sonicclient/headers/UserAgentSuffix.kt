/*
 * Builds osName:osVersion:appName:appVersionName with the suffix appended directly. It is computed
 * lazily, once per instance.
 */
package com.veltavo.sonicclient.headers

import com.veltavo.sonicclient.SonicClient

class UserAgentSuffix(private val params: SonicClient.Params, private val suffix: String, private val osVersion: () -> Int = DefaultSuffixOsVersion) {
    private val lazyUserAgentValue: String by lazy {
        "${params.osName}:${osVersion()}:${params.appName}:${params.appVersionName}$suffix"
    }

    fun getUserAgentValue(): String = lazyUserAgentValue
}

/*
 * Builds a user-agent of the form app/version (maker/model; osName/osVersion; deviceId/clientId).
 * The OS version, maker and model come from supplier functions passed to the constructor, which
 * default to the Default* values.
 */
package com.veltavo.sonicclient.headers

import com.veltavo.sonicclient.SonicClient

internal class UserAgentBuilder(private val params: SonicClient.Params,
                                private val osVersion: () -> Int = DefaultOsVersion,
                                private val deviceMaker: () -> String = DefaultDeviceMaker,
                                private val deviceModel: () -> String = DefaultDeviceModel) {

    /**
     * Lazy, so the suppliers and params are read once, on the first getUserAgent call. The string
     * then stays fixed for this instance.
     */
    private val userAgent: String by lazy {
        "${getAppName()}/${getAppVersion()} (${
            deviceMaker()
        }/${deviceModel()}; ${getSdkVersion()}/${osVersion()}; ${getPlatform()}/${getBuildNumber()})"
    }

    internal fun getAppName() = params.appName
    internal fun getAppVersion() = params.appVersionName
    internal fun getBuildNumber() = params.clientId
    internal fun getPlatform() = params.deviceId
    internal fun getUserAgent(): String = userAgent
    internal fun getSdkVersion(): String = params.osName
}

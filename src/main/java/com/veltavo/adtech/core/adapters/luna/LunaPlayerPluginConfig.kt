/*
 * Bundles the heartbeat interval, session metadata keys, session-id storage, core SDK config and a
 * PAL nonce provider, which may be null.
 */
package com.veltavo.adtech.core.adapters.luna

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.core.sdkutil.config.SdkConfig
import com.veltavo.adtech.googlepal.adapter.NonceProvider

data class LunaPlayerPluginConfig(
    val heartbeatStep: Duration,
    val sessionMetadataKeys: SessionPreferenceKeys,
    val userSessionIdStorageProvider: UserSessionIdStorage,
    val coreConfig: SdkConfig,
    val palNonceProvider: NonceProvider?
)

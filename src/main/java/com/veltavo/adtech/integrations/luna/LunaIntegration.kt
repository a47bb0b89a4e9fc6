package com.veltavo.adtech.integrations.luna

import com.veltavo.adtech.core.adapters.device.SessionIdPreferences
import com.veltavo.adtech.core.adapters.luna.LunaPlayerPluginConfig
import com.veltavo.adtech.core.adapters.luna.LunaSsaiAdapter
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.sdkutil.bootstrap.AdTechPluginBootstrap
import com.veltavo.adtech.core.sdkutil.toSdkConfig
import com.veltavo.adtech.googlepal.createPalNonceAdapter
import com.veltavo.videoplayer.common.plugin.PlayerPlugin
import io.reactivex.Observable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.rx2.asObservable

/**
 * Adtech as the app sets it up: from the app's [lunaConfig], the player plugin that runs ads and
 * analytics for each playback.
 */
class LunaIntegration(
    private val lunaConfig: LunaConfig,
    private val sessionState: MutableStateFlow<SessionState>
) {
    /**
     * A new plugin factory, over one nonce adapter fed by the app's sessions.
     */
    fun createPluginFactory(): PlayerPlugin.Factory<LunaPlayerPluginConfig, LunaSsaiAdapter> {
        val config = toSdkConfig(lunaConfig)
        val sessions: Observable<Session> = sessionState.asObservable()
            .ofType(SessionState.ActiveSession::class.java)
            .map { it.session }
        val palAdapter = createPalNonceAdapter(config, sessions)
        return AdTechPluginBootstrap(config, SessionIdPreferences(lunaConfig.appInfo.context))
            .createPluginFactory(palAdapter)
    }
}

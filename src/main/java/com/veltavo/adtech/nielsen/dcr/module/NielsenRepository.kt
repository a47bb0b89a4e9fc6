/*
 * The Nielsen module's two outgoing calls: payloads tagged with app and session id, and the EMM
 * ping from its template.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.nielsen.dcr.domain.NielsenPayload

/**
 * Sends what the Nielsen module measured.
 */
interface NielsenRepository {
    fun sendPayload(appId: String, sessionId: String, payload: NielsenPayload)

    fun sendEmmPing(emmPingUrlTemplate: String, sessionId: String)
}

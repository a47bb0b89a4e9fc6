/*
 * Declares the fields shared by every Nielsen payload: media position, event, session id, payload
 * type and UTC time.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import com.veltavo.adtech.common.MediaPosition
import java.util.Date

interface NielsenCommonPayload {
    val position: MediaPosition
    val event: NielsenPayload.EventType2
    val sessid: String
    val type: NielsenPayload.PayloadType
    val utc: Date
}

/*
 * A plain data-class implementation of NielsenCommonPayload, which gives value equality, copy and
 * toString over the five shared payload fields.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import com.veltavo.adtech.common.MediaPosition
import java.util.Date

internal data class NielsenCommonPayloadImpl (
    override val position: MediaPosition,
    override val event: NielsenPayload.EventType2,
    override val sessid: String,
    override val type: NielsenPayload.PayloadType,
    override val utc: Date
) : NielsenCommonPayload

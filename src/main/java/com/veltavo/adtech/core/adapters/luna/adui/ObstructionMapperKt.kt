/*
 * Converts player obstruction descriptions into measurement obstructions, translating each purpose
 * value one for one.
 */
package com.veltavo.adtech.core.adapters.luna.adui

import com.veltavo.adtech.openmeasurement.module.Obstruction
import com.veltavo.adtech.openmeasurement.module.Obstruction.ObstructionPurpose
import com.veltavo.videoplayer.common.plugin.ads.ssai.SsaiObstruction
import com.veltavo.videoplayer.common.plugin.ads.ssai.SsaiObstruction.Purpose

internal fun toObstructions(obstructions: List<SsaiObstruction>): List<Obstruction> {
    // Only the view's id is kept, so each obstruction is identified by that id rather than by the
    // view itself.
    return obstructions.map { Obstruction(it.view.id, it.purpose.toPurpose()) }
}

fun Purpose.toPurpose(): ObstructionPurpose {
    // The when has no else branch, so a new Purpose value stops compilation until it is mapped.
    return when (this) {
        Purpose.VIDEO_CONTROLS -> ObstructionPurpose.VIDEO_CONTROLS
        Purpose.CLOSE_AD -> ObstructionPurpose.CLOSE_AD
        Purpose.OTHER -> ObstructionPurpose.OTHER
    }
}

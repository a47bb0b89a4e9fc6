/*
 * Implementers pass the type filter in getSeekEvents and supply its cap.
 */
package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.MediaPosition

internal interface SeekTriggerEvent {
    val triggerTimeCap: MediaPosition
}

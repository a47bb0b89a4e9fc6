/*
 * Contract that turns backlog size updates into system log events with empty payloads.
 */
package com.veltavo.olof.dispatcher

import com.veltavo.olof.dispatcher.BacklogUseCase.BacklogUpdate
import com.veltavo.olof.serialization.EmptyPayload
import com.veltavo.olof.system.SystemLog
import io.reactivex.Observable

interface BacklogOutput {
	
	fun Observable<BacklogUpdate>.toUpdates(): Observable<SystemLog<EmptyPayload>>
	
}

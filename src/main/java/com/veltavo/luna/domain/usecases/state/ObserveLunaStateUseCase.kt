/*
 * Forwards the Observable<Unit> from LunaStateMemoryDataSource unchanged. Its items carry no
 * payload, so subscribers learn only that an emission happened.
 */
package com.veltavo.luna.domain.usecases.state

import com.veltavo.luna.data.state.LunaStateMemoryDataSource
import io.reactivex.Observable

class ObserveLunaStateUseCase (private val lunaStateMemoryDataSource: LunaStateMemoryDataSource) {
    fun observeState(): Observable<Unit> {
        return lunaStateMemoryDataSource.observeLunaState()
    }
}

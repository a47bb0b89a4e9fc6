/*
 * Gathers four bootstrap and home-territory use cases behind one object by delegating each
 * interface to the instance passed in, and marks itself initialized as soon as it is built.
 */
package com.veltavo.luna.features

import com.veltavo.luna.domain.usecases.bootstrap.GetBootstrapInfoUseCase
import com.veltavo.luna.domain.usecases.bootstrap.GetHomeTerritoryHintUseCase
import com.veltavo.luna.domain.usecases.bootstrap.GetTerritoryOptionsUseCase
import com.veltavo.luna.domain.usecases.bootstrap.SetHomeTerritoryHintUseCase

/**
 * Provides bootstrap information and home territory functionality.
 */
class BootstrapFeature(
    getBoostrapInfo: GetBootstrapInfoUseCase,
    getHomeTerritoryHint: GetHomeTerritoryHintUseCase,
    setHomeTerritoryHint: SetHomeTerritoryHintUseCase,
    getTerritoryOptions: GetTerritoryOptionsUseCase
) : Feature<Unit>(), GetBootstrapInfoUseCase by getBoostrapInfo,
    GetHomeTerritoryHintUseCase by getHomeTerritoryHint,
    SetHomeTerritoryHintUseCase by setHomeTerritoryHint,
    GetTerritoryOptionsUseCase by getTerritoryOptions {
    /**
     * Because this runs in the constructor, any later initialize or configure call on this object
     * fails the check in Feature.
     */
    init {
        initialize(Unit)
    }
}

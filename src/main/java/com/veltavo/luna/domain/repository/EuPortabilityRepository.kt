package com.veltavo.luna.domain.repository

import com.veltavo.luna.data.login.UserPersistentDataSource
import com.veltavo.luna.domain.models.EuPortabilityState

/**
 * The EU portability check: a user who is abroad in the EU must confirm their home country once.
 */
class EuPortabilityRepository(private val userPersistentDataSource: UserPersistentDataSource) {
    var state: EuPortabilityState? = null
        private set

    /** Whether the check applies to the user now. */
    fun checkEuPortabilityEnabled(): Boolean =
        userPersistentDataSource.currentlyLocatedInEU == true &&
            userPersistentDataSource.currentLocationTerritory != userPersistentDataSource.verifiedHomeTerritory

    fun saveState(newState: EuPortabilityState) {
        state = newState
    }
}

/*
 * Calls the repository's EU portability check once, while each instance is constructed, and
 * discards whatever it returns.
 */
package com.veltavo.luna.domain.usecases.subscriptions

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.domain.repository.EuPortabilityRepository

class EuPortabilityChecker (
    sonicRepository: LunaSonicRepository,
    euPortabilityRepository: EuPortabilityRepository
) {
    init{
        euPortabilityRepository.checkEuPortabilityEnabled()
    }
}

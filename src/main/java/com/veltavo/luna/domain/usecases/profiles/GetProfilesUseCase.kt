/*
 * Holds a LunaSonicRepository that is passed in through the constructor and kept private.
 */
package com.veltavo.luna.domain.usecases.profiles

import com.veltavo.luna.data.LunaSonicRepository

class GetProfilesUseCase(
    private val repository: LunaSonicRepository
)

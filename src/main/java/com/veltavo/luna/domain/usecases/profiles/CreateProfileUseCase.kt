/*
 * Holds a LunaSonicRepository, passed in through the constructor as a private field.
 */
package com.veltavo.luna.domain.usecases.profiles

import com.veltavo.luna.data.LunaSonicRepository

class CreateProfileUseCase(
    private val repository: LunaSonicRepository
)

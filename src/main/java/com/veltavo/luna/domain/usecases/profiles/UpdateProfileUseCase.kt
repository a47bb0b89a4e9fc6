/*
 * Keeps a single LunaSonicRepository, received through the constructor as a private field.
 */
package com.veltavo.luna.domain.usecases.profiles

import com.veltavo.luna.data.LunaSonicRepository

class UpdateProfileUseCase(
    private val repository: LunaSonicRepository
)

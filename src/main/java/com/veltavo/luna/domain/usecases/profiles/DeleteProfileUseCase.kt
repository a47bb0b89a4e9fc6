/*
 * Keeps one LunaSonicRepository, injected through the constructor as a private field.
 */
package com.veltavo.luna.domain.usecases.profiles

import com.veltavo.luna.data.LunaSonicRepository

class DeleteProfileUseCase(
    private val repository: LunaSonicRepository
)

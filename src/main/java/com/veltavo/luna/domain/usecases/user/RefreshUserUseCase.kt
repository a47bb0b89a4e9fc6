/*
 * Takes the remote repository as its only constructor argument and declares nothing else.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.LunaSonicRepository

class RefreshUserUseCase(
    sonicRepository: LunaSonicRepository,

)

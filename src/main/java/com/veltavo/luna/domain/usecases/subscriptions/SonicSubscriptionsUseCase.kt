/*
 * Implements GetUserSubscriptionsUseCase and is built from the remote repository.
 */
package com.veltavo.luna.domain.usecases.subscriptions

import com.veltavo.luna.data.LunaSonicRepository

class SonicSubscriptionsUseCase(
    sonicRepository: LunaSonicRepository
) : GetUserSubscriptionsUseCase

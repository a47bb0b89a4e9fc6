/*
 * Takes the remote repository and exposes the entitlement check use case as a public property.
 */
package com.veltavo.luna.domain.usecases.subscriptions

import com.veltavo.luna.data.LunaSonicRepository

class SubscriptionUseCases(
    sonicRepository: LunaSonicRepository,
    val checkUserEntitlementsUseCase: CheckUserEntitlementsUseCase,
)

/*
 * Implements UserSubscriptionsUseCase and keeps the subscriptions use case it receives as a
 * private property.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.login.UserPersistentDataSource
import com.veltavo.luna.domain.usecases.subscriptions.GetUserSubscriptionsUseCase

class UserSubscriptionsUseCaseImpl(
    userPersistentDataSource: UserPersistentDataSource,
    private val getUserSubscriptionsUseCase: GetUserSubscriptionsUseCase
) : UserSubscriptionsUseCase

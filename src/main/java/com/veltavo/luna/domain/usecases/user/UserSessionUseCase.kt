/*
 * Takes the user persistent data source as its only constructor argument.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.login.UserPersistentDataSource

class UserSessionUseCase(
    userPersistentDataSource: UserPersistentDataSource

)

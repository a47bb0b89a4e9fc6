/*
 * Implements UserSessionStarter and is constructed with the remote repository and the user
 * persistent data source.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.login.UserPersistentDataSource

class UserSessionStarterImpl(
    sonicRepository: LunaSonicRepository,
    userPersistentDataSource: UserPersistentDataSource,

) : UserSessionStarter

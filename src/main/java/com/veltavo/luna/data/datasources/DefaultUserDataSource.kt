/*
 * Holds the current user in memory only, as an Option that saveUser fills and clearUser resets to
 * None.
 */
package com.veltavo.luna.data.datasources

import arrow.core.None
import arrow.core.Option
import arrow.core.some
import com.veltavo.luna.domain.models.UserModel

class DefaultUserDataSource : UserDataSource {

    private var localUser: Option<UserModel> = None

    override fun saveUser(user: UserModel) {
        localUser = user.some()
    }

    override fun clearUser() {
        localUser = None
    }
}

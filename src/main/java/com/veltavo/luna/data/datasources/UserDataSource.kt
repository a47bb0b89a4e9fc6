/*
 * Declares how a data source saves and clears the current user.
 */
package com.veltavo.luna.data.datasources

import com.veltavo.luna.domain.models.UserModel

interface UserDataSource {
    fun saveUser(user: UserModel)

    fun clearUser()
}

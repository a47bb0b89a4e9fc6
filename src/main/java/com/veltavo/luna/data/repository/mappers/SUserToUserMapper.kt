/*
 * Maps an API user to the domain user, turning missing text into empty strings and products into a
 * set.
 */
package com.veltavo.luna.data.repository.mappers

import com.veltavo.luna.domain.models.UserModel
import com.veltavo.sonicclient.model.SUser

class SUserToUserMapper {
    fun map(user: SUser): UserModel = UserModel(
        id = user.id.orEmpty(),
        userName = user.username.orEmpty(),
        selectedProfileId = user.selectedProfileId.orEmpty(),
        products = user.products.orEmpty().toSet()
    )
}

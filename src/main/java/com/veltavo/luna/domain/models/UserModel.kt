package com.veltavo.luna.domain.models

/**
 * The signed-in user's account.
 */
data class UserModel(
    val id: String,
    val userName: String,
    val selectedProfileId: String,
    val products: Set<String>
)

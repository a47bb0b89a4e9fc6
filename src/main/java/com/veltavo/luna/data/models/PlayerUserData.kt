package com.veltavo.luna.data.models

/**
 * The player data kept for a profile, which is its [PlayerUserAttributes].
 */
typealias PlayerUserData = PlayerUserAttributes

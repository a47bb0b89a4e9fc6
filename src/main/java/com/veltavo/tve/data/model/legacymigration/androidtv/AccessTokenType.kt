package com.veltavo.tve.data.model.legacymigration.androidtv

/**
 * Indicates what type of access token is being stored.
 */
enum class AccessTokenType {
    /**
     * A type that has not yet been defined
     */
    None,

    /**
     * Typical anon token
     */
    AnonToken,

    /**
     * Typical auth token
     */
    AuthToken
}

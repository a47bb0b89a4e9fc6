package com.veltavo.tve.legacymigration.providers

/**
 * Supplies the sign-in left behind by the app's earlier version, for moving it to this one.
 */
interface LegacyMigrationProvider {
    /**
     * The legacy cookie when [authorize] is true and a migration is pending, else "".
     */
    fun fetchLegacyCookie(authorize: Boolean): String

    fun getLegacyToken(authorize: Boolean): String = fetchLegacyCookie(authorize)
}

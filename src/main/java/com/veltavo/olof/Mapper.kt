package com.veltavo.olof

/**
 * Derives one envelope field from a log.
 */
interface Mapper<in A, out B> {
    fun map(value: A): B?
}

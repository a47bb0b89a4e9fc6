package com.veltavo.tve.utils

/**
 * Builds an object from the arguments of the holder being created.
 */
fun interface ArgumentFactory<A, T> {
    fun create(arguments: A): T
}

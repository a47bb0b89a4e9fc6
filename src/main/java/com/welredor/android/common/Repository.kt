package com.welredor.android.common

/**
 * Keeps one value; storing null clears it.
 */
interface Repository<T> {
    fun store(value: T?)

    fun get(): T?
}

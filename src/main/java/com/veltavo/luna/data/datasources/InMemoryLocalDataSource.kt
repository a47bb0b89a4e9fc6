/*
 * Keeps a mutable in-memory list of cached values of any type.
 */
package com.veltavo.luna.data.datasources

class InMemoryLocalDataSource : LocalDataSource {

    private val cachedData = mutableListOf<Any>()
}

package com.veltavo.adtech.core.modules

/**
 * Something that holds subscriptions or resources until it is released.
 */
fun interface Releasable {
    fun release()
}

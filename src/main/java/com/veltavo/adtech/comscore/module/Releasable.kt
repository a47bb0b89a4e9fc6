package com.veltavo.adtech.comscore.module

/**
 * Defines a contract for resources that can be explicitly released/cleaned up.
 *
 * Implementations should ensure that all resources held are properly disposed of when `release()` is
 * called.
 */
fun interface Releasable {
    /**
     * As a fun interface, this can be passed as a lambda.
     */
    fun release()
}

/*
 * PalNonceAdapter forwards these hooks to its latest nonce request.
 */
package com.veltavo.adtech.googlepal.adapter

/**
 * @suppress
 */
interface PalLifecycle {
    fun onStart()
    fun onStop()
}

package com.veltavo.adtech.googlepal.adapter

import io.reactivex.a0

/**
 * @suppress
 */
interface NonceProvider {
    /**
     * Each read gives a new source, so each run requests a fresh nonce.
     */
    val nonce: a0<String>
}

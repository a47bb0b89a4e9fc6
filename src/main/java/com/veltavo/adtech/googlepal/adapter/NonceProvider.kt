/*
 * Exposes a nonce as a Single, so callers receive it asynchronously.
 */
package com.veltavo.adtech.googlepal.adapter

import io.reactivex.Single

/**
 * @suppress
 */
interface NonceProvider {
    val nonce: Single<String>
}

/*
 * Errors the nonce Single emits: no loader held, no nonce returned, or a wrapped failure from the
 * nonce request.
 */
package com.veltavo.adtech.googlepal.adapter

/**
 * @suppress
 */
sealed class NonceException(cause: Throwable) : Exception(cause) {
    data class NullNonce(
        override val cause: Throwable = Throwable("generated nonce is null")
    ) : NonceException(cause)

    data class NullNonceLoader(
        override val cause: Throwable = Throwable("nonce loader is null, nonce will not be generated")
    ) : NonceException(cause)

    /**
     * Carries the exception passed to the request's failure listener.
     */
    data class UnknownError(
        override val cause: Throwable
    ) : NonceException(cause)
}

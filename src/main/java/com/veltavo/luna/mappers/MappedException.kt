/*
 * Root of the error types that ErrorMapper returns for any failure.
 */
package com.veltavo.luna.mappers

open class MappedException(override val message: String?, cause: Throwable?) : Throwable(message, cause)

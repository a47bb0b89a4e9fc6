package com.veltavo.luna.mappers

/**
 * Any other failure of a content API call.
 */
class UnexpectedError(message: String?, cause: Throwable?) : MappedException(message, cause)

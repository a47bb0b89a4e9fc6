package com.veltavo.luna.mappers

import java.io.IOException

/**
 * The content API could not be reached.
 */
class NetworkError(message: String?, cause: IOException?) : MappedException(message, cause)

package com.veltavo.luna.data.models

import java.io.Serializable
import java.util.Date

/**
 * A period in which a video may be watched.
 */
data class Window(val start: Date?, val end: Date?, val packages: List<String> = emptyList()) : Serializable

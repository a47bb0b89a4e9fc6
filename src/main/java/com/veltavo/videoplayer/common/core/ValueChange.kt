package com.veltavo.videoplayer.common.core

/**
 * A new value, and whether the user chose it.
 */
data class ValueChange<T>(val value: T, val fromUser: Boolean)

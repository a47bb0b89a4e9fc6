/*
 * Serializable singleton object with no properties, so it encodes no field data.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
object GooglePal

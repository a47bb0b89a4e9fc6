/*
 * Serializable singleton with no properties, so it carries no data of its own.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
object Brightline

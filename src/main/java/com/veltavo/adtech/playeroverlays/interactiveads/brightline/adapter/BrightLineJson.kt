/*
 * Serializes a BrightLineMessage to a JSON string without null properties, building a new
 * ObjectMapper on each call.
 */
package com.veltavo.adtech.playeroverlays.interactiveads.brightline.adapter

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.ObjectMapper

fun BrightLineMessage.toJson(): String = ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL).writeValueAsString(this)

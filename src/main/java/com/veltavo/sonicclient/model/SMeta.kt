package com.veltavo.sonicclient.model

/**
 * The meta values of a document of the content API, by name.
 */
data class SMeta(val values: Map<String, *>)

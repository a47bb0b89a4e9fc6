package com.veltavo.olof.dispatcher

/**
 * A serialized [GlobalEnvelope] and its priority.
 */
data class Dispatch(
	/** The priority of this dispatch. */
	val priority: Int,
	/** The serialized form of a [GlobalEnvelope]. */
	val serializedGlobalEnvelope: String
)

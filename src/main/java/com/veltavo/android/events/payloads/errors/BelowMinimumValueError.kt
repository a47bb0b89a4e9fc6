package com.veltavo.android.events.payloads.errors

/**
 * A payload field was given a value below the least it allows.
 */
open class BelowMinimumValueError(field: String, minimum: Number) :
    Error("$field must not be less than $minimum")

package com.veltavo.android.events.payloads.errors

/**
 * A payload field that counts or measures something was given a negative value.
 */
class NegativeValueError(field: String) : BelowMinimumValueError(field, 0)

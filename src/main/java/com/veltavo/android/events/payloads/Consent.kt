package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.interfaces.IConsent

/**
 * A consent category's code and whether the viewer gave it.
 */
class Consent(private val code: String, private val given: Boolean) : IConsent

package com.veltavo.adtech.nielsen.dcr.module

/**
 * The device's Nielsen first-party id, and when it was made.
 */
data class ReportingSession(val id: String, val createdTime: Long)

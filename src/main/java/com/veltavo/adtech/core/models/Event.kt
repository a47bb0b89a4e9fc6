package com.veltavo.adtech.core.models

/**
 * Marks what modules and the coordinator publish.
 */
interface Event

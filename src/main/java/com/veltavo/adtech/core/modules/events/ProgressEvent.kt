package com.veltavo.adtech.core.modules.events

/**
 * A regular report that playback has moved on.
 */
interface ProgressEvent : PositionEvent

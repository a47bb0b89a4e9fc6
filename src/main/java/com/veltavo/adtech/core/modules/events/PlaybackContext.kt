package com.veltavo.adtech.core.modules.events

/**
 * What is playing when an event happens: a stretch of content or an ad of a break.
 */
interface PlaybackContext

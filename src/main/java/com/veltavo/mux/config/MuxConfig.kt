/*
 * Pairs the reported player fields with the view metadata for analytics.
 */
package com.veltavo.mux.config

import com.veltavo.mux.model.MediaMetadata

data class MuxConfig(val playerConfig: PlayerConfig, val metadata: MediaMetadata)

package com.veltavo.mux.config

import com.veltavo.mux.model.MediaMetadata

/**
 * What the Mux plugin reports each view with.
 */
data class MuxConfig(
    val playerConfig: PlayerConfig,
    val metadata: MediaMetadata,
)

package com.veltavo.adtech.playeroverlays

/**
 * Settings of the overlays for the whole process.
 */
object PlayerOverlays {

    interface Config {
        fun isFreeApp(): Boolean
    }

    /**
     * Null until something sets it; readers treat null as the non-free app.
     */
    private var config: Config? = null

    fun getConfig(): Config? = config
}

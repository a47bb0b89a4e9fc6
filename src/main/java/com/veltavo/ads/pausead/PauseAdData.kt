package com.veltavo.ads.pausead

/**
 * The pause ad to show: its image and where a click leads.
 */
data class PauseAdData(val url: String?, val clickThroughUrl: String? = null)

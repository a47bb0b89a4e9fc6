package com.veltavo.ads.click

import androidx.annotation.ColorRes

/**
 * How an ad's click-through is offered: the colours of the learn-more control and whether it is
 * shown and opens the ad's page.
 */
data class AdClickConfig(
    @ColorRes val highlightColor: Int,
    @ColorRes val pressedColor: Int,
    val isLearnMoreEnabled: Boolean,
    val opensClickThrough: Boolean,
)

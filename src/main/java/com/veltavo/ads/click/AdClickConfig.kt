package com.veltavo.ads.click

import androidx.annotation.ColorRes

/**
 * How ad click-throughs open: the toolbar and status bar colours of the page, and whether it opens
 * in the app and whether the player pauses meanwhile.
 */
data class AdClickConfig(
    @ColorRes val toolbarColor: Int,
    @ColorRes val statusBarColor: Int,
    val openInApp: Boolean,
    val pauseOnClick: Boolean
)

package com.veltavo.playerview

/**
 * The player view's XML attributes that the player reads.
 */
data class ResolvedAttributes(val subtitleBottomPadding: Int = 0)

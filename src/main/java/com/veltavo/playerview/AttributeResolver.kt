package com.veltavo.playerview

import android.content.Context
import android.util.AttributeSet

/**
 * Reads a player view's attributes once; later views with the same attribute set reuse them until
 * clear() is called.
 */
object AttributeResolver {
    private var cached: Pair<AttributeSet?, ResolvedAttributes>? = null

    fun resolve(context: Context, attributeSet: AttributeSet?): ResolvedAttributes {
        cached?.takeIf { it.first === attributeSet }?.let { return it.second }
        val padding = context.resources.getDimensionPixelSize(com.veltavo.videoplayer.R.dimen.player_subtitle_bottom_padding)
        return ResolvedAttributes(padding).also { cached = attributeSet to it }
    }

    fun clear() {
        cached = null
    }
}

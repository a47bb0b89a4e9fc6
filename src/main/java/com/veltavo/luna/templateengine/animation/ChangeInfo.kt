package com.veltavo.luna.templateengine.animation

import androidx.recyclerview.widget.RecyclerView

/**
 * A pending change animation: the holders that swap and where the old one moves from and to.
 */
class ChangeInfo(
    var oldHolder: RecyclerView.ViewHolder?,
    var newHolder: RecyclerView.ViewHolder?,
    val fromX: Int,
    val fromY: Int,
    val toX: Int,
    val toY: Int
)

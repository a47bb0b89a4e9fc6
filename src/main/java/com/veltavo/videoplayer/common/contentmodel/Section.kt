package com.veltavo.videoplayer.common.contentmodel

/**
 * A part of an item, such as its intro or recap, from start to end in milliseconds.
 */
data class Section(val start: Long, val end: Long)

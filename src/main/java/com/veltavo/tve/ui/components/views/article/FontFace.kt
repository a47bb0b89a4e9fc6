package com.veltavo.tve.ui.components.views.article

/**
 * A font an article's CSS declares with @font-face: its family name and its file under the
 * assets' font folder.
 */
data class FontFace(val family: String, val fileName: String)

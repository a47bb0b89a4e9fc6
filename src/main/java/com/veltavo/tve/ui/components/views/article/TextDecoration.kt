/*
 * Closed set of text-decoration choices; None maps to CSS none.
 */
package com.veltavo.tve.ui.components.views.article

sealed class TextDecoration {
    object None : TextDecoration() {

    }
}

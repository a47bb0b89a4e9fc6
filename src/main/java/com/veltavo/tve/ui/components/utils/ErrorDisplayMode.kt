/*
 * Ways an error can be shown, each carrying a readable description.
 */
package com.veltavo.tve.ui.components.utils

enum class ErrorDisplayMode(val description: String) {
    FULLSCREEN("Full Screen"),
    NATIVEMESSAGEPOPUP("Native message pop-up"),
    INLINE("Inline error"),
    TOAST("Toast Message");
}

package com.veltavo.tve.ui.components.models

/**
 * The texts an error overlay shows: title, message and the action button's label.
 */
data class ErrorModel(
    val title: String,
    val message: String,
    val buttonText: String,
)

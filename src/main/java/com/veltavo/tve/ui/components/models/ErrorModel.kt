package com.veltavo.tve.ui.components.models

/**
 * The texts an error overlay shows: title, description and the action button's label.
 */
data class ErrorModel(
    val title: String,
    val description: String,
    val ctaText: String,
)

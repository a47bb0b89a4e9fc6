package com.veltavo.tve.ui.components.models

// The title is accepted but not kept.
class BannerMessage(
    title: String,
    val body: String,
    val type: BannerType
) {
    /**
     * Sealed, so a when over BannerType needs no else branch, and each object is one shared
     * instance.
     */
    sealed class BannerType {
        object Info : BannerType()
        object Warning : BannerType()
    }
}

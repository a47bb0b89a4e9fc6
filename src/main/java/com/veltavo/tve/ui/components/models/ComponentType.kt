package com.veltavo.tve.ui.components.models

/**
 * The kind of page a toolbar is on, which decides how channel playback is offered.
 */
enum class ComponentType {
    PageFeature,
    HLS,
    LINEAR
}

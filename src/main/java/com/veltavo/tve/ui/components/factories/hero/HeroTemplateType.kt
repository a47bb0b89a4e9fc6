/*
 * Maps hero template labels to types; fromId ignores case and returns null for unknown labels.
 */
package com.veltavo.tve.ui.components.factories.hero

enum class HeroTemplateType(val label: String) {
    CAROUSEL("carousel"),
    STANDARD("standard"),
    TERTIARY("tertiary");

    companion object {
        fun fromId(id: String): HeroTemplateType? {
            return values().firstOrNull { it.label.equals(id, true) }
        }
    }
}

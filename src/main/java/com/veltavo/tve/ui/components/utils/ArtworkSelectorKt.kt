/*
 * Extension helpers on Artwork lists return the first entry whose kind equals a requested id,
 * ignoring case. The nullable-list wrappers each fix one kind string and return null when the list
 * itself is null.
 */
package com.veltavo.tve.ui.components.utils

import com.veltavo.luna.data.models.Artwork

// Helper functions for finding specific artwork types by kind

fun List<Artwork>.findArtworkByKind(kindId: String): Artwork? {
    // An artwork with a null kind never matches. If no entry matches, the result is null.
    return this.firstOrNull { it.kind?.equals(kindId, ignoreCase = true) == true }
}

// Convenience functions for common artwork kinds

fun List<Artwork>?.findDefaultArtwork(): Artwork? =
    this?.findArtworkByKind("default")

fun List<Artwork>?.findCoverArtwork(): Artwork? =
    this?.findArtworkByKind("cover_artwork")

fun List<Artwork>?.findLogo(): Artwork? =
    this?.findArtworkByKind("logo")

fun List<Artwork>?.findLogoGrayscale(): Artwork? =
    this?.findArtworkByKind("logo_grayscale")

fun List<Artwork>?.findLogoAttribution(): Artwork? =
    this?.findArtworkByKind("logo_attribution")

fun List<Artwork>?.findAlternateArtwork(): Artwork? =
    this?.findArtworkByKind("alternate")

/**
 * Looks up "logo_grayscale", then falls back to the first element of any kind. An empty list
 * yields null.
 */
fun List<Artwork>?.findLogoOrFirst(): Artwork? =
    this?.findArtworkByKind("logo_grayscale") ?: this?.firstOrNull()

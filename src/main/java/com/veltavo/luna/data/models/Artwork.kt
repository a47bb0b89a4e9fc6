package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SImage
import java.io.Serializable

/**
 * An image of a piece of content. [kind] tells which image it is ("default", "logo",
 * "cover_artwork" ...), [url] is where it is served from.
 */
data class Artwork(
    val sources: List<String>?,
    val badges: List<Badge>?,
    val textures: List<String>?,
    val thumbnailUrl: String?,
    val alt: String?,
    val url: String?,
    val mediaSource: String?,
    val blurhash: String?,
    val templateUrl: String?,
    val link: String?,
    val kind: String? = null,
    val title: String? = null,
    val description: String? = null
) : Serializable {

    val imageUrl: String? get() = url

    companion object {
        /**
         * A null image gives null.
         */
        fun fromArtwork(image: SImage?): Artwork? = image?.let {
            Artwork(
                sources = null,
                badges = null,
                textures = null,
                thumbnailUrl = null,
                alt = it.title,
                url = it.src,
                mediaSource = null,
                blurhash = null,
                templateUrl = it.src,
                link = null,
                kind = it.kind,
                title = it.title,
                description = null
            )
        }

        fun fromArtworks(images: List<SImage>?): List<Artwork> = images.orEmpty().mapNotNull { fromArtwork(it) }
    }
}

/*
 * Models a channel as a Serializable and Parcelable brand, built either from a content API
 * SChannel or from a bare name. Equality and hashing use only id and alias, so two brands with the
 * same pair are equal whatever their other fields hold. Parcelling writes the whole object as one
 * Serializable and CREATOR reads it back the same way, so every field must stay Serializable. The
 * two singleton objects resolve back to themselves when deserialized, so identity checks against
 * them keep working.
 */
package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SChannel
import java.io.Serializable

/**
 * A channel (network) that content belongs to and that may carry a live stream. [Streaming] and
 * [Broadcast] stand for the two kinds of brand whose videos resume where the user left off.
 */
open class Brand(
    val id: String?,
    val alias: String?,
    val analyticsId: String?,
    val name: String?,
    val logoUrl: String,
    val isAvailable: Boolean,
    val images: List<Artwork>,
    val badges: List<Badge>,
    val route: EpisodeItem?,
    val isFavorite: Boolean,
    val isAccessible: Boolean,
    val networkIds: List<String>,
    val packages: List<ContentPackage>,
    val availabilityWindows: List<Window>,
    val description: String,
    val stream: String? = null,
    val live: Boolean? = null,
    val isVodAffiliate: Boolean = false,
    val link: Link? = null
) : Serializable, android.os.Parcelable {

    val artworks: List<Artwork> get() = images

    /**
     * A null live counts as not live.
     */
    val isLive: Boolean get() = live == true

    /**
     * A brand is enabled only when it is both available and accessible.
     */
    val isEnabled: Boolean get() = isAvailable && isAccessible

    object Streaming : Brand("streaming", "streaming", null, "streaming", "", true, emptyList(), emptyList(), null, false, true, emptyList(), emptyList(), emptyList(), "") {
        /**
         * Java deserialization calls readResolve, so an unparcelled or deserialized copy becomes
         * this same object rather than a second instance.
         */
        private fun readResolve(): Any = Streaming
    }

    object Broadcast : Brand("broadcast", "broadcast", null, "broadcast", "", true, emptyList(), emptyList(), null, false, true, emptyList(), emptyList(), emptyList(), "") {
        private fun readResolve(): Any = Broadcast
    }

    /**
     * Compares id and alias only; a brand made by from(name) has a null id, so two such brands are
     * equal whenever their names match.
     */
    override fun equals(other: Any?): Boolean = other is Brand && other.id == id && other.alias == alias

    /**
     * Hashes the same two fields that equals compares, so equal brands give equal hashes.
     */
    override fun hashCode(): Int = listOf(id, alias).hashCode()

    override fun toString(): String = "Brand(id=$id, name=$name)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        // The whole object goes into the parcel as one Serializable, and flags are not used.
        dest.writeSerializable(this)
    }

    companion object {
        /**
         * "streaming" and "broadcast", in any case, give the shared objects; any other name gives a
         * plain brand of that name.
         */
        fun from(name: String): Brand = when (name.lowercase()) {
            "streaming" -> Streaming
            "broadcast" -> Broadcast
            else -> Brand(null, name, null, name, "", true, emptyList(), emptyList(), null, false, true, emptyList(), emptyList(), emptyList(), "")
        }

        /**
         * For a channel whose images include one of kind logo, logoUrl is that image's URL, and
         * with no logo image it is empty. analyticsId and networkIds both reuse the channel id,
         * and a null id gives an empty network list.
         */
        fun from(channel: SChannel): Brand {
            val images = Artwork.fromArtworks(channel.images)
            return Brand(
                id = channel.id,
                alias = channel.alternateId,
                analyticsId = channel.id,
                name = channel.name,
                logoUrl = images.firstOrNull { it.kind == "logo" }?.url.orEmpty(),
                isAvailable = true,
                images = images,
                badges = emptyList(),
                route = null,
                isFavorite = false,
                isAccessible = true,
                networkIds = listOfNotNull(channel.id),
                packages = emptyList(),
                availabilityWindows = emptyList(),
                description = channel.description.orEmpty(),
                stream = null,
                live = channel.hasLiveStream
            )
        }

        fun fromChannel(channel: SChannel?): Brand? = channel?.let { from(it) }

        @JvmField
        val CREATOR = object : android.os.Parcelable.Creator<Brand> {
            // Casts the object it reads back to Brand, which holds because writeToParcel writes
            // the Brand itself.
            override fun createFromParcel(source: android.os.Parcel): Brand = source.readSerializable() as Brand
            override fun newArray(size: Int): Array<Brand?> = arrayOfNulls(size)
        }
    }
}

/*
 * Holds everything an item info dialog shows and acts on, and passes it between Android components
 * as a Parcelable. The read-only properties derive display and action flags from the raw
 * constructor fields, so callers never combine the raw fields themselves. writeToParcel and
 * CREATOR.createFromParcel must stay in lockstep. The parcel stores values by position only, so
 * adding, removing or reordering a parameter means changing both methods at the same point in the
 * sequence.
 */
package com.veltavo.tve.presentation.dialogs

import android.os.Parcel
import android.os.Parcelable
import com.veltavo.luna.data.models.Brand
import com.veltavo.luna.data.models.FavoriteType
import com.veltavo.tve.ui.components.views.MyListButton
import com.welrevel.watcher.R

/**
 * createFromParcel calls this constructor positionally, so the parameter order here must match the
 * order in which writeToParcel writes the values.
 */
data class ItemInfoDialogModel(
    val id: String?,
    val episode: String = "",
    val title: String?,
    val duration: String = "",
    val rating: String = "",
    val airTime: String = "",
    val description: String,
    val routeUrl: String,
    val isFavorite: Boolean,
    val favoriteType: FavoriteType = FavoriteType.EPISODE,
    val buttonLabelResourceId: Int = R.string.watch_now,
    val buttonDrawable: Int? = R.drawable.ic_play_white,
    val shouldUpdateUI: Boolean = true,
    val alternateItemId: String? = null,
    val removedFavoriteSuccessListener: MyListButton.SuccessCallback? = null,
    val channel: Brand? = null,
    val collectionId: String? = null,
    val universalId: String? = null,
    val parentCollectionId: String? = null,
    val alias: String? = null,
    val isPersonalized: Boolean = false,
    val networkLogo: String = "",
    val longDescription: String?,
    val isLive: Boolean = false,
    val isPlaybackAllowed: Boolean = false,
    val shouldDismissDialogue: Boolean = false,
    val shouldHandleCtaClick: Boolean = false,
    val fragmentListenerRequestKey: String = "",
    val isListing: Boolean = false
) : Parcelable {

    /**
     * "0m" counts as no duration, the same as an empty string: "45m" gives true, while "0m" and ""
     * give false.
     */
    val hasDuration
        get() = duration != "0m" && duration.isNotEmpty()
    /**
     * Uses longDescription whenever it is non-null and non-empty, and falls back to the required
     * description otherwise.
     */
    val displayDescription
        get() = if (longDescription.isNullOrEmpty()) description else longDescription
    /**
     * Needs both a non-empty id and hasRouteUrl, so a listing is never playable even when it has
     * an id and a route.
     */
    val isPlayable
        get() = !id.isNullOrEmpty() && hasRouteUrl
    /**
     * A listing always reports no route, even when routeUrl is filled in.
     */
    val hasRouteUrl
        get() = (!isListing && routeUrl.isNotEmpty())
    /**
     * isPlayable already requires hasRouteUrl, so this is true exactly when hasRouteUrl is true.
     */
    val hasAction
        get() = isPlayable || hasRouteUrl
    val hasEpisode
        get() = episode.isNotEmpty()
    val hasTitle
        get() = !title.isNullOrEmpty()

    /**
     * Booleans are written as 1 or 0 ints and read back as non-zero checks, so each flag takes one
     * int slot in the stream.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(episode)
        dest.writeString(title)
        dest.writeString(duration)
        dest.writeString(rating)
        dest.writeString(airTime)
        dest.writeString(description)
        dest.writeString(routeUrl)
        dest.writeInt(if (isFavorite) 1 else 0)
        dest.writeParcelable(favoriteType, flags)
        dest.writeInt(buttonLabelResourceId)
        // Presence flag, then the value only when present
        dest.writeInt(buttonDrawable?.let { 1 } ?: 0)
        // With no drawable only a single 0 is written; with a drawable, 1 is written and then the
        // resource id, and the reader takes the second int only after a non-zero flag.
        buttonDrawable?.let { dest.writeInt(it) }
        dest.writeInt(if (shouldUpdateUI) 1 else 0)
        dest.writeString(alternateItemId)
        dest.writeValue(removedFavoriteSuccessListener)
        dest.writeParcelable(channel, flags)
        dest.writeString(collectionId)
        dest.writeString(universalId)
        dest.writeString(parentCollectionId)
        dest.writeString(alias)
        dest.writeInt(if (isPersonalized) 1 else 0)
        dest.writeString(networkLogo)
        dest.writeString(longDescription)
        dest.writeInt(if (isLive) 1 else 0)
        dest.writeInt(if (isPlaybackAllowed) 1 else 0)
        dest.writeInt(if (shouldDismissDialogue) 1 else 0)
        dest.writeInt(if (shouldHandleCtaClick) 1 else 0)
        dest.writeString(fragmentListenerRequestKey)
        dest.writeInt(if (isListing) 1 else 0)
    }

    /**
     * Returning 0 declares that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemInfoDialogModel> = object : Parcelable.Creator<ItemInfoDialogModel> {
            override fun createFromParcel(parcel: Parcel): ItemInfoDialogModel {
                // Reads follow the exact write order. Each !! marks a non-null parameter and
                // throws if the parcel yields null at that slot, as happens when the read and
                // write orders drift apart.
                return ItemInfoDialogModel(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readParcelable<FavoriteType>(ItemInfoDialogModel::class.java.classLoader)!!,
                    parcel.readInt(),
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readValue(ItemInfoDialogModel::class.java.classLoader) as MyListButton.SuccessCallback?,
                    parcel.readParcelable<Brand>(ItemInfoDialogModel::class.java.classLoader),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )
            }

            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // requires.
            override fun newArray(size: Int): Array<ItemInfoDialogModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}

package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.EventType
import com.google.gson.annotations.SerializedName

/**
 * A screen the viewer came to: how long its content took to load and to paint (ms), and where
 * the viewer came from.
 */
class BrowsePayload(
    var action: ActionType,
    var screenName: String,
    var screenURI: String,
    var contentLoadTime: Long,
    var screenPaintTime: Long
) : DiscoveryPayload() {

    enum class ActionType {
        @SerializedName("view")
        VIEW
    }

    var screenType: String? = null
    var referringScreenName: String? = null
    var referringScreenLocation: String? = null
    var referringScreenURI: String? = null
    var referringElement: String? = null
    var referringLinkText: String? = null
    var referringLocationPosition: Int? = null
    var siteBuilderId: String? = null
    var referringSearchTerm: String? = null
    var referringSiteBuilderId: String? = null
    var collectionId: String? = null
    var universalId: String? = null
    var contentType: String? = null
    var contentId: String? = null

    override fun getType(): EventType = EventType.BROWSE
}

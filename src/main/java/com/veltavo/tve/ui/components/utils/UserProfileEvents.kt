/*
 * Sends My List changes to the discovery event tracker. The tracker is injected lazily through
 * Koin. Each MyListEvent fixes one action type, and send() builds a MyList payload from its
 * arguments.
 */
package com.veltavo.tve.ui.components.utils

import com.veltavo.android.events.payloads.UserProfilePayload
import com.veltavo.android.events.payloads.base.UserProfilePayloadBase
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Reports changes the user makes to their profile, such as their My List.
 */
class UserProfileEvents : KoinComponent {

    /**
     * This is resolved from Koin on first access, so Koin must be started before the first send.
     */
    private val tracker: DiscoveryEventTracker by inject()

    /**
     * An inner class, so every instance reports through the tracker of the enclosing
     * UserProfileEvents.
     */
    inner class MyListEvent(private val actionType: UserProfilePayloadBase.ActionType) {
        // A null contentName is sent as an empty string.
        fun send(contentId: String, contentName: String?, contentType: String, assetLevel: UserProfilePayload.MyList.AssetLevel) {
            tracker.trackEvent(
                UserProfilePayload.MyList(
                    action = actionType,
                    contentId = contentId,
                    contentName = contentName.orEmpty(),
                    contentType = contentType,
                    assetLevel = assetLevel,
                )
            )
        }
    }
}

/*
 * Lists the JSON:API resource classes of the content API, in the array form that
 * BaseSonicClient.getInterceptorClasses returns.
 */
package com.veltavo.sonicclient

import com.veltavo.sonicclient.model.SChannel
import com.veltavo.sonicclient.model.SChannelPlaybackV3
import com.veltavo.sonicclient.model.SCollection
import com.veltavo.sonicclient.model.SCollectionItem
import com.veltavo.sonicclient.model.SComponent
import com.veltavo.sonicclient.model.SConfig
import com.veltavo.sonicclient.model.SImage
import com.veltavo.sonicclient.model.SLink
import com.veltavo.sonicclient.model.SPage
import com.veltavo.sonicclient.model.SPartnerAttributes
import com.veltavo.sonicclient.model.SPlaybackReport
import com.veltavo.sonicclient.model.SProfile
import com.veltavo.sonicclient.model.SRealm
import com.veltavo.sonicclient.model.SRoute
import com.veltavo.sonicclient.model.SShow
import com.veltavo.sonicclient.model.SToken
import com.veltavo.sonicclient.model.SUser
import com.veltavo.sonicclient.model.SUserEntitlementsSummary
import com.veltavo.sonicclient.model.SUserPlayerAttributes
import com.veltavo.sonicclient.model.SUserPlayerAttributesV2
import com.veltavo.sonicclient.model.SUserPlayerAttributesV2Update
import com.veltavo.sonicclient.model.SVideo
import com.veltavo.sonicclient.model.SVideoPlaybackV3

/**
 * The resource types of the content API's JSON:API documents, which the client's converter reads
 * and writes.
 */
object SessionRecord {
    /**
     * The converter is given only these classes, so any resource type that a response or request
     * body uses has to be listed here. Types missing from the list, such as SVideoPlaybackInfo,
     * fall through to the Gson converter. A new array is built on each call.
     */
    fun interceptorClasses(): Array<Class<*>?> = arrayOf(
        SConfig::class.java,
        SRealm::class.java,
        SPage::class.java,
        SRoute::class.java,
        SLink::class.java,
        SCollection::class.java,
        SCollectionItem::class.java,
        SComponent::class.java,
        SImage::class.java,
        SVideo::class.java,
        SShow::class.java,
        SChannel::class.java,
        SToken::class.java,
        SUser::class.java,
        SProfile::class.java,
        SPartnerAttributes::class.java,
        SUserEntitlementsSummary::class.java,
        SUserPlayerAttributes::class.java,
        SUserPlayerAttributesV2::class.java,
        SUserPlayerAttributesV2Update::class.java,
        SVideoPlaybackV3::class.java,
        SChannelPlaybackV3::class.java,
        SPlaybackReport::class.java
    )
}

/*
 * Converts deserialized ad-server payloads (ad breaks, linear and non-linear ads, companions,
 * verifications and timed-metadata messages) into core and domain ad models. toAdBreak is the main
 * path: it works out each ad's start offset and hands every ad to toLinearAd, which calls
 * toAdMetadata, toLinearEvents, toCompanion, toVerification and mapAdType. The mapper keeps no
 * state, so its methods can be called in any order. Missing impression and completion lists in the
 * input become empty lists.
 */
package com.veltavo.adtech.adsparx.adapter.vendormodels

import com.veltavo.adtech.adsparx.domain.AdSparxEvent
import com.veltavo.adtech.common.MediaUrl
import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.models.ads.NonLinearAd

class AdModelMapper {

    /**
     * Only the exact string "FILLER" gives FILLER; null, "filler" or any other value gives AD.
     */
    fun mapAdType(adType: String?): LinearAd.AdType {
        return if (adType == "FILLER") {
            LinearAd.AdType.FILLER
        } else {
            LinearAd.AdType.AD
        }
    }

    /**
     * Only "pre" and "post" match exactly; any other string, such as "PRE" or "mid", falls through
     * to MIDROLL.
     */
    fun mapBreakPosition(position: String): AdBreak.AdBreakPosition {
        return when (position) {
            "pre" -> AdBreak.AdBreakPosition.PREROLL
            "post" -> AdBreak.AdBreakPosition.POSTROLL
            else -> AdBreak.AdBreakPosition.MIDROLL
        }
    }

    fun toAdMetadata(metadata: DeserializedAdMetadata): Ad.AdMetadata {
        return Ad.AdMetadata(
            adId = metadata.adId,
            creativeId = metadata.creativeId,
            creativeName = metadata.creativeName,
            campaignId = metadata.campaignId,
            copyCode = metadata.copyCode,
            adSystem = metadata.adSystem,
            adSource = metadata.adSource
        )
    }

    fun toBreakEvents(events: DeserializedAdBreak.Events) = AdBreak.BreakEvents(
        impressions = events.impressions ?: emptyList(),
        complete = events.complete ?: emptyList()
    )

    /**
     * When breakStart is passed it replaces the break's own timeOffset as the position of the
     * first ad and of the break.
     */
    fun toAdBreak(dab: DeserializedAdBreak, breakStart: MediaPosition? = null): AdBreak {
        val breakStartVal = breakStart ?: MediaPosition(dab.timeOffset)
        // Each ad starts where the previous one ended, beginning at the break start.
        val offsets = if (dab.ads.isEmpty()) {
            listOf(breakStartVal)
        } else {
            // Example: a break starting at 100 with ads of duration 15 and 30 gives offsets [100,
            // 115, 145], so the list holds one more entry than there are ads, and the last entry
            // is where the final ad ends.
            buildList(dab.ads.size + 1) {
                var offsetStart = breakStartVal
                add(breakStartVal)
                dab.ads.forEach { ad ->
                    offsetStart = offsetStart + Duration(ad.duration)
                    add(offsetStart)
                }
            }
        }
        // zip stops at the shorter list, so the trailing end offset is dropped and each ad is
        // paired with its own start offset.
        val ads = dab.ads.zip(offsets)
            .map { (ad, offset) -> toLinearAd(ad, offset) }
        // The id falls back from breakId to id and then to the position string.
        return AdBreak(
            id = dab.breakId ?: dab.id ?: dab.position,
            ads = ads,
            duration = Duration(dab.duration),
            timeOffset = breakStartVal,
            position = mapBreakPosition(dab.position),
            placement = dab.position,
            breakEvents = toBreakEvents(dab.events)
        )
    }

    /**
     * Only the "innovid" and "brightline" frameworks are mapped. Innovid needs a static resource
     * of type text/html, BrightLine takes the first resource, and a missing url or any other
     * framework yields null.
     */
    fun toCompanion(companion: DeserializedAdCompanion): LinearAd.Companion? {
        return when (companion.apiFramework) {
            "innovid" -> companion.staticResources
                ?.firstOrNull { it.creativeType == "text/html" }
                ?.url
                ?.let { url -> LinearAd.Companion.Innovid(url) }
            "brightline" -> companion.staticResources
                ?.firstOrNull()
                ?.url
                ?.let { url -> LinearAd.Companion.BrightLine(url) }
            else -> null
        }
    }

    fun toLinearEvents(events: DeserializedLinearAd.Events) = LinearAd.Events(
        impressions = events.impressions ?: emptyList(),
        firstQuartiles = events.firstQuartiles ?: emptyList(),
        midpoints = events.midpoints ?: emptyList(),
        thirdQuartiles = events.thirdQuartiles ?: emptyList(),
        completes = events.completes ?: emptyList(),
        clickTrackings = events.clickTrackings
    )

    fun toVerification(verification: DeserializedAdVerification): LinearAd.Verification? {
        // A verification is built only when there is an "omid" resource with a non-null value and
        // browserOptional true, and both vendor and verificationParameters are present. Otherwise
        // it returns null, which toLinearAd drops through mapNotNull.
        return verification.javaScriptResource
            ?.firstOrNull { it.apiFramework == "omid" && it.value != null && it.browserOptional == true }
            ?.value
            ?.let { URL ->
                verification.vendor?.let { vendor ->
                    verification.verificationParameters?.let { VP ->
                        LinearAd.Verification(
                            vendorKey = vendor,
                            verificationScript = URL,
                            verificationParameters = VP
                        )
                    }
                }
            }
    }

    /**
     * Only the first companion is tried, so if it maps to null the ad gets no companion even when
     * a later entry could map. Missing events become an empty LinearAd.Events().
     */
    fun toLinearAd(ad: DeserializedLinearAd, timeOffset: MediaPosition) = LinearAd(
        adId = ad.id,
        adSourceMetadata = ad.adMetadata?.let { toAdMetadata(it) },
        creativeId = ad.creativeId,
        error = ad.error ?: emptyList(),
        events = ad.events?.let { toLinearEvents(it) } ?: LinearAd.Events(),
        adCompanion = ad.companions?.firstOrNull()?.let { toCompanion(it) },
        clickThroughUrl = ad.clickThrough,
        creative = ad.videoId,
        duration = Duration(ad.duration),
        timeOffset = timeOffset,
        title = ad.title,
        type = mapAdType(ad.type),
        verifications = ad.adVerifications?.mapNotNull { toVerification(it) }
    )

    /**
     * The when blocks have no else branch, so adding a constant to either message enum stops this
     * from compiling until the constant is mapped here.
     */
    fun toDomainAdBreak(msgData: DeserializedTimedMetadataMsgData, adBreakStart: SystemTime) =
        AdSparxEvent.DomainAdBreak(
            id = msgData.breakId,
            breakStart = adBreakStart,
            breakEvent = when (msgData.breakEvent) {
                DeserializedTimedMetadataMsgData.BreakEvent.START -> AdSparxEvent.DomainAdBreak.DomainBreakEvent.START
                DeserializedTimedMetadataMsgData.BreakEvent.PROGRESS -> AdSparxEvent.DomainAdBreak.DomainBreakEvent.PROGRESS
                DeserializedTimedMetadataMsgData.BreakEvent.END -> AdSparxEvent.DomainAdBreak.DomainBreakEvent.END
            },
            breakDuration = Duration(msgData.breakDuration),
            dataUrl = MediaUrl(msgData.dataUrl),
            adEvents = msgData
                .adEvents
                .map { event ->
                    AdSparxEvent.DomainAdBreak.DomainAdEvent(
                        event = when (event.event) {
                            DeserializedTimedMetadataMsgData.AdEvent.Event.START -> AdSparxEvent.DomainAdBreak.DomainAdEvent.DomainAdEventType.START
                            DeserializedTimedMetadataMsgData.AdEvent.Event.END -> AdSparxEvent.DomainAdBreak.DomainAdEvent.DomainAdEventType.END
                        },
                        index = event.index,
                        duration = Duration(event.duration)
                    )
                }
        )

    /**
     * id is always null, and creativeUrl comes from the first static resource whose url is not
     * null.
     */
    fun toNonLinearAd(ad: DeserializedNonLinearAd) = NonLinearAd(
        id = null,
        adMetadata = ad.adMetadata?.let { toAdMetadata(it) },
        creativeUrl = ad.staticResources?.firstOrNull { it.url != null }?.url,
        creativeId = ad.creativeId,
        nonLinearEvent = NonLinearAd.NonLinearEvents(
            impressions = ad.events.impressions ?: emptyList(),
            complete = ad.events.completes ?: emptyList()
        ),
        error = ad.error?: emptyList()
    )
}

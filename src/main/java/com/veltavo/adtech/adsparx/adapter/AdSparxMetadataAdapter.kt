/*
 * Converts manifest timed metadata into AdSparx manifest events and publishes them on a subject.
 * The subscription starts in the constructor and is never disposed here. Keys outside the SDK
 * prefix are dropped, the value is decoded from JSON, and its pdt number becomes a timestamp for
 * the mapper.
 */
package com.veltavo.adtech.adsparx.adapter

import com.veltavo.adtech.adsparx.adapter.vendormodels.AdModelMapper as VendorToDomainExt
import com.veltavo.adtech.adsparx.domain.AdSparxManifestEvent
import com.veltavo.adtech.adsparx.domain.ManifestEventSource
import com.veltavo.adtech.common.parseNumber
import com.veltavo.adtech.common.toPdtTimestamp
import com.veltavo.videoplayer.common.metadata.TimedMetadataEvent

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class AdSparxMetadataAdapter(
    manifestEvents: Observable<TimedMetadataEvent>,
) : ManifestEventSource {

    /**
     * As a PublishSubject, it gives late subscribers only the events emitted after they subscribe.
     * Failed payloads arrive as AdSparxParseError items, not as stream errors.
     */
    override val manifestSubject: PublishSubject<AdSparxManifestEvent> = PublishSubject.create<AdSparxManifestEvent>()

    init {
        manifestEvents
            .flatMap { event ->
                Observable.just(event)
                    // Only metadata published by the AdSparx SDK is mapped
                    .filter { it.key.startsWith("com.sparx.sdk") }
                    .map { timedMetadata ->
                        val modelMapper = VendorToDomainExt()

                        // If decoding fails, pdt is not a number, or the mapper gives null, the
                        // elvis fallback emits AdSparxParseError with the raw value. That way the
                        // map never emits null.
                        parse(timedMetadata.value)
                            ?.let { deserializedTimedMetadataMsgData ->
                                parseNumber(deserializedTimedMetadataMsgData.pdt)
                                    ?.let {
                                        modelMapper.toDomainAdBreak(
                                            deserializedTimedMetadataMsgData,
                                            it.toLong().toPdtTimestamp()
                                        )
                                    }
                            } ?: AdSparxManifestEvent.AdSparxParseError(
                            reason = "Unable to Parse Json",
                            payload = timedMetadata.value
                        )
                    }
            }.subscribe(manifestSubject)
    }
}

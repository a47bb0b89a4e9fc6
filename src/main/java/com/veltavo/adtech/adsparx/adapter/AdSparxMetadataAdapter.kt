package com.veltavo.adtech.adsparx.adapter

import com.veltavo.adtech.adsparx.adapter.vendormodels.VendorToDomainExt
import com.veltavo.adtech.adsparx.domain.AdSparxManifestEvent
import com.veltavo.adtech.adsparx.domain.ManifestEventSource
import com.veltavo.adtech.common.parseNumber
import com.veltavo.adtech.common.toPdtTimestamp
import com.veltavo.videoplayer.common.metadata.TimedMetadataEvent

import io.reactivex.Observable
import io.reactivex.rxkotlin.toObservable
import io.reactivex.subjects.b

class AdSparxMetadataAdapter(
    manifestEvents: Observable<TimedMetadataEvent>,
) : ManifestEventSource {

    /**
     * The subject is created before init subscribes it, so it is ready to receive events.
     */
    override val manifestSubject: b<AdSparxManifestEvent> = b.create<AdSparxManifestEvent>()

    init {
        manifestEvents
            .flatMap { event ->
                event.timedMetadata.toObservable()
                    // Only metadata published by the AdSparx SDK is mapped
                    .filter { it.key.startsWith("com.sparx.sdk") }
                    .map { timedMetadata ->
                        val modelMapper = VendorToDomainExt()

                        // A payload that fails to decode and a pdt that is not a number both end
                        // up as the same "Unable to Parse Json" error.
                        parse(timedMetadata.payload)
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
                            payload = timedMetadata.payload
                        )
                    }
            }.subscribe(manifestSubject)
    }
}

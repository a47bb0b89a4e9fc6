/*
 * Builds one stream's DCR payloads from a fixed config, session, loaded metadata and timestamp
 * string. contentPayload and adPayload assemble a DcrPayload from the same parts: a common part,
 * session metadata and content metadata. They differ only in payload type and in the ad metadata.
 * Subclasses may override firstPartyId and contentMetadata. toNielsenPayloads calls the two
 * builders as events arrive.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.core.models.ProgramMetadata
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent
import com.veltavo.adtech.nielsen.dcr.domain.NielsenCommonPayload
import com.veltavo.adtech.nielsen.dcr.domain.NielsenCommonPayloadImpl
import com.veltavo.adtech.nielsen.dcr.domain.NielsenContentMetadataDefaultImpl
import com.veltavo.adtech.nielsen.dcr.domain.NielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.booleanToYN
import com.veltavo.adtech.nielsen.dcr.domain.formatTimestamp
import java.util.Date

/**
 * Builds the Nielsen DCR payloads of one stream, with the metadata its market reports.
 */
abstract class NielsenTracker(
    protected val config: NielsenConfig,
    protected val session: Session,
    protected val metadata: LoadedMetadataEvent,
    protected val currentTimestamp: String
) {
    /**
     * The first-party id the market reports, if it reports one.
     */
    protected open val firstPartyId: String? = null

    /**
     * ad is null for content. currentTimestamp is fixed at construction, so every payload from
     * this tracker carries the same string, while common stamps a fresh Date on each call.
     */
    fun contentPayload(event: NielsenPayload.EventType2, position: MediaPosition): NielsenPayload =
        DcrPayload(
            common(event, NielsenPayload.PayloadType.CONTENT, position),
            sessionMetadata(),
            contentMetadata(metadata.programMetadata),
            null,
            firstPartyId,
            currentTimestamp
        )

    /**
     * The ad's id, or the break's id when the ad has none, becomes the ad asset id. adType is the
     * break's position.
     */
    fun adPayload(event: NielsenPayload.EventType2, position: MediaPosition, ad: LinearAd, adBreak: AdBreak): NielsenPayload =
        DcrPayload(
            common(event, NielsenPayload.PayloadType.AD, position),
            sessionMetadata(),
            contentMetadata(metadata.programMetadata),
            AdMetadata(adBreak.position, ad.adId ?: adBreak.id),
            firstPartyId,
            currentTimestamp
        )

    /**
     * Show and episode names back each other up: with only an episode name, program and title are
     * both that name, and with neither, both are empty. isFullEpisode follows whether the content
     * kind is EPISODE.
     */
    protected open fun contentMetadata(program: ProgramMetadata): NielsenPayload.NielsenContentMetadata =
        NielsenContentMetadataDefaultImpl(
            assetId = metadata.videoId,
            program = program.showName ?: program.episodeName.orEmpty(),
            title = program.episodeName ?: program.showName.orEmpty(),
            length = program.duration,
            airDate = program.airDate?.formatTimestamp().orEmpty(),
            isFullEpisode = booleanToYN(program.videoContentType == ProgramMetadata.ContentKind.EPISODE)
        )

    /**
     * Channel name falls back to the brand, and media code to the app name, when the program lacks
     * them. Every stream type other than VOD counts as live.
     */
    private fun sessionMetadata(): NielsenPayload.NielsenSessionMetadata = SessionMetadata(
        sessionId = session.sessionId,
        channelName = metadata.programMetadata.channelName ?: config.brand,
        isLiveStream = metadata.streamType != StreamType.VOD,
        mediaCode = metadata.programMetadata.channelCallSign ?: config.appName
    )

    /**
     * Each call takes a new Date, so payloads built at different moments differ in time even for
     * the same position.
     */
    private fun common(event: NielsenPayload.EventType2, type: NielsenPayload.PayloadType, position: MediaPosition): NielsenCommonPayload =
        NielsenCommonPayloadImpl(position, event, session.sessionId, type, Date())

    data class SessionMetadata(
        override val sessionId: String,
        override val channelName: String,
        override val isLiveStream: Boolean,
        override val mediaCode: String
    ) : NielsenPayload.NielsenSessionMetadata

    /**
     * assetId here identifies the ad, not the content's video id.
     */
    data class AdMetadata(
        override val adType: AdBreak.AdBreakPosition,
        override val assetId: String
    ) : NielsenPayload.NielsenAdMetadata

    /**
     * One payload: what happened ([event]) at [position] of the content or ad, with the stream's
     * metadata.
     */
    data class DcrPayload(
        private val common: NielsenCommonPayload,
        val session: NielsenPayload.NielsenSessionMetadata,
        val content: NielsenPayload.NielsenContentMetadata,
        val ad: NielsenPayload.NielsenAdMetadata?,
        val firstPartyId: String?,
        val timestamp: String
    ) : NielsenPayload, NielsenCommonPayload by common
}

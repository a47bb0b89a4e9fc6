/*
 * The four model-specific methods differ only in which model fields feed trackImpression and in
 * the fixed container and rail type they pass. The hero carousel and the static hero use their own
 * containers, while links, shows and videos all report under the content grid. trackImpression
 * fills one fresh payload per call and hands it straight to the Koin-injected tracker.
 */
package com.veltavo.tve.ui.components.utils

import com.veltavo.android.events.payloads.InteractionImpressionPayload
import com.veltavo.android.events.payloads.base.InteractionBasePayload
import com.veltavo.android.events.payloads.enums.AccessType
import com.veltavo.luna.data.models.EpisodeItem
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.ui.components.models.HeroModel
import com.veltavo.tve.ui.components.models.LinkModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.models.PosterModel
import com.veltavo.tve.ui.components.models.StaticHeroModel
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Builds [InteractionImpressionPayload]s (created by [payloadProvider]) for UI components and
 * sends them through [DiscoveryEventTracker]. Each model is reported at most once; its
 * impression flag is set before the event is sent.
 *
 * Screen name and screen URI come from [NavigationTracker]; the target URI is derived
 * from the content type and target screen.
 */
class DcrTracker(
    private val payloadProvider: () -> InteractionImpressionPayload = { InteractionImpressionPayload("", "", "", 0) }
) : KoinComponent {

    // Koin resolves this lazily on first access, so the tracker must be resolvable through Koin
    // before the first event is sent.
    private val eventTracker: DiscoveryEventTracker by inject()

    // Listing, live and scheduled-now items count as "channel", and every other video item counts
    // as "video", which selects the show/video branch of buildTargetUri.
    private fun contentTypeOf(item: ListVideoModel): String {
        return if (item.isListing || item.isLive || item.isScheduledNow) "channel" else "video"
    }

    /**
     * Target screen for a video item: the channel's episode title for listings and live items,
     * otherwise the item's URL.
     */
    private fun resolveContentSource(item: ListVideoModel): String {
        return if (item.isListing || item.isLive || item.isScheduledNow) {
            // Only a channel route that is an EpisodeItem.Episode yields a title; a missing
            // channel, a missing route or any other route type gives an empty target.
            item.channel?.route?.let {
                (it as? EpisodeItem.Episode)?.title
            }
                ?: ""
        } else {
            // A plain video with no URL also gives an empty target screen.
            item.url ?: ""
        }
    }

    /**
     * Computes the target URI path. Collections point to the show route followed by the target
     * text, shows and videos use the target screen without its first slash, and anything else
     * is normalized by [NavigationTracker].
     */
    private fun buildTargetUri(pageType: String?, rawTarget: String, deepLink: String): String =
            when (pageType) {
                "collection" -> NavPage.SHOW.route + "/" + deepLink
                "show", "video" -> rawTarget.replaceFirst("/", "")
                else -> NavigationTracker.normalizeScreen(rawTarget)
            }

    /**
     * Tracks a hero carousel impression once per hero; the model's flag is set so the item is
     * not reported again.
     */
    fun trackHeroCarousel(heroModel: HeroModel, position: Int) {
        // A second call with the same model returns here without building a payload.
        if (heroModel.impressionEventSubmitted) return

        // The flag is set before the payload is built, so a failure while building or sending
        // still leaves this hero marked as reported.
        heroModel.impressionEventSubmitted = true

        // The position comes from the caller here, unlike the grid methods, which read it from the
        // model; the target falls back to routeUrl when url is empty.
        trackImpression(
                contentId = heroModel.id,
                position = position,
                locationContainer = ScreenRoute.HEROCAROUSEL.value,
                targetText = heroModel.title ?: "",
                contentType = heroModel.contentType,
                targetScreen =
                        if (heroModel.url.isEmpty()) heroModel.routeUrl else heroModel.url,
                railType = InteractionBasePayload.RailType.AUTO_CAROUSEL,
                network = heroModel.network,
                collectionId = heroModel.collectionId,
                universalId = heroModel.universalId,
                access = if (heroModel.playbackAllowed) AccessType.ACCESSIBLE else AccessType.LOCKED,
                isPersonalized = false,
                collectionName = heroModel.internalName,
                siteBuilderId = heroModel.parentCollectionId ?: ""
        )
    }

    /**
     * Sends an impression event. The location is built as `screen|locationContainer|collectionName`,
     * the screen name and URI come from [NavigationTracker], and the target URI is computed from
     * [contentType] and [targetScreen].
     */
    fun trackImpression(
        contentId: String? = "",
        position: Int? = 0,
        locationContainer: String = "",
        targetText: String = "",
        contentType: String? = null,
        targetScreen: String = "collection",
        railType: InteractionBasePayload.RailType = InteractionBasePayload.RailType.HORIZONTAL_SCROLL,
        network: String? = null,
        collectionId: String? = null,
        universalId: String? = null,
        access: AccessType? = AccessType.ACCESSIBLE,
        isPersonalized: Boolean = false,
        collectionName: String? = "",
        siteBuilderId: String? = ""
    ) {
        // The current path is used twice: as the screen name and as the first segment of the
        // location string.
        val path = NavigationTracker.getCurrentPath()
        // Example: path "home", container "hero-carousel" and a null collection name give
        // "home|hero-carousel|" with a trailing separator.
        val sectionTitle = "$path|$locationContainer|${collectionName ?: ""}"
        // Each call gets its own payload from the provider, so no field values carry over between
        // events.
        val payload = payloadProvider()
        payload.apply {
            this.screenName = path
            this.screenURI = NavigationTracker.getCurrentDeepLink()
            this.contentId = contentId ?: ""
            this.contentType = contentType ?: ""
            this.location = sectionTitle
            this.targetText = targetText
            this.locationPosition = position ?: 0
            // The universal id is overwritten only when NavigationTracker.selectForShow returns a
            // value for this content type; otherwise the payload keeps whatever the provider put
            // there.
            NavigationTracker.selectForShow(contentType, universalId)?.let {
                this.universalId = it
            }
            // A null collection id, network or access leaves the provider's value in place instead
            // of clearing it.
            collectionId?.let { this.collectionId = it }
            network?.let { this.network = it }
            access?.let { this.access = it }
            this.setRailType(railType)
            this.setPersonalized(isPersonalized)
            this.setSiteBuilderId(siteBuilderId ?: "")
            this.targetText = targetText
            // The content type acts as the page type here. Example: contentType "show" with
            // targetScreen "/shows/abc" gives "shows/abc" before deep-link building; "link",
            // "channel" and null types go through normalizeScreen; "collection" appends the target
            // text to the show route.
            this.targetURI = NavigationTracker.buildDeepLink(buildTargetUri(contentType, targetScreen, targetText))
        }
        // The payload is handed to the tracker only after every field has been set.
        eventTracker.trackEvent(payload)
    }

    fun trackLinkImpression(linkModel: LinkModel) {
        if (linkModel.isImpressionEventSubmitted) return
        linkModel.isImpressionEventSubmitted = true
        // Links report under the content grid with content type "link"; the link text wins over
        // the title when present, and a missing URL becomes an empty target screen.
        trackImpression(
                contentId = linkModel.id,
                position = linkModel.position,
                locationContainer = ScreenRoute.CONTENTGRID.value,
                targetText = linkModel.linkText ?: linkModel.title,
                contentType = "link",
                targetScreen = linkModel.url ?: "",
                railType = InteractionBasePayload.RailType.HORIZONTAL_SCROLL,
                network = linkModel.network,
                collectionId = linkModel.collectionId,
                universalId = linkModel.universalId,
                access = if (linkModel.isPlaybackAllowed) AccessType.ACCESSIBLE else AccessType.LOCKED,
                isPersonalized = linkModel.isPersonalized,
                collectionName = linkModel.internalName,
                siteBuilderId = linkModel.parentCollectionId ?: "",
        )
    }

    fun trackShowImpression(showModel: PosterModel) {
        if (showModel.isImpressionEventSubmitted) return
        showModel.isImpressionEventSubmitted = true
        // Shows report under the content grid with content type "show", and the subtitle, or an
        // empty string, is passed as the target screen.
        trackImpression(
                contentId = showModel.id,
                position = showModel.position,
                locationContainer = ScreenRoute.CONTENTGRID.value,
                targetText = showModel.title,
                contentType = "show",
                targetScreen = showModel.subtitle ?: "",
                railType = InteractionBasePayload.RailType.HORIZONTAL_SCROLL,
                network = showModel.network,
                collectionId = showModel.collectionId,
                universalId = showModel.universalId,
                access = if (showModel.isPlaybackAllowed) AccessType.ACCESSIBLE else AccessType.LOCKED,
                isPersonalized = showModel.isPersonalized,
                collectionName = showModel.internalName,
                siteBuilderId = showModel.parentCollectionId ?: "",
        )
    }

    fun trackVideoImpression(videoModel: ListVideoModel) {
        if (videoModel.impressionEventSubmitted) return
        videoModel.impressionEventSubmitted = true
        // The position is the parent index, and access is locked only when the item is not
        // available to play; content type and target come from the channel/video helpers above.
        trackImpression(
                contentId = videoModel.id,
                position = videoModel.parentIndex,
                locationContainer = ScreenRoute.CONTENTGRID.value,
                targetText = videoModel.title,
                contentType = contentTypeOf(videoModel),
                targetScreen = resolveContentSource(videoModel),
                railType = InteractionBasePayload.RailType.HORIZONTAL_SCROLL,
                network = videoModel.network,
                collectionId = videoModel.collectionId,
                universalId = videoModel.universalId,
                access = if (!videoModel.isAvailableToPlay) AccessType.LOCKED else AccessType.ACCESSIBLE,
                isPersonalized = videoModel.isPersonalized,
                collectionName = videoModel.internalName,
                siteBuilderId = videoModel.parentCollectionId ?: ""
        )
    }

    fun trackHeroImpression(heroModel: StaticHeroModel) {
        if (heroModel.impressionEventSubmitted) return
        heroModel.impressionEventSubmitted = true
        // No position or personalization is passed, so the defaults of 0 and false apply; the
        // static hero rail type and hero container set it apart from the carousel.
        trackImpression(
                contentId = heroModel.id,
                locationContainer = ScreenRoute.HERO.value,
                targetText = heroModel.title ?: "",
                contentType = heroModel.contentType,
                targetScreen = heroModel.url,
                railType = InteractionBasePayload.RailType.STATIC_HERO,
                network = heroModel.network,
                collectionId = heroModel.collectionId,
                universalId = heroModel.universalId,
                access = if (heroModel.playbackAllowed) AccessType.ACCESSIBLE else AccessType.LOCKED,
                collectionName = heroModel.internalName,
                siteBuilderId = heroModel.parentCollectionId ?: ""
        )
    }
}

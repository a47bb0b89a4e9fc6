package com.veltavo.tve.ui.components.utils

import android.content.Context
import com.veltavo.android.events.payloads.InteractionClickPayload
import com.veltavo.android.events.payloads.VideoPlayerPayload
import com.veltavo.android.events.payloads.base.InteractionBasePayload
import com.veltavo.android.events.payloads.enums.AccessType
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.enums.StreamType
import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.presentation.utils.ProgressUtils
import com.veltavo.tve.presentation.utils.isTelevision
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Tracks UI interaction clicks and video start actions for analytics, and keeps the
 * [NavigationTracker] state in sync with the navigation they cause.
 */
@Suppress("TooManyFunctions", "LargeClass")
class InteractionTracker(
    private val payloadProvider: () -> InteractionClickPayload = {
        InteractionClickPayload("", "", "", 0)
    },

    private val videoPlayerInteractor: PlayerEventTracker = PlayerEventTracker(),
) : KoinComponent {

    // The tracker is resolved on the first getEventTracker call, not at construction, so Koin must
    // be started before the first event that reaches it.
    private val eventTrackerLazy = inject<DiscoveryEventTracker>()
    private fun getEventTracker(): DiscoveryEventTracker = eventTrackerLazy.value

    /**
     * Tracks item clicks with automatic screen/location resolution from [CollectionContentItem]. Wrapper
     * around [trackInteractionClick] that extracts parameters from item context.
     */
    @Suppress("LongMethod")
    fun trackItemClick(
        item: CollectionContentItem,
        locationPosition: Int = 0,
        locationContainer: String? = null,
        targetScreen: String = "",
        linkTextOverride: String? = null,
        tag: ControlType? = null,
        locationDetail: String? = null,
        context: Context? = null,
        railType: InteractionBasePayload.RailType? = null,
        contentTypeOverride: String? = null,
        contentIdOverride: String? = null,
    ) {
        val screenName = resolveScreenName(item)
        val resolvedLocationContainer: String = locationContainer ?: screenName
        val resolvedElement: String = tag?.value ?: resolveElement(item)

        // An explicit contentIdOverride always wins. For "ad" content the item id is replaced by
        // an empty string, and otherwise the resolved title is used, which may be null for a live
        // video without a brand id.
        val resolvedContentOd: String? =
            contentIdOverride ?: if (contentTypeOverride == "ad") "" else resolveItemTitle(item)
        val resolvedContentType: String = contentTypeOverride ?: resolveLocationType(item)
        val resolvedLinkText: String = linkTextOverride ?: item.title

        val resolvedAccess = resolveAccessType(item)
        val accessType: AccessType? = resolvedAccess
        trackInteractionClick(
            element = resolvedElement,
            contentId = resolvedContentOd,
            locationPosition = locationPosition,
            locationContainer = resolvedLocationContainer,
            contentType = resolvedContentType,
            targetScreen = targetScreen,
            linkText = resolvedLinkText,
            siteId = resolveSiteId(item),
            access = accessType,
            collectionId = item.collectionId,
            railType = railType,
            locationDetail = locationDetail,
            context = context,
            siteBuilderId = item.siteBuilderId,
        )
    }

    /**
     * Tracks a start click for video and channel items, using the item's id and stream type.
     */
    fun trackPlayerStart(
        element: String,

        item: CollectionContentItem,

    ) {
        if (item.type == ContentType.Video ||
            item.type == ContentType.Channel
        ) {
            videoPlayerInteractor.trackStreamAction(
                mediaId = resolveItemTitle(item),
                streamType = resolveStreamType(item),
                actionName = VideoPlayerPayload.ActionType.START_CLICK,
                playbackType = element.toPlaybackType(),
            )
        }
    }

    /**
     * Tracks a start click for a VOD item identified by its id.
     */
    fun trackVodStart(
        itemId: String,
        element: String,
    ) {
        videoPlayerInteractor.trackStreamAction(
            mediaId = itemId,
            streamType = StreamType.VOD,
            actionName = VideoPlayerPayload.ActionType.START_CLICK,
            playbackType = element.toPlaybackType(),
        )
    }

    fun sendPlayerAction(type: VideoPlayerPayload.ActionType) {
        videoPlayerInteractor.trackVideoAction(type)
    }

    /**
     * Tracks UI interactions with full analytics context.
     */
    @Suppress("LongMethod")
    fun trackInteractionClick(
        element: String,
        contentId: String? = "",
        locationPosition: Int = 0,
        locationContainer: String = "",
        contentType: String? = null,
        targetScreen: String? = null,
        linkText: String = "",
        siteId: String? = null,
        access: AccessType? = null,
        collectionId: String? = null,
        railType: InteractionBasePayload.RailType? = null,
        locationDetail: String? = null,
        personalized: Boolean = false,
        siteBuilderId: String? = null,
        forceTrack: Boolean = false,
        context: Context? = null,
        screenName: String? = null,
        suppressBrowse: Boolean = false,
        shouldTrackEvent: Boolean = false,
    ) {
        // Read before updatePath below, so the payload's screen and location describe the screen
        // where the click happened, not the navigation target.
        val resolvedScreen = NavigationTracker.getCurrentPath()
        // locationDetail is optional, so a null detail still leaves the trailing separator. Screen
        // "home" with container "rail" gives "home|rail|".
        val location = "$resolvedScreen|$locationContainer|${locationDetail.orEmpty()}"
        // Each call gets its own payload from the provider, so the fields set below are per event.
        val payload = payloadProvider()

        // Must run before screenURI is read. On Android TV, with a screenName given, this call
        // also updates the deep link.
        val screenNameToSet = resolveScreenNameOrDefault(context, screenName, resolvedScreen)
        payload.screenName = screenNameToSet

        payload.screenURI = NavigationTracker.getCurrentDeepLink()
        payload.contentId = contentId ?: ""
        payload.location = location
        payload.locationPosition = locationPosition
        payload.element = element
        // Access, originId, collectionId and railType are only set when known, so the payload
        // keeps its own value when they are null.
        if (access != null) payload.access = access
        payload.targetText = linkText

        val originId = NavigationTracker.selectForShow(contentType, siteId)
        if (originId != null) payload.universalId = originId

        if (collectionId != null) {
            payload.collectionId = collectionId
            // The collection id is also kept on the shared event tracker, beyond this single
            // payload.
            getEventTracker().setCollectionId(collectionId)
        }
        if (railType != null) payload.railType = railType
        payload.personalized = personalized
        payload.siteBuilderId = siteBuilderId ?: ""

        // Runs after location was built from the previous path and before trackNavigation consults
        // the path state.
        NavigationTracker.updatePath(locationDetail ?: resolvedScreen)

        val rawTarget =
            when {
                // A null target screen gives a null target, so trackNavigation changes no state
                // and sends no browse view. The one exception is the search screen, below.
                targetScreen == null -> null
                // The channel picker targets its link text instead of a built screen path.
                element == ControlType.CHANNELPICKER.value -> linkText
                else -> buildScreenPath(screen = targetScreen)
            }

        // On the search screen an empty or missing target falls back to the search route, so
        // navigation there is still tracked.
        val targetLocation =
            if (
                resolvedScreen == NavPage.SEARCH.route &&
                rawTarget.isNullOrEmpty()
            ) {
                NavPage.SEARCH.route
            } else {
                rawTarget
            }

        trackNavigation(
            targetLocation = targetLocation,
            targetScreen = targetScreen,
            element = element,
            location = location,
            linkText = linkText,
            contentId = contentId,
            contentType = contentType,
            locationPosition = locationPosition,
            forceTrack = forceTrack,
            siteId = siteId,
            collectionId = collectionId,
            siteBuilderId = siteBuilderId,
            context = context,
            suppressBrowse = suppressBrowse,
        )

        // Computed after trackNavigation because it reads NavigationTracker state that navigation
        // may have just changed.
        payload.targetURI = resolveTargetUri(element, targetScreen, targetLocation)

        if (contentType != null) {
            payload.contentType = contentType
            NavigationTracker.setScreenId(contentType)
        }
        if (resolvedScreen == NavPage.SEARCH.route) {
            // The search term is only attached to clicks made on the search screen.
            NavigationTracker.getBrand()?.let { payload.searchTerm = it }
        }

        getEventTracker().trackEvent(payload, shouldTrackEvent)
    }

    /**
     * Resolves whether the item is accessible or locked; null when the item carries no access
     * information.
     */
    fun resolveAccessType(item: CollectionContentItem): AccessType? =
        when (item.type) {
            // Shows take accessibility from their series brand. A live broadcast video uses its
            // brand's flag, and other videos use the video's own flag. Any missing link yields
            // null.
            ContentType.Show -> item.seriesInfo?.brand?.isAccessible?.toAccessType()

            ContentType.Video ->
                if (item.video?.let { ProgressUtils.isLiveBroadcast(airingInfo = it) } == true) {
                    item.video?.brand?.isAccessible?.toAccessType()
                } else {
                    item.video?.let { it.isPlaybackAllowed.toAccessType() }
                }

            else -> item.brand?.isAccessible?.toAccessType()
        }

    fun resolveScreenName(item: CollectionContentItem): String =
        when (item.type) {
            ContentType.Channel -> ScreenRoute.NETWORKS.value
            else -> ScreenRoute.CONTENTGRID.value
        }

    fun resolveElement(item: CollectionContentItem): String =
        when (item.type) {
            ContentType.Show -> ControlType.SHOWS.value
            ContentType.Link -> ControlType.LINK.value
            else -> ControlType.EPISODEDETAILS.value
        }

    fun resolveLocationType(item: CollectionContentItem): String =
        when (item.type) {
            ContentType.Show -> "show"

            // A live broadcast video is reported as "channel", the same as a channel item.
            ContentType.Video ->
                if (item.video?.let { ProgressUtils.isLiveBroadcast(airingInfo = it) } == true) {
                    "channel"
                } else {
                    "video"
                }

            ContentType.Channel -> "channel"

            ContentType.Link -> "link"

            else -> "collection"
        }

    fun resolveItemTitle(item: CollectionContentItem): String? =
        when (item.type) {
            // For a live broadcast the brand id stands in for the item id, and it may be null.
            ContentType.Video ->
                if (item.video?.let { ProgressUtils.isLiveBroadcast(airingInfo = it) } == true) {
                    item.video?.brand?.id
                } else {
                    item.id
                }

            else ->
                item.id
        }

    /**
     * Resolves stream information from content item for playback analytics. Determines whether item
     * is VOD or live broadcast.
     */
    fun resolveStreamType(item: CollectionContentItem): StreamType =
        when (item.type) {
            // Only a non-live video is VOD. Every other type, not just Channel, maps to CHANNEL.
            ContentType.Video ->
                if (item.video?.let { ProgressUtils.isLiveBroadcast(airingInfo = it) } == true) {
                    StreamType.CHANNEL
                } else {
                    StreamType.VOD
                }

            ContentType.Channel ->
                StreamType.CHANNEL

            else ->
                StreamType.CHANNEL
        }

    /**
     * Resolves playback type from player element string. Determines whether playback is end card or
     * user-initiated.
     */
    fun String.toPlaybackType(): PlaybackType =
        when (this) {
            // Exact match here, unlike the substring checks in isHeroElement and
            // shouldSkipNavigation.
            ControlType.ENDCARD.value -> PlaybackType.END_CARD
            else -> PlaybackType.USER_INITIATED
        }

    fun Boolean.toAccessType(): AccessType =
        when (this) {
            true -> AccessType.ACCESSIBLE
            false -> AccessType.LOCKED
        }

    /**
     * Builds a screen path from a screen identifier.
     *
     * **Rules:**
     * - "collection" → [NavPage.SHOW.route]/[NavigationTracker.subPath]
     * - "show"/"video" → "$screen/[NavigationTracker.subPath]"
     * - Others → Simple normalization via [NavigationTracker.normalizeScreen].
     */
    fun buildScreenPath(screen: String): String = when (screen) {
        "collection" -> buildString {
            append(
                NavPage.SHOW.route,
            )
            append("/").append(NavigationTracker.getSubPath())
        }

        "show", "video" -> buildString {
            append(screen)
            append("/").append(
                NavigationTracker.getSubPath(),
            )
        }

        else -> NavigationTracker.normalizeScreen(screen)
    }

    /**
     * Resolves URI to track as navigation target.
     * @return Resolved URI string or null
     */
    fun resolveTargetUri(element: String, targetScreen: String?, screenName: String?): String? =
        when {
            // Learn-more uses the raw target screen, not the built path, and falls back to an
            // empty string.
            element == ControlType.LEARNMORE.value -> targetScreen ?: ""
            // Skip-back reports the current screen title rather than a deep link.
            element == ControlType.SKIPBACK.value -> NavigationTracker.getScreenTitle()
            else -> NavigationTracker.buildDeepLink(screenName)
        }

    fun resolveSiteId(item: CollectionContentItem): String? =
        when (item.type) {
            // Shows report an empty site id when none is set. Other types report null, which
            // selectForShow receives unchanged.
            ContentType.Show -> item.seriesInfo?.siteId ?: ""
            else -> null
        }

    /**
     * Core navigation tracking method that handles both regular navigation and Android TV
     * special-case.
     *
     * **Flow:**
     * 1. Check if should track ([shouldSkipNavigation]) or forced.
     * 2. Apply analytics state via [applyAnalyticsState].
     * 3. For tracked screens (unless browse tracking is suppressed) or forced tracking, trigger
     * browse view tracking.
     *
     * @param targetLocation Resolved navigation target; nothing is tracked when null.
     * @param targetScreen Target screen as given by the caller.
     * @param element Actionable element identifier.
     * @param location Screen location string.
     * @param linkText Text content of interactive element
     * @param contentId Content identifier.
     * @param contentType Analytics content type.
     * @param locationPosition Location position.
     * @param forceTrack Force analytics tracking.
     * @param siteId Site identifier.
     * @param collectionId Collection identifier.
     * @param siteBuilderId Site builder identifier.
     * @param context Android context (enables Android TV behaviors).
     * @param suppressBrowse Suppress browse view tracking
     *
     * @see shouldSkipNavigation
     * @see applyAnalyticsState
     */
    fun trackNavigation(
        targetLocation: String?,
        targetScreen: String? = null,
        element: String,
        location: String? = null,
        linkText: String? = null,
        contentId: String? = null,
        contentType: String? = null,
        locationPosition: Int,
        forceTrack: Boolean = false,
        siteId: String? = null,
        collectionId: String? = null,
        siteBuilderId: String? = null,
        context: Context? = null,
        suppressBrowse: Boolean = false,
    ) {
        // Without a target nothing is updated, not even the analytics state below.
        targetLocation ?: return

        // Tracking is on when shouldSkipNavigation returns true or forceTrack is set. Otherwise
        // screenKey stays empty and the current screen is not updated.
        val shouldTrack = (shouldSkipNavigation(element, targetLocation) || forceTrack)

        val screenToSet =
            if (
                shouldTrack
            ) {
                buildScreenPath(screen = targetLocation)
            } else {
                ""
            }
        applyAnalyticsState(
            screenKey = screenToSet,
            path = targetLocation,
            targetScreen = targetScreen,
            element = element,
            location = location,
            linkText = linkText,
            contentId = contentId,
            contentType = contentType,
            locationPosition = locationPosition,
            siteId = siteId,
            collectionId = collectionId,
            siteBuilderId = siteBuilderId,
            context = context,
        )

        // forceTrack sends the browse view even when suppressBrowse is set.
        if ((shouldTrack && !suppressBrowse) || forceTrack) {
            BrowseEventReporter().trackBrowseView(0L, 1L)
        }
    }

    /**
     * Updates cross-cutting analytics state properties.
     *
     * Handles:
     * 1. Navigation path updates.
     * 2. Property updates (lastScreen, screenId, etc.).
     * 3. Android TV deep link special-cases.
     *
     * @param screenKey Screen identifier key for path building
     * @param path Resolved navigation target.
     * @param targetScreen Target screen as given by the caller.
     * @param element Actionable element identifier.
     * @param location Screen location string.
     * @param linkText Text content of activated element.
     * @param contentId Current content ID.
     * @param contentType Current content type.
     * @param locationPosition Current location position.
     * @param siteId Current site ID.
     * @param collectionId Current collection ID.
     * @param siteBuilderId Current site builder ID.
     * @param context Android context (enables Android TV behaviors).
     */
    fun applyAnalyticsState(
        screenKey: String,
        path: String?,
        targetScreen: String?,
        element: String?,
        location: String?,
        linkText: String?,
        contentId: String?,
        contentType: String?,
        locationPosition: Int,
        siteId: String?,
        collectionId: String?,
        siteBuilderId: String?,
        context: Context?,
    ) {
        // With an empty key only the screen update is skipped. All properties below are still
        // overwritten.
        if (screenKey.length > 0) {
            NavigationTracker.updateScreenKey(screenKey)
        }

        // Every property is replaced on each call, nulls included, so the state reflects only the
        // latest navigation.
        NavigationTracker.setLastScreen(contentId)
        NavigationTracker.setScreenId(contentType)
        NavigationTracker.setSection(screenKey)
        NavigationTracker.setLastSection(
            NavigationTracker.selectForShow(
                contentType,
                siteId,
            ))
        NavigationTracker.setPreviousScreen(collectionId)
        NavigationTracker.setMediaType(element.orEmpty())
        NavigationTracker.setSubtype(linkText.orEmpty())
        NavigationTracker.setKind(location.orEmpty())
        NavigationTracker.setPageIndex(locationPosition)
        NavigationTracker.setPageType(siteBuilderId)

        // Android TV show targets also move the deep link to the target and the path to its built
        // form.
        if (context != null && isTelevision(context) && targetScreen == "show" && path != null) {
            NavigationTracker.updateDeepLink(path)
            NavigationTracker.updatePath(buildScreenPath(screen = path))
        }
    }

    /**
     * Determines if navigation should be tracked based on element and path.
     *
     * @param element Actionable element identifier.
     * @param path Navigation path string.
     *
     * @return `true` if the path was already visited or the element is a back button, account,
     * season picker, show selection or channel picker control.
     */
    fun shouldSkipNavigation(element: String, path: String): Boolean =
        NavigationTracker.isScreenVisited(path) ||
            element.contains(
                ControlType.BACKBUTTON.value,
            ) ||
            element.contains(ControlType.ACCOUNT.value) ||
            element.contains(
                ControlType.SEASONPICKER.value,
            ) ||

            element.contains(ControlType.SELECTSHOW.value) ||
            element.contains(
                ControlType.CHANNELPICKER.value,
            )

    /**
     * Checks if element is an episode details, end card, hero button or watch button element.
     *
     * @return `true` if hero element, `false` otherwise.
     */
    fun isHeroElement(element: String): Boolean =
        element.contains(
            ControlType.EPISODEDETAILS.value,
        ) ||

            element.contains(ControlType.ENDCARD.value) ||
            element.contains(ControlType.HEROBUTTON.value) ||
            element.contains(
                ControlType.WATCHBUTTON.value,
            )

    /**
     * Resolves screen name for analytics payloads with optional override. On Android TV the
     * override is used and also becomes the current deep link.
     */
    fun resolveScreenNameOrDefault(
        context: Context?,
        screenName: String?,
        default: String?,
    ): String? = if (context != null && isTelevision(context) && screenName != null) {
        // Side effect: on Android TV the override also becomes the current deep link.
        screenName.also {
            NavigationTracker.updateDeepLink(
                screenName,
            )
        }
    } else {
        default
    }
}

/*
 * Converts backend collection content items and videos into UI component models for heroes, list
 * rows, playlists and channel filters. Each mapper is a lambda that checks the item type and
 * either builds a model or throws InvalidItemTypeException for types it does not handle.
 * listItemMapper sends each item to the list mapper for its type. Private helpers derive display
 * titles, description text, artwork URLs and analytics ids from whichever of the item's show,
 * video, link or channel is present. The ComponentMappers object hands out the same lambdas and
 * helpers through getters and functions, and no mutable state is kept between calls.
 */
package com.veltavo.tve.ui.components.mappers

import com.veltavo.luna.data.models.Artwork
import com.veltavo.luna.data.models.Brand
import com.veltavo.luna.data.models.ContentData
import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.data.models.Video
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.EpisodeItem
import com.veltavo.luna.data.models.Window
import com.veltavo.luna.domain.models.AuthState
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.extensions.containsPersonalizedAiRail
import com.veltavo.tve.presentation.utils.UiUtils
import com.veltavo.tve.presentation.utils.ProgressUtils
import com.veltavo.tve.presentation.utils.getItemImages
import com.veltavo.tve.presentation.utils.getPosterUrl
import com.veltavo.tve.presentation.utils.getSecondaryText
import com.veltavo.tve.ui.components.models.HeroContentItemModel
import com.veltavo.tve.ui.components.models.HeroModel
import com.veltavo.tve.ui.components.models.NetworkHubHeroModel
import com.veltavo.tve.ui.components.models.ComponentModel
import com.veltavo.tve.ui.components.models.LinkModel
import com.veltavo.tve.ui.components.models.ListChannelModel
import com.veltavo.tve.ui.components.models.ListItemModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.models.PosterModel
import com.veltavo.tve.ui.components.models.VideoAvailabilityWindow
import com.veltavo.tve.ui.components.utils.findDefaultArtwork
import com.veltavo.tve.ui.components.utils.findLogo
import com.veltavo.tve.ui.components.utils.getFirstCategoryName
import com.veltavo.tve.ui.components.utils.getFirstTagName
import com.veltavo.tve.ui.components.utils.isEpisodic

/**
 * Accepts only Show items. A Show item whose show is null makes requireNotNull throw
 * IllegalArgumentException, which is a different error from the InvalidItemTypeException thrown
 * for other types.
 */
val heroContentItemMapper: (CollectionContentItem) -> HeroContentItemModel = { item: CollectionContentItem ->
    when (item.type) {
        is ContentType.Show -> {
            // The model always starts with no parent collection id, so any caller that needs one
            // must set it afterwards.
            requireNotNull(item.show) { "HeroContentItem show is null" }.let { show ->
                HeroContentItemModel(
                    show = show,
                    parentCollectionId = null
                )
            }
        }
        else -> throw InvalidItemTypeException(item.type, "HeroContentItem")
    }
}

/**
 * Builds an Artwork for Image items. Fields on the item override those on the image: templateUrl
 * takes the item description first, and link takes the item imageUrl first.
 */
val imageMapper: (CollectionContentItem, Boolean) -> Artwork = { item: CollectionContentItem, addResolutionParam: Boolean ->
    when (item.type) {
        is ContentType.Image -> {
            // With no image, the fallback Artwork has null in every field except templateUrl and
            // link. These two still come from the item, so an item description or imageUrl is kept
            // even when no image is present.
            item.image?.let { imageItem ->
                Artwork(
                    sources = imageItem.sources,
                    badges = imageItem.badges,
                    textures = imageItem.textures,
                    thumbnailUrl = imageItem.thumbnailUrl,
                    alt = imageItem.alt,
                    // The image url is only kept when the resolution parameter is requested
                    url = imageItem.url.takeIf { addResolutionParam },
                    mediaSource = imageItem.mediaSource,
                    blurhash = imageItem.blurhash,
                    templateUrl = item.description ?: imageItem.templateUrl,
                    link = item.imageUrl ?: imageItem.link
                )
            } ?: Artwork(
                sources = null,
                badges = null,
                textures = null,
                thumbnailUrl = null,
                alt = null,
                url = null,
                mediaSource = null,
                blurhash = null,
                templateUrl = item.description,
                link = item.imageUrl
            )
        }
        else -> throw InvalidItemTypeException(item.type, "Image")
    }
}

/**
 * Builds a poster row for a Show item. Every show-derived field tolerates a missing show: image
 * lists become empty, flags become false, and strings become null or empty.
 */
val listShowMapper: (CollectionContentItem, ComponentRenderer, Int) -> PosterModel =
    { item: CollectionContentItem, component: ComponentRenderer, index: Int ->
        when (item.type) {
            is ContentType.Show -> {
                // These arguments are positional up to the named ones and must follow the
                // PosterModel constructor order. Reordering them would silently swap same-typed
                // strings.
                PosterModel(
                    item.alias.orEmpty(),
                    item.type,
                    item.id.orEmpty(),
                    component.componentId,
                    item.subtitle,
                    item.show?.slug,
                    item.logoUrl,
                    UiUtils.getPosterWithLogoUrl(item.show?.images ?: emptyList()),
                    item.show?.description,
                    item.show?.showType,
                    component.collection.name.containsPersonalizedAiRail(),
                    component.collection.name,
                    getComponentTitle(component),
                    UiUtils.getGrayscaleLogoUrl(item.show?.channel?.images ?: emptyList()),
                    onAir = item.show?.isOnAir == true,
                    networkIds = item.show?.networkIds ?: emptyList(),
                    shouldShowVodAffiliateIcon = item.show?.channel?.isVodAffiliate ?: false,
                    brand = item.show?.channel,
                    shouldShowNew = item.show?.isNew == true,
                    index = index,
                    clickUrl = item.path,
                    episodeId = item.show?.channel?.analyticsId.orEmpty(),
                    episodeType = item.show?.seriesType,
                    displayTitle = item.displayName.orEmpty(),
                    templateId = component.collection.templateId
                )
            }
            else -> throw InvalidItemTypeException(item.type, "ListShowModel")
        }
    }


/**
 * With no video, isLive is false and progress is null.
 */
val listVideoMapper: (CollectionContentItem, ComponentRenderer, Int) -> ListVideoModel =
    { item: CollectionContentItem, component: ComponentRenderer, index: Int ->
        when (item.type) {
            is ContentType.Video -> {
                // Only Video items reach this point. The title comes from getDisplayTitle, so a
                // live video shows its channel route value rather than its own title.
                // availabilityWindowList stays null when the video has no windows, unlike
                // videoModelMapper, which gives an empty list.
                ListVideoModel(
                    collectionId = item.alias.orEmpty(),
                    type = item.type,
                    id = item.id.orEmpty(),
                    template = component.componentId,
                    secondaryTitle = item.subtitle,
                    title = item.getDisplayTitle(),
                    image = item.landscapeUrl.orEmpty(),
                    isPersonalized = component.collection.name.containsPersonalizedAiRail(),
                    internalName = component.collection.name,
                    sectionTitle = getComponentTitle(component),
                    seasonNumber = item.video?.seasonNumber,
                    episodeNumber = item.video?.episodeNumber,
                    networkLogo = UiUtils.getGrayscaleLogoUrl(item.video?.channel?.images ?: emptyList()),
                    videoDuration = item.video?.duration,
                    scheduleStart = item.video?.scheduledDate,
                    scheduleEnd = item.video?.scheduleEnd,
                    availabilityWindowList = item.video?.availabilityWindows?.map { windowMapper(it) },
                    airDate = item.video?.airDate,
                    parentalRating = item.video?.getFirstCategoryName(),
                    isLive = item.video?.let { ProgressUtils.isLiveBroadcast(it) } ?: false,
                    progress = item.video?.let(ProgressUtils::calculateProgressPercent),
                    description = item.getDescriptionText(),
                    longDescription = item.video?.show?.description,
                    playbackAllowed = item.video?.isPlayable ?: false,
                    contentPackages = item.video?.packages,
                    channel = item.video?.channel,
                    show = item.video?.show,
                    showName = item.video?.show?.name,
                    videoType = item.video?.videoType,
                    isFavorite = item.video?.isInWatchlist == true,
                    isNew = item.video?.isNew == true,
                    parentIndex = index,
                    network = item.video?.channel?.analyticsId.orEmpty(),
                    url = item.path,
                    routeUrl = item.path,
                    parentCollectionId = null,
                )
            }
            else -> throw InvalidItemTypeException(item.type, "ListVideoModel")
        }
    }

/**
 * For Link items, the description falls back from the item description to the link description and
 * then to "". For example, a null item description with a link description of "Watch now" yields
 * "Watch now".
 */
val listLinkMapper: (CollectionContentItem, ComponentRenderer, Int) -> LinkModel =
    { item: CollectionContentItem, component: ComponentRenderer, index: Int ->
        when (item.type) {
            is ContentType.Link -> {
                // The first five arguments are positional and must match the LinkModel constructor
                // order. The cover artwork is the URL of the default artwork among the link's
                // images, or "" when there is none.
                LinkModel(
                    item.alias.orEmpty(),
                    item.type,
                    item.id.orEmpty(),
                    component.componentId,
                    item.description ?: item.link?.description.orEmpty(),
                    logoUrl = item.logoUrl,
                    route = item.link?.route,
                    coverArtworkUrl = item.link?.images.findDefaultArtwork()?.url.orEmpty(),
                    showDescription = item.show?.description,
                    shelfTitle = component.collection.name,
                    componentTitle = getComponentTitle(component),
                    shouldShowShelfFeedMeTooltip = component.collection.name.containsPersonalizedAiRail(),
                    externalLabel = item.link?.name.orEmpty(),
                    articleName = item.link?.kind.orEmpty(),
                    ctaText = item.link?.url.orEmpty(),
                    ctaType = item.link?.linkType.orEmpty(),
                    extraInfo = item.link?.isExternal,
                    textures = item.link?.images.orEmpty(),
                    badges = item.link?.properties ?: emptyMap(),
                    index = index,
                    networkId = item.channel?.analyticsId.orEmpty(),
                    deepLink = item.link?.description.orEmpty(),
                    isNew = item.video?.isVodAffiliate ?: false,
                    displayTitle = item.displayName.orEmpty(),
                    templateId = component.collection.templateId
                )
            }
            else -> throw InvalidItemTypeException(item.type, "ListLinkModel")
        }
    }

/**
 * Unlike the other list mappers, this one takes no index, so channel rows carry no position from
 * the list.
 */
val listChannelMapper: (CollectionContentItem, ComponentRenderer) -> ListChannelModel =
    { item: CollectionContentItem, component: ComponentRenderer ->
        when (item.type) {
            is ContentType.NetworkHub -> item.toListChannel(component)
            else -> throw InvalidItemTypeException(item.type, "ListChannelModel")
        }
    }

/**
 * Dispatches on item type to the matching list mapper. For NetworkHub items the index is dropped,
 * and any other type throws. The message passed for that case is the same one listLinkMapper uses.
 */
val listItemMapper: (CollectionContentItem, ComponentRenderer, Int) -> ListItemModel =
    { item: CollectionContentItem, component: ComponentRenderer, index: Int ->
        when (item.type) {
            is ContentType.Show -> listShowMapper(item, component, index)
            is ContentType.Link -> listLinkMapper(item, component, index)
            is ContentType.Video -> listVideoMapper(item, component, index)
            is ContentType.NetworkHub -> listChannelMapper(item, component)
            else -> throw InvalidItemTypeException(item.type, "ListLinkModel")
        }
    }

/**
 * Builds the player's component model. The now-playing id is the first video id of the playlist
 * whose id equals the component's playlistId. It is "" when no playlist matches or the matching
 * playlist has no video ids.
 */
val playlistMapper: (ComponentRenderer) -> ComponentModel = { component: ComponentRenderer ->

    val nowPlayingId = component.playlists
        .firstOrNull { it.id == component.playlistId }
        ?.videoIds?.firstOrNull() ?: ""

    val items = component.items.map { item ->
        item.video?.let { videoContent ->

            val metadataMap = mutableMapOf<String, Any?>(
                "SEASON_NUMBER" to videoContent.seasonNumber,
                "EPISODE_NUMBER" to videoContent.episodeNumber
            )

            // The season and episode numbers go into the metadata map under fixed keys and may be
            // null there, because the map accepts nullable values.
            val metadata = com.veltavo.videoplayer.common.contentmodel.ContentItem.ContentMetadata2(
                videoContent.title.orEmpty(),
                additionalMetadata = metadataMap
            )

            // Items without a video still produce a default ContentItem, so the output list always
            // has one entry per component item and positions stay aligned with component.items.
            com.veltavo.videoplayer.common.contentmodel.ContentItem(
                id = videoContent.id.orEmpty(),
                metadata = metadata
            )
        } ?: com.veltavo.videoplayer.common.contentmodel.ContentItem()
    }

    ComponentModel(
        nowPlayingVideoId = nowPlayingId,
        items = items
    )
}

/**
 * Maps a standalone Video to a list row. The route is the channel's route while the video is on
 * air and the video's own route otherwise, and the secondary title is the content text of that
 * route. template and url are always "", and collectionId reuses the video id.
 */
val videoModelMapper: (Video) -> ListVideoModel = { model: Video ->
    val route = if (model.isOnAir) model.channel?.route else model.route
    ListVideoModel(
        collectionId = model.id.orEmpty(),
        type = ContentType.Video,
        id = model.id.orEmpty(),
        template = "",
        title = model.title.orEmpty(),
        secondaryTitle = UiUtils.getContentText(route),
        description = model.description.orEmpty(),
        image = UiUtils.getFirstImageUrl(model.images),
        seasonNumber = model.seasonNumber,
        episodeNumber = model.episodeNumber,
        networkLogo = UiUtils.getGrayscaleLogoUrl(model.channel?.images ?: emptyList()),
        availabilityWindowList = model.availabilityWindows?.map { windowMapper(it) } ?: emptyList(),
        videoDuration = model.duration,
        airDate = model.airDate,
        scheduleStart = model.scheduleStart,
        scheduleEnd = model.scheduleEnd,
        isLive = ProgressUtils.isLiveBroadcast(model),
        progress = ProgressUtils.calculateProgressPercent(model),
        parentalRating = model.rating,
        longDescription = model.show?.description,
        playbackAllowed = model.isPlayable,
        channel = model.channel,
        show = model.show,
        showName = model.show?.name,
        videoType = model.videoType,
        isFavorite = model.isInWatchlist,
        isNew = model.isNew == true,
        url = "",
        parentCollectionId = null,
        internalName = null,
    )
}

/**
 * Copies a window's start and end into the playable start and end of the UI window. No validation
 * or reordering happens.
 */
val windowMapper: (Window) -> VideoAvailabilityWindow = { window ->
    VideoAvailabilityWindow(
        playableStart = window.start,
        playableEnd = window.end
    )
}

/**
 * Only NetworkHub items are accepted. Images, logo and analytics id all come from the item's
 * channel, and a missing channel gives empty strings or null. componentTitle is always the
 * collection name here, not the title resolved by getComponentTitle. itemType is always "channel".
 */
val heroNetworkHubMapper: (ComponentRenderer, CollectionContentItem) -> NetworkHubHeroModel =
    { component: ComponentRenderer, item: CollectionContentItem ->
        when (item.type) {
            is ContentType.NetworkHub -> NetworkHubHeroModel(
                item.id.orEmpty(),
                item.type,
                item.channel?.images.findDefaultArtwork()?.url.orEmpty(),
                item.channel?.images,
                item.channel?.images.findLogo()?.url.orEmpty(),
                UiUtils.getContentText(item.channel?.route),
                item.channel?.analyticsId,
                item.displayName.orEmpty(),
                title = item.getDisplayTitle(),
                componentTitle = component.collection.name,
                tagsText = item.alias.orEmpty(),
                shouldShowVodAffiliateIcon = item.channel?.isVodAffiliate ?: false,
                itemType = "channel",
                templateId = component.collection.templateId
            )

            else -> throw InvalidItemTypeException(item.type, "HeroNetworkHubModel")
        }
    }

/**
 * Maps every component item to a HeroModel. Because map stops at the first exception, one
 * unsupported item fails the whole list. shouldAddResolutionParam is not read in this body.
 */
val componentListMapper: (ComponentRenderer, Boolean) -> List<HeroModel> =
    { component: ComponentRenderer, shouldAddResolutionParam: Boolean ->
        component.items.map { item ->
            val tagsText = item.getTagsText()
            // getTagsText runs before this constructor and calls getHeroArtworkUrl, which already
            // throws for types other than Video, Show and Link. For those types the exception
            // comes from there, before the type check inside HeroModel. isLive is true for a Link
            // only when its route contains "/channel/". playbackAllowed defaults to true when
            // there is no video, and Show items route by their slug instead of the item path.
            HeroModel(
                id = item.id.orEmpty(),
                type = when (item.type) {
                    is ContentType.Show, is ContentType.Video, is ContentType.Link -> item.type
                    else -> throw InvalidItemTypeException(item.type, "HeroModel")
                },
                tabletImage = UiUtils.getImageUrl(item),
                tvImage = UiUtils.getBackgroundImageUrl(item),
                image = UiUtils.getHeroCoverUrl(item, tagsText),
                images = getItemImages(item, "HeroModel"),
                url = item.getExternalLinkUrl(),
                titleLogo = getPosterUrl(item, "HeroModel"),
                title = item.getDisplayTitle(),
                subtitle = getSecondaryText(item),
                secondaryTitle = item.label,
                isLive = when (item.type) {
                    is ContentType.Video -> item.video?.let { ProgressUtils.isLiveBroadcast(it) } ?: false
                    is ContentType.Link -> item.link?.route?.contains("/channel/") == true
                    else -> false
                },
                callToAction = UiUtils.getCtaStringRes(item, "HeroModel"),
                playbackAllowed = item.video?.isPlayable ?: true,
                sectionTitle = getComponentTitle(component),
                routeUrl = if (item.type is ContentType.Show) item.show?.slug.orEmpty() else item.path.orEmpty(),
                alias = item.alias,
                network = getContentId(item),
                hideCTAButton = item.isEmptyLink(),
                contentType = item.type.getModelTypeName(),
                primaryChannel = item.show?.channel,
                internalName = component.collection.name
            )
        }
    }

/**
 * Falls back to the collection's name only when the component title is the empty string. A title
 * made only of spaces is not empty, so it is returned as is.
 */
fun getComponentTitle(component: ComponentRenderer): String {
    return if (component.title.isEmpty()) {
        component.collection.name
    } else {
        component.title
    }
}

/**
 * Public entry point that delegates to the private resolver, so callers get the same title as the
 * list and hero mappers use.
 */
fun CollectionContentItem.getDisplayTitle(): String = resolveDisplayTitle()

/**
 * A video off air gives its own title. Otherwise only routes that are EpisodeItem.Detail give a
 * title; any other route, or a null one, yields "". Types not listed also yield "".
 */
private fun CollectionContentItem.resolveDisplayTitle(): String =
    when (type) {
        is ContentType.Video -> {
            // A live video takes its title from the channel route, not the video's own title.
            if (video?.let { ProgressUtils.isLiveBroadcast(it) } == true) {
                (video?.channel?.route as? EpisodeItem.Detail)?.value.orEmpty()
            } else {
                // A video that is not live, or a missing video, uses the video title, and a null
                // title becomes "".
                video?.title.orEmpty()
            }
        }

        is ContentType.Show -> {
            (show?.route as? EpisodeItem.Detail)?.value.orEmpty()
        }

        is ContentType.NetworkHub -> {
            (channel?.route as? EpisodeItem.Detail)?.value.orEmpty()
        }

        is ContentType.Link -> {
            // A Link item's title is its raw route string, and no EpisodeItem.Detail check applies
            // to links.
            link?.route.orEmpty()
        }

        else -> {
            ""
        }
    }

/**
 * Returns null for any type other than Link, Show and Video. In componentListMapper only those
 * three types reach this call, so the hero contentType there is never null.
 */
private fun ContentType.getModelTypeName(): String? =
    when (this) {
        is ContentType.Link -> "link"
        is ContentType.Show -> "show"
        is ContentType.Video -> "video"
        else -> null
    }


/**
 * Joins the first category name and the first tag name with a single space, using "" for either
 * one that is missing. When both are missing the result is " ", not "".
 */
private fun CollectionContentItem.getDetailText(): String {
    return when (type) {
        is ContentType.Video -> {
            "${video?.getFirstCategoryName() ?: ""} ${video?.getFirstTagName() ?: ""}"
        }
        is ContentType.Show -> {
            "${show?.categories?.firstOrNull()?.name ?: ""} ${show?.tags?.firstOrNull()?.name ?: ""}"
        }
        else -> ""
    }
}

/**
 * Picks the image list by type: the video's show images for Video, the show images for Show, and
 * the link images for Link. A missing list becomes empty before UiUtils.getCoverArtworkUrl chooses
 * the cover URL.
 */
@Throws(InvalidItemTypeException::class)
fun getHeroArtworkUrl(item: CollectionContentItem): String {
    // Any other type throws InvalidItemTypeException, which is what makes getTagsText, and through
    // it componentListMapper, throw for unsupported items.
    val artworks = when (item.type) {
        is ContentType.Video -> item.video?.show?.images ?: emptyList()
        is ContentType.Show -> item.show?.images ?: emptyList()
        is ContentType.Link -> item.link?.images ?: emptyList()
        else -> throw InvalidItemTypeException(item.type, "HeroModel")
    }
    return UiUtils.getCoverArtworkUrl(artworks)
}

/**
 * Returns exactly the hero artwork URL from getHeroArtworkUrl for this item and throws in the same
 * cases.
 */
@Throws(InvalidItemTypeException::class)
fun CollectionContentItem.getTagsText(): String = getHeroArtworkUrl(this)


/**
 * The item's own description always wins when it is non-null, even when it is empty. Only a null
 * description falls back to the per-type source.
 */
fun CollectionContentItem.getDescriptionText(): String =
    when (type) {
        is ContentType.Video -> {
            // Video items fall back to the description of the video's show, or "" when that is
            // missing.
            description ?: video?.show?.description.orEmpty()
        }

        is ContentType.Link -> {
            // Link items fall back to the link description, or "".
            description ?: link?.description.orEmpty()
        }
        else -> {
            // All other types fall back to the item subtitle, or "".
            description ?: subtitle.orEmpty()
        }
    }


/**
 * The URL is returned only when linkType is exactly "External Link". The string comparison is case
 * sensitive, so any other value, or a null link, yields "".
 */
private fun CollectionContentItem.getExternalLinkUrl(): String =
    if (link?.linkType == "External Link") link?.url.orEmpty() else ""


/**
 * landscapeUrl uses the default artwork's URL and falls back to the first image's URL when no
 * default exists. coverArtworkUrl uses only the default artwork and becomes "" without one.
 */
private fun CollectionContentItem.toListChannel(component: ComponentRenderer): ListChannelModel =
    ListChannelModel(
        alias.orEmpty(),
        type,
        id.orEmpty(),
        subtitle,
        component.componentId,
        logoUrl = channel?.name.orEmpty(),
        description = UiUtils.getContentText(channel?.route),
        landscapeUrl = channel?.images?.let { images ->
            images.findDefaultArtwork()?.url ?: images.firstOrNull()?.url
        }.orEmpty(),
        showDescription = show?.description,
        shouldShowShelfFeedMeTooltip = component.collection.name.containsPersonalizedAiRail(),
        componentTitle = getComponentTitle(component),
        shelfTitle = component.collection.name,
        coverArtworkUrl = channel?.images.findDefaultArtwork()?.url.orEmpty(),
        collectionTitle = component.collection.title,
        networkLogoUrl = channel?.logoUrl.orEmpty(),
        textures = channel?.images ?: emptyList(),
        badges = channel?.badges ?: emptyList(),
        isFavorite = channel?.isFavorite ?: false,
        isLive = channel?.isLive == true,
        route = channel?.route,
        isSelected = isCurrentShowLike(this, component),
        displayTitle = displayName.orEmpty(),
        templateId = component.collection.templateId
    )

// True when the item's channel is the channel of the first item in the collection's parent
private fun isCurrentShowLike(item: CollectionContentItem, component: ComponentRenderer): Boolean {
    // A missing channel id becomes "", which still compares unequal to a null first channel id, so
    // an item with no channel is never selected.
    val channelId = item.channel?.id ?: ""
    // Reads two levels down: the parent's first item, then that item's collection, then its first
    // item's channel. Any missing step yields null and the result false.
    val firstChannelId = component.collection.parent?.items?.firstOrNull()
        ?.collection?.items?.firstOrNull()?.channel?.id
    return channelId == firstChannelId
}

/**
 * Returns the analytics id of the channel that matches the type: the show's channel for Show, the
 * video's channel for Video, and the item's own channel for Link. Other types, or missing data,
 * give "".
 */
fun getContentId(item: CollectionContentItem): String {
    return when (item.type) {
        is ContentType.Show -> item.show?.channel?.analyticsId.orEmpty()
        is ContentType.Video -> item.video?.channel?.analyticsId.orEmpty()
        is ContentType.Link -> item.channel?.analyticsId.orEmpty()
        else -> ""
    }
}

/**
 * Builds a Brand from a channel filter through positional arguments, so the order must match the
 * Brand constructor. The route is an EpisodeItem.Detail of the filter id, or "" when the id is
 * null. The login flag is copied from the given auth state at mapping time.
 */
fun channelFilterToEntity(channelFilter: ContentData, userLoginState: AuthState): Brand = Brand(
    channelFilter.id,
    null,
    null,
    channelFilter.name,
    "",
    true,
    channelFilter.images ?: emptyList(),
    emptyList(),
    EpisodeItem.Detail(channelFilter.id.orEmpty(), null),
    false,
    userLoginState.isLoggedIn,
    emptyList(),
    emptyList(),
    emptyList(),
    ""
)

/**
 * Order of preference: the item imageUrl, then the link title but only for Link items, then
 * logoUrl. For example, a Link item with no imageUrl and a link title "Promo" returns "Promo",
 * while a Show item with the same data skips to logoUrl.
 */
fun CollectionContentItem.getHeroImageUrl(): String? =
    imageUrl ?: link?.title?.takeIf { type is ContentType.Link } ?: logoUrl

/**
 * Wraps each video in a content item and keeps the list order. The video itself, its title,
 * description, first image, show, channel, images and rating fill their positional slots, and
 * every other slot is null.
 */
fun List<Video>.toContentItems(): List<CollectionContentItem> =
    map { video ->
        CollectionContentItem(
            video.id,
            null,
            null,
            null,
            video.title,
            video.description,
            video,
            null,
            null,
            video.images.firstOrNull(),
            video.show,
            video.channel,
            null,
            null,
            video.images,
            null,
            video.rating
        )
    }

/**
 * True only for Link items whose link route and link URL are both null or empty. A Link item with
 * no link at all also counts as empty.
 */
private fun CollectionContentItem.isEmptyLink(): Boolean =
    type == ContentType.Link && link?.route.isNullOrEmpty() && link?.url.isNullOrEmpty()

/**
 * Maps each filter with the same auth state, so every resulting Brand shares one login flag.
 */
fun List<ContentData>.channelFiltersToEntities(userLoginState: AuthState): List<Brand> =
    map { channelFilterToEntity(it, userLoginState) }

/**
 * The mappers above as one object, the form most binders call them in.
 */
object ComponentMappers {
    /**
     * Each getter returns the same top-level lambda instance, not a copy.
     */
    val listItemMapper get() = com.veltavo.tve.ui.components.mappers.listItemMapper
    /**
     * Without this name, the JVM getter for this property would be getVideoModelMapper and would
     * clash with the function of the same name below.
     */
    @get:JvmName("videoModelMapperValue")
    val videoModelMapper get() = com.veltavo.tve.ui.components.mappers.videoModelMapper
    val getListVideoMapper get() = com.veltavo.tve.ui.components.mappers.listVideoMapper

    fun getImageMapper() = imageMapper
    fun getVideoModelMapper() = com.veltavo.tve.ui.components.mappers.videoModelMapper
    fun getComponentListMapper() = componentListMapper
    fun getHeroContentItemMapper() = heroContentItemMapper
    fun getHeroNetworkHubMapper() = heroNetworkHubMapper
    /**
     * Runs the mapper right away for the given component instead of returning the lambda.
     */
    fun getPlaylistMapper(component: ComponentRenderer): ComponentModel = playlistMapper(component)

    fun listVideoMapper(item: CollectionContentItem, component: ComponentRenderer, index: Int): ListVideoModel =
        com.veltavo.tve.ui.components.mappers.listVideoMapper(item, component, index)

    fun displayTitle(item: CollectionContentItem): String = item.getDisplayTitle()
    fun getDescriptionText(item: CollectionContentItem): String = item.getDescriptionText()
    fun channelFilterToEntity(channelFilter: ContentData, userLoginState: AuthState): Brand =
        com.veltavo.tve.ui.components.mappers.channelFilterToEntity(channelFilter, userLoginState)

    /** The videos as page items, for adding to a collection. */
    fun toHeroItems(items: List<Video>): List<CollectionContentItem> = items.toContentItems()
}

package com.veltavo.luna.features

import com.veltavo.luna.data.models.Collection
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.FavoriteType
import com.veltavo.luna.data.models.Link
import com.veltavo.luna.data.models.SeriesInfo
import com.veltavo.luna.data.models.Video
import com.veltavo.luna.domain.usecases.ContentRestrictionLevelsUseCase
import com.veltavo.luna.domain.usecases.FilteredPageUseCase
import com.veltavo.luna.domain.usecases.GetChannelUseCase
import com.veltavo.luna.domain.usecases.GetCollectionUseCase
import com.veltavo.luna.domain.usecases.GetShowRouteUrlUseCase
import com.veltavo.luna.domain.usecases.GetVideoUseCase
import com.veltavo.luna.domain.usecases.ItemUpdateModel
import com.veltavo.luna.domain.usecases.ItemUpdatesRelay
import com.veltavo.luna.domain.usecases.LinkUseCase
import com.veltavo.luna.domain.usecases.SearchShowsUseCase
import com.veltavo.luna.domain.usecases.SearchVideosUseCase
import com.veltavo.luna.domain.usecases.ShowUseCase
import com.veltavo.luna.domain.usecases.TemplateEngineUseCase
import com.veltavo.luna.domain.usecases.VideoListUseCase
import com.veltavo.luna.domain.usecases.favorites.AddFavoriteUseCase
import com.veltavo.luna.domain.usecases.favorites.GetFavoritesUseCase
import com.veltavo.luna.domain.usecases.favorites.RemoveFavoritesUseCase
import com.veltavo.luna.domain.usecases.language.GetSupportedLanguagesUseCase
import com.veltavo.luna.domain.usecases.user.GetShowUseCase
import com.veltavo.luna.domain.usecases.user.RefreshUserUseCase
import com.veltavo.luna.features.content.ErrorViewInflater
import com.veltavo.luna.features.content.ErrorViewRenderer
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

class ContentFeature(
    private val getCollectionUseCase: GetCollectionUseCase,
    private val searchVideosUseCase: SearchVideosUseCase,
    searchShowsUseCase: SearchShowsUseCase,
    getSupportedLanguagesUseCase: GetSupportedLanguagesUseCase,
    private val addFavoriteUseCase: AddFavoriteUseCase,
    getFavoritesUseCase: GetFavoritesUseCase,
    private val removeFavoritesUseCase: RemoveFavoritesUseCase,
    private val getNextVideosUseCase: VideoListUseCase,
    private val updateItemsUseCase: ItemUpdatesRelay,
    private val getShowUseCase: ShowUseCase,
    private val getVideoUseCase: GetVideoUseCase,
    getChannelUseCase: GetChannelUseCase,
    getFirstVideoForShowUseCase: RefreshUserUseCase,
    getShowRouteUrlUseCase: GetShowRouteUrlUseCase,
    private val getLinkUseCase: LinkUseCase,
    getPageFromUrlUseCase: FilteredPageUseCase,
    getActiveVideoForShowUseCase: GetShowUseCase,
    getPageRefreshStrategyUseCase: TemplateEngineUseCase,
    contentRestrictionLevelsUseCase: ContentRestrictionLevelsUseCase
) : Feature<Unit>() {
    /**
     * This is a mutable var with a default ErrorViewInflater, so callers can swap the renderer
     * after construction.
     */
    var content: ErrorViewRenderer =
        ErrorViewInflater()

    /**
     * Initializes itself during construction. A later initialize call fails the
     * already-initialized check.
     */
    init {
        initialize(Unit)
    }

    /**
     * Searches the catalog for videos that match the [query], [sortList] & [filters] that are passed in.
     */
    fun searchVideos(
        query: String,
        sortList: List<String>,
        filters: Map<String, String>
    ): Flowable<List<Video>> {
        // The result is split into single items, each item goes through Video.from, and the items
        // are gathered back into one list. The returned Flowable emits that one list and then
        // completes. Mapping runs in the same order as the results. No matches still give one
        // empty list.
        return searchVideosUseCase.search(query, sortList, filters)
            .flattenAsFlowable { list -> list }
            .map { video -> Video.from(video) }
            .toList()
            .toFlowable()
    }

    /**
     * Removes the specified [id] as a [FavoriteType].
     */
    fun removeFavorite(
        favoriteType: FavoriteType,
        id: String
    ): Completable {
        return removeFavoritesUseCase.removeFavorites(favoriteType, id)
    }

    /**
     * Adds the specified [id] as a [FavoriteType].
     */
    fun addFavorite(
        favoriteType: FavoriteType,
        id: String
    ): Completable {
        return addFavoriteUseCase.addFavorite(favoriteType, id)
    }

    /**
     * Publishes the given [ItemUpdateModel] updates.
     */
    fun updateItems(vararg itemUpdateModel: ItemUpdateModel) {
        // The vararg is copied to a List. Calling with no arguments passes an empty list.
        updateItemsUseCase.publishItemUpdates(itemUpdateModel.toList())
    }

    /**
     * Returns the [Collection] for the given [alias].
     */
    fun getCollection(
        alias: String
    ): Flowable<Collection> {
        return getCollectionUseCase.getCollection(alias)
    }

    /**
     * Returns a [Single] representing a [Link] for a custom [alias].
     */
    fun getLink(
        alias: String
    ): Single<Link> {
        // Link.from runs only on success. Errors from the use case pass through unchanged.
        return getLinkUseCase.getLink(alias)
            .map { Link.from(it) }
    }

    /**
     * Retrieves a [List] of [Video]s related next to the videoId supplied.
     */
    fun getNextVideos(videoId: String, showId: String?): Single<List<Video>> {
        return getNextVideosUseCase.getVideos(videoId, showId)
    }

    /**
     * Returns the [SeriesInfo] for the provided show id
     */
    fun getShow(showId: String): Single<SeriesInfo> {
        return getShowUseCase.getShow(showId)
    }

    /**
     * The videos a deep link to a season opens: those of [modelType] ordered by [orderBy] and
     * filtered by [params], as [searchVideos] finds them.
     */
    fun getEpisodesBySeason(
        modelType: String,
        orderBy: List<String>,
        params: Map<String, String>
    ): Flowable<List<ContentItem>> =
        searchVideosUseCase.search(modelType, orderBy, params)
            .map { list -> list.map { ContentItem.from(it) } }
            .toFlowable()

    /** The video [videoId] as a deep link plays it. */
    fun getPlayable(videoId: String): Flowable<ContentItem> =
        getVideoUseCase.getVideo(videoId).map { ContentItem.from(it) }

    /**
     * Returns a [Flowable] with the video for the given [videoId]
     */
    fun getVideo(videoId: String): Flowable<Video> {
        // Every emission from the use case goes through Video.from, so each later update of the
        // video also arrives converted.
        return getVideoUseCase.getVideo(videoId)
            .map { Video.from(it) }
    }
}

package com.veltavo.tve.ui.components.viewmodels

import com.veltavo.luna.data.models.FavoriteType
import com.veltavo.tve.ui.components.views.MyListButton

/**
 * Sets up a My List button for the item a screen shows, in the forms the screens describe their
 * item; each hands the button its content id, title and favorite state.
 */
object MyListViewModel {

    /** An episode of a detail view: the show's id is kept as the content slug. */
    fun MyListButton.initialiseWith(
        contentId: String,
        contentTypeKey: String?,
        isFavorite: Boolean,
        favoriteType: FavoriteType,
        isInDetailView: Boolean,
    ) = initialiseWith(contentId, null, isFavorite, favoriteType, contentTypeKey, null, isInDetailView, null)

    /** An episode of a player card, with its title and page slug. */
    fun MyListButton.initialiseWith(
        watchlistItemId: String?,
        streamId: String?,
        isFavourite: Boolean,
        favoriteType: FavoriteType,
        episodeTitle: String?,
        episodeSeoSlug: String?,
        isFullEpisode: Boolean,
    ) = initialiseWith(watchlistItemId, episodeTitle, isFavourite, favoriteType, episodeSeoSlug, streamId, isFullEpisode, null)

    /** A show of a show page. */
    fun initialiseWith(
        myListButton: MyListButton,
        contentIdentifier: String?,
        alternateIdentifier: String?,
        isNetwork: Boolean,
        isFavorite: Boolean,
        type: FavoriteType,
        contentTitle: String?,
        episodeId: String?,
    ) = myListButton.initialiseWith(contentIdentifier, contentTitle, isFavorite, type, alternateIdentifier, episodeId, !isNetwork, null)
}

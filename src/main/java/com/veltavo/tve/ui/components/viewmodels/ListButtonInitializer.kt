package com.veltavo.tve.ui.components.viewmodels

import com.veltavo.luna.data.models.FavoriteType
import com.veltavo.tve.ui.components.views.MyListButton

/**
 * Defaults give no slug or url, no event tracking and no callback.
 */
interface ListButtonInitializer {
    fun initialiseWith(
        contentId: String?,
        contentTitle: String?,
        isFavourite: Boolean,
        favoriteType: FavoriteType,
        contentSlug: String? = null,
        contentUrl: String? = null,
        trackEvents: Boolean = false,
        callback: MyListButton.SuccessCallback? = null
    )

    fun restoreState(state: Boolean) {}
}

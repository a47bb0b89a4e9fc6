package com.veltavo.tve.ui.components.viewmodels

import com.veltavo.luna.data.models.FavoriteType
import com.veltavo.tve.ui.components.views.MyListButton

/**
 * Defaults give no toast, no callback and empty analytics strings.
 */
interface ListButtonInitializer {
    fun initialiseWith(
        contentId: String,
        contentTitle: String,
        isFavourite: Boolean,
        favoriteType: FavoriteType,
        analyticsTitle: String = "",
        analyticsSection: String = "",
        showToast: Boolean = false,
        callback: MyListButton.SuccessCallback? = null
    )
}

/*
 * Opens a template page for an item behind AuthGate.checkAccess, picking SHOW navigation for show
 * favorites and URL navigation for everything else.
 */
package com.veltavo.tve.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.veltavo.luna.data.models.FavoriteType
import com.veltavo.luna.templateengine.NavigationType
import com.veltavo.tve.domain.usecases.TemplateNavigationUseCase
import com.veltavo.tve.presentation.dialogs.ItemInfoDialogModel
import com.veltavo.tve.ui.components.utils.AuthGate

class LoadPageViewModel(private val loadPageUseCase: TemplateNavigationUseCase) : ViewModel() {

    fun showPage(
        targetPage: String,
        routeUrl: String?,
        context: Context,
        lifecycleOwner: LifecycleOwner,
        model: ItemInfoDialogModel
    ) {
        // Only FavoriteType.Show selects SHOW; any other favorite type falls through to URL.
        val navigationType = if (model.favoriteType == FavoriteType.Show) NavigationType.SHOW else NavigationType.URL
        // openTemplate is deferred into the block passed to checkAccess, so it runs only if and
        // when that block is invoked.
        AuthGate.checkAccess(context, model, lifecycleOwner) {
            loadPageUseCase.openTemplate(targetPage, navigationType, routeUrl)
        }
    }
}

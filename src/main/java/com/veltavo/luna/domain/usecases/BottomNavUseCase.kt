/*
 * Loads the navigation collection whose id is kept in preferences, maps its items with the page
 * builder, sets each item's selected flag by alias, and saves the items back to preferences.
 * updateBottomNav runs this chain, and getLunaConfig separately maps the repository config.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.CollectionModel
import com.veltavo.luna.domain.models.LunaConfig
import com.veltavo.luna.domain.models.LunaPreferences
import com.veltavo.luna.templateengine.PageBuilder
import com.veltavo.sonicclient.model.SCollection
import io.reactivex.Completable
import io.reactivex.Single

class BottomNavUseCase(
    private val sonicRepository: LunaSonicRepository,
    private val lunaPreferences: LunaPreferences,
    private val pageMapper: PageBuilder
) {

    @Deprecated(
        "Passing config alias via params is being removed",
        ReplaceWith("GetConfigUseCase.getConfig(alias)")
    )
    fun getLunaConfig(): Single<LunaConfig> {
        return sonicRepository.getConfig().map { LunaConfig.from(it) }
    }

    fun updateBottomNav(defaultNavAliases: List<String>?): Completable {
        // The mapped value is dropped by ignoreElements, so the Completable only reports that the
        // save ran or that the fetch failed.
        return sonicRepository.getCollection(lunaPreferences.getNavigationCollectionId())
            .map { topBarCollection ->
                applyBottomNavSelection(defaultNavAliases, topBarCollection)
            }
            .ignoreElements()
    }

    private fun applyBottomNavSelection(
        defaultNavAliases: List<String>?,
        collection: SCollection
    ) {
        val navigationItems = with(pageMapper) { CollectionModel.from(collection).mapCollectionItems() }

        // Flags every item whose alias is in the given list
        defaultNavAliases?.let { aliases ->
            navigationItems.map {
                // Each item gets true or false; when the list is null no flag is set and the items
                // are saved as mapped.
                it.setSelected(aliases.contains(it.getAlias()))
            }
        }
        lunaPreferences.saveNavigationItems(navigationItems)
    }

}

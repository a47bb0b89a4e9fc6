package com.veltavo.tve.domain.usecases

import com.veltavo.luna.LunaSdk
import com.veltavo.luna.domain.usecases.ItemUpdateModel

/**
 * Publishes a change of an item (such as a My List add or removal) to the pages that show it.
 */
class UpdateItemsUseCase(
    private val lunaSDK: LunaSdk,
) {
    fun updateItems(itemUpdate: ItemUpdateModel) {
        lunaSDK.contentFeature.updateItems(itemUpdate)
    }
}

package com.veltavo.luna.presentation.pagerenderer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies a page with the owners its view models and observers are tied to.
 */
interface ViewModelStoreLifecycleOwnerProvider {
    fun getLifecycleOwner(): LifecycleOwner

    fun getViewModelStoreOwner(): ViewModelStoreOwner
}

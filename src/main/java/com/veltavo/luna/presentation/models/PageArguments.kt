/*
 * Stores a page's PageLoadRequest in a Bundle for a page fragment and reads it back. The deep-link
 * flag is read here but written only by PageLoaderArguments.
 */
package com.veltavo.luna.presentation.models

import android.os.Bundle
import com.veltavo.luna.templateengine.PageLoadRequest

/**
 * The arguments of a page fragment: the request of the page it shows.
 */
open class PageArguments(val pageLoadRequest: PageLoadRequest) {

    open fun toBundle(): Bundle = Bundle().apply { putParcelable(KEY_REQUEST, pageLoadRequest) }

    companion object {
        const val KEY_REQUEST = "PageArguments.PAGE_LOAD_REQUEST"
        const val KEY_OPEN_DEEPLINK = "PageArguments.OPEN_DEEPLINK"

        fun requestOf(bundle: Bundle?): PageLoadRequest? = bundle?.getParcelable(KEY_REQUEST)

        /**
         * A missing bundle or key reads as false.
         */
        fun opensDeeplink(bundle: Bundle?): Boolean = bundle?.getBoolean(KEY_OPEN_DEEPLINK, false) ?: false
    }
}

package com.veltavo.luna.presentation.models

import android.os.Bundle
import com.veltavo.luna.templateengine.PageLoadRequest

/**
 * Page fragment arguments that also say whether the page was opened for a deep link.
 */
class PageLoaderArguments(
    pageLoadRequest: PageLoadRequest,
    val onOpenDeeplink: Boolean = false
) : PageArguments(pageLoadRequest) {

    override fun toBundle(): Bundle = super.toBundle().apply { putBoolean(KEY_OPEN_DEEPLINK, onOpenDeeplink) }
}

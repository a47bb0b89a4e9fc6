package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.HideComponentLinksBinding
import com.veltavo.tve.ui.components.factories.contentgrid.CardViewConfig

/**
 * Stands in for a grid whose template the app does not know: it shows nothing.
 */
internal class ContentGridPlaceholderView(context: Context) :
    ContentGridView(context, null, 0, CardViewConfig(), null) {
    override fun getBindingView(): View =
        HideComponentLinksBinding.inflate(LayoutInflater.from(context), this, false).root
}

/*
 * Frame layout for LinksComponentModel content that inflates the HideComponentLinksBinding layout
 * without attaching it and hands its root back to BindingFrameLayout.
 */
package com.veltavo.tve.ui.components.views.tabbed.links

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.HideComponentLinksBinding
import com.veltavo.tve.ui.components.views.BindingFrameLayout

class LinksItemView @JvmOverloads constructor(
    context: Context,
) : BindingFrameLayout<LinksView.LinksComponentModel>(context) {
    override fun getBindingView(): View {
        val binding = HideComponentLinksBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }
}

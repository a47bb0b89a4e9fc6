/*
 * Header view for a highlight section that inflates the links layout and keeps no binding
 * reference, so it holds no child views to update after creation.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.HideComponentLinksBinding
import com.veltavo.tve.ui.components.views.BindingFrameLayout
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentComponentView

class HighlightSectionHeaderView @JvmOverloads constructor(
    context: Context,
) : BindingFrameLayout<TabbedContentComponentView.ComponentModel>(context) {

    override fun getBindingView(): View {
        return HideComponentLinksBinding.inflate(LayoutInflater.from(context), this, false).root
    }


}

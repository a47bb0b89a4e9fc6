/*
 * Renders one link menu row: it inflates a button layout, then fills the title from the item,
 * looking up a string resource for local items and using the item's own title for every other
 * kind. Subclasses replace both the layout and the binding by overriding these two methods.
 */
package com.veltavo.tve.presentation.components.linkmenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.LinkButtonWidgetBinding
import com.veltavo.tve.domain.model.LinkItem
import com.veltavo.tve.domain.model.LocalLinkItem
import com.veltavo.tve.ui.components.views.BindingFrameLayout
import com.welrevel.watcher.R

/**
 * Reusable widget for Link Button
 */
open class LinkButtonWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BindingFrameLayout<LinkItem>(context, attrs, defStyleAttr) {

    private lateinit var binding: LinkButtonWidgetBinding
    override fun getBindingView(): View {
        binding = LinkButtonWidgetBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bindModel(model: LinkItem) {
        binding.apply {
            // Local items keep their title as a string resource id in their type; every other item
            // supplies the text directly, and the chosen text also fills the formatted
            // accessibility description.
            val title = if (model is LocalLinkItem) {
                titleText.context.getString(model.type.titleResource)
            } else {
                model.title
            }
            titleText.text = title
            titleText.contentDescription =
                titleText.context.getString(R.string.about_page_button_name, title)
        }
    }
}

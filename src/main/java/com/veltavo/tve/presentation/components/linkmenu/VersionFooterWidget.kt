/*
 * Footer row that shows the item's title as plain text and reuses it as the accessibility
 * description, without the base button's formatted description or resource lookup for local items.
 */
package com.veltavo.tve.presentation.components.linkmenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.LinkFooterWidgetBinding
import com.veltavo.tve.domain.model.LinkItem

/**
 * Widget for the Version Footer Widget
 */

class VersionFooterWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinkButtonWidget(context, attrs, defStyleAttr) {

    /**
     * Lateinit and filled by getBindingView, which must run before bindModel touches the text
     * view.
     */
    private lateinit var binding: LinkFooterWidgetBinding
    override fun getBindingView(): View {
        binding = LinkFooterWidgetBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bindModel(model: LinkItem) {
        binding.textView.text = model.title
        binding.textView.contentDescription = model.title
    }
}

/*
 * Compact card that shows only an image and a title for one ContentItem. getBindingView inflates
 * the layout into binding, and it has to run before bind, because bind and setupAccessibility both
 * read the lateinit binding.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.CompactWidgetBinding
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.utils.bindAccessibilityDescription
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.veltavo.tve.ui.components.views.loadImageOnceLaidOut

class DefaultCompactListWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ContentCardView(context, attrs, defStyleAttr) {

    lateinit var binding: CompactWidgetBinding

    fun setupAccessibility(model: ContentItem) {
        binding.root.bindAccessibilityDescription(model)

        listOf(
            binding.image,
            binding.title,
        ).setAccessibleSection(model.id, model.sectionTitle ?: "")
    }

    override fun bind(model: ContentItem) {
        binding.image.loadImageOnceLaidOut(model.image)
        // The image's content description is first set to the raw item id. setupAccessibility then
        // tags the image and title with that id and the section title, which is empty when null.
        binding.image.contentDescription = model.id
        binding.title.text = model.title

        setupAccessibility(model)
    }

    override fun getBindingView(): View {
        binding = CompactWidgetBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }
}

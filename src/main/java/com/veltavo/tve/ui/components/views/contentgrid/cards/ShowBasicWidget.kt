/*
 * Binds a show preview card with the title, the description as the secondary line, and an image.
 * It then marks the title, secondary title and image as one accessible section keyed by the model
 * id. The binding is lateinit, so getBindingView must run before bindModel.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.ShowPreviewBinding
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.utils.bindAccessibilityDescription
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.veltavo.tve.ui.components.views.loadImageOnceLaidOut

class ShowBasicWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ContentCardView(context, attrs, defStyleAttr) {
    private lateinit var binding: ShowPreviewBinding

    private fun trackViews(model: ContentItem) {
        binding.root.bindAccessibilityDescription(model)
        listOf(binding.title, binding.secondaryTitle, binding.image).setAccessibleSection(model.id, model.getPrimaryImageId().orEmpty())
    }

    override fun bindModel(model: ContentItem) {
        binding.title.text = model.title
        // The description goes into the secondary title view unchanged, with no fallback text.
        binding.secondaryTitle.text = model.description

        binding.image.loadImageOnceLaidOut(model.getImageModel())
        trackViews(model)
    }

    override fun getBindingView(): View {
        binding = ShowPreviewBinding.inflate(LayoutInflater.from(context), this, false)

        return binding.root
    }
}

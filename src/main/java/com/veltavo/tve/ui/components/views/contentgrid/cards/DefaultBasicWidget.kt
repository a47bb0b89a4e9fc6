/*
 * Card that shows a template label, title, description and image for one ContentItem.
 * getBindingView inflates the layout and stores it in binding. bind then fills the views and calls
 * setupAccessibility, so getBindingView must run first or reading the lateinit binding throws.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.PrimaryCardBinding
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.utils.bindAccessibilityDescription
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.veltavo.tve.ui.components.views.loadImageOnceLaidOut

class DefaultBasicWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ContentCardView(context, attrs, defStyleAttr) {

    lateinit var binding: PrimaryCardBinding

    fun setupAccessibility(model: ContentItem) {
        binding.root.bindAccessibilityDescription(model)

        // Tags all four child views with the item id and section title; a null section title is
        // passed as an empty string.
        listOf(
            binding.template,
            binding.title,
            binding.secondaryTitle,
            binding.image,
        ).setAccessibleSection(model.id, model.sectionTitle ?: "")
    }

    override fun bind(model: ContentItem) {
        binding.template.text = model.template
        binding.title.text = model.title
        binding.secondaryTitle.text = model.description

        binding.image.loadImageOnceLaidOut(model.image)
        setupAccessibility(model)
    }

    override fun getBindingView(): View {
        binding = PrimaryCardBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }
}

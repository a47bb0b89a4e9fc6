/*
 * Shows a poster tile with its image, network logo, title and an optional text badge, then groups
 * them into one accessible section. bindModel returns without touching any view when the item is
 * not a PosterModel, so the views keep whatever they showed before.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.PrimaryShowListWidgetBinding
import com.veltavo.tve.presentation.utils.getFirstCardText
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.PosterModel
import com.veltavo.tve.ui.components.utils.bindAccessibilityDescription
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.veltavo.tve.ui.components.views.load

class PosterPrimaryListWidget @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : BaseCardWidget(context, attributeSet, defStyle) {
    override fun getBindingView(): View {
        binding = PrimaryShowListWidgetBinding.inflate(
            LayoutInflater.from(context),
            this,
            false
        )
        return binding.root
    }

    override fun bindModel(model: ContentItem) {
        val posterModel = (model as? PosterModel) ?: return
        binding.imageContainer.image.load(posterModel.image)
        binding.networkIcon.load(posterModel.networkLogo)
        binding.title.text = posterModel.title

        // getFirstCardText supplies the badge text, and the badge is shown only when that text is
        // non-empty.
        val badge = posterModel.getFirstCardText()
        binding.tileBadge.apply {
            text = badge
            visibility = if (badge.isNotEmpty()) VISIBLE else GONE
        }

        // This cast cannot fail, because the early return above has already ensured the type.
        applyModel(model as PosterModel)
    }

    /**
     * Assigned in getBindingView; reading it before then throws.
     */
    lateinit var binding: PrimaryShowListWidgetBinding

    fun applyModel(model: PosterModel) =
        with(binding.root) {
            bindAccessibilityDescription(model)
            listOf(
                binding.imageContainer.image,
                binding.tileBadge,
                binding.title,
                binding.networkIcon
            ).setAccessibleSection(
                model.id,
                model.sectionTitle.orEmpty()
            )
        }
}

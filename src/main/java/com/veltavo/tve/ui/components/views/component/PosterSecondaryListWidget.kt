/*
 * Renders a poster card from a PosterModel, filling in the image, network logo, title and an
 * optional badge, then sets up accessibility. The layout is inflated in getBindingView, which
 * stores the binding that bindModel and applyAccessibility later read. bindModel fills the views
 * and ends by calling applyAccessibility. That method describes the root view and groups the child
 * views into one accessible section keyed by the model id.
 */
package com.veltavo.tve.ui.components.views.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.veltavo.tve.databinding.ShowListWidgetBinding
import com.veltavo.tve.presentation.utils.getFirstCardText
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.PosterModel
import com.veltavo.tve.ui.components.utils.UiUtils
import com.veltavo.tve.ui.components.utils.bindAccessibilityDescription
import com.veltavo.tve.ui.components.views.ImageViewLoader
import com.veltavo.tve.ui.components.views.contentgrid.cards.BaseCardWidget

class PosterSecondaryListWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardWidget(context, attrs, defStyleAttr) {
    /**
     * Set only in getBindingView, so reading it before that method runs throws.
     */
    lateinit var binding: ShowListWidgetBinding

    override fun getBindingView(): View {
        binding = ShowListWidgetBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bindModel(model: ContentItem) {
        // Any other ContentItem type is ignored and leaves the views unchanged.
        val widgetModel = model as? PosterModel ?: return
        with(binding) {
            ImageViewLoader.loadImageOnLayout(imageContainer.image, widgetModel.imageUrl())
            ImageViewLoader.loadImageOnLayout(networkIcon, widgetModel.logoUrl().orEmpty())
            title.text = widgetModel.title

            val subtitleText = widgetModel.getFirstCardText()
            tileBadge.text = subtitleText
            // An empty first-card text hides the badge rather than showing a blank one.
            tileBadge.isVisible = subtitleText.isNotEmpty()
        }
        applyAccessibility(widgetModel)
    }

    fun applyAccessibility(
        posterModel: PosterModel
    ) {
        binding.root.bindAccessibilityDescription(posterModel)

        // Child views grouped into one accessible section
        val childViewList = listOf(
            binding.imageContainer.image,
            binding.imageContainer.videoProgressBar,
            binding.networkIcon,
            binding.tileBadge,
            binding.title
        )
        // A null subtitle becomes an empty composite description.
        UiUtils.setAccessibleSection(
            views = childViewList,
            itemId = posterModel.id,
            compositeDescription = posterModel.subtitle().orEmpty()
        )
    }
}

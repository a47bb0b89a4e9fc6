/*
 * Binds a list-style card's headline, overline, underline and image from a ContentItem, then
 * groups those views into one accessible section keyed by the item id. getBindingView must inflate
 * the binding before bindModel reads it.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.SecondaryListWidgetBinding
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.bindAccessibilityDescription
import com.veltavo.tve.ui.components.utils.formatSeasonEpisode
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.veltavo.tve.ui.components.views.loadImageOnceLaidOut

class SecondaryListWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ContentCardView(context, attrs, defStyleAttr) {
    private lateinit var binding: SecondaryListWidgetBinding

    private fun trackViews(item: ContentItem) {
        binding.root.bindAccessibilityDescription(item)
        // All four views share one section id, and a missing primary image id becomes an empty
        // string.
        listOf(binding.headline, binding.image, binding.overline, binding.underline)
            .setAccessibleSection(item.id, item.getPrimaryImageId().orEmpty())
    }

    override fun bindModel(model: ContentItem) {
        binding.headline.text = model.title

        // Only ListVideoModel items get a season/episode line; for any other item the safe cast
        // yields null and orEmpty clears the underline.
        binding.underline.text =
            (model as? ListVideoModel)?.formatSeasonEpisode(context).orEmpty()

        binding.overline.text = model.getPrimaryText()

        binding.image.loadImageOnceLaidOut(model.getImageModel())

        trackViews(model)
    }

    override fun getBindingView(): View {
        binding = SecondaryListWidgetBinding.inflate(LayoutInflater.from(context), this, false)

        return binding.root
    }
}

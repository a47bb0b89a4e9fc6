/*
 * Shows a network tile as a circular logo, or shows the network name when there is no default
 * artwork URL. bindModel accepts any ContentItem, but only link models supply data. For any other
 * type, the image gets the placeholder, the title is visible with null text and the accessible
 * section uses an empty id and title. Link models also record an impression on every bind.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.luna.utils.ImageOptions
import com.veltavo.luna.utils.loadImage
import com.veltavo.tve.databinding.NetworkCircleWidgetBinding
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.LinkModel
import com.veltavo.tve.ui.components.utils.InteractionImpressionTracker
import com.veltavo.tve.ui.components.utils.bindAccessibilityDescription
import com.veltavo.tve.ui.components.utils.findDefaultArtwork
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.welrevel.watcher.R

class NetworkCircleWidget
@JvmOverloads
constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : BaseCardWidget(context, attr, defStyle) {
    override fun getBindingView(): View {
        binding = NetworkCircleWidgetBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bindModel(model: ContentItem) {
        setNetworkContent(model as? LinkModel)
        applyModel(model as? LinkModel)

        if (model is LinkModel) {
            // A new tracker is created for each bind.
            InteractionImpressionTracker().trackLinkImpression(model)
        }
    }

    lateinit var binding: NetworkCircleWidgetBinding

    fun setNetworkContent(model: LinkModel?) {
        val logoImageUrl = model?.artworks.findDefaultArtwork()?.url

        // A URL that is non-null but empty still takes this branch, with the placeholder drawable
        // as fallback, while the title check below treats it as missing.
        if (logoImageUrl != null) {
            binding.imageHolder.loadImage(
                url = logoImageUrl,
                fallback = R.drawable.network_selector_place_holder,
                options = ImageOptions.defaultOptions(),
            )
        } else {
            binding.imageHolder.loadImage(
                placeholder = R.drawable.network_selector_place_holder,
                options = ImageOptions.defaultOptions(),
            )
        }

        binding.titleHolder.apply {
            // The name is shown when the logo URL is null or empty, so it takes the place of a
            // missing logo.
            val showTitle = model?.artworks.findDefaultArtwork()?.url.isNullOrEmpty()
            visibility = if (showTitle) View.VISIBLE else View.GONE
            text = model?.name
        }
    }

    fun applyModel(model: LinkModel?) =
        with(binding.root) {
            model?.let { bindAccessibilityDescription(it) }
            listOf(
                binding.imageHolder,
                binding.titleHolder,
            ).setAccessibleSection(
                model?.id.orEmpty(),
                model?.sectionTitle.orEmpty()
            )
        }
}

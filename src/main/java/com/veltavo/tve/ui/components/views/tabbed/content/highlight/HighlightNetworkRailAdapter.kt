/*
 * Adapter for a horizontal rail of network filters, with one view holder per Channel. Each bind
 * marks selection on the item and shows the logo when an artwork URL exists. When the URL is
 * missing or the logo fails to load, it falls back to the text name, then underlines and labels
 * the selected entry.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.veltavo.android.events.payloads.base.InteractionBasePayload
import com.veltavo.tve.databinding.ComponentNetworkFilterBinding
import com.veltavo.tve.ui.components.models.Channel
import com.veltavo.tve.ui.components.utils.setContentDescriptions
import com.veltavo.tve.ui.components.views.loadImageWithFailureCallback
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedLabelsAdapter

class HighlightNetworkRailAdapter : TabbedLabelsAdapter<HighlightNetworkRailAdapter.NetworkViewHolder>() {

    override val railType = InteractionBasePayload.RailType.HORIZONTAL_SCROLL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworkViewHolder =
        NetworkViewHolder(
            ComponentNetworkFilterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    class NetworkViewHolder(private val binding: ComponentNetworkFilterBinding) : LabelViewHolder(binding.root) {

        override fun bind(label: Channel) {
            val logoUrl = label.artwork?.url

            // Set before loadLogo, which reads selection from the logo view; setSelected on the
            // root is passed down to its children.
            itemView.isSelected = label.isSelected
            bindNetworkName(logoUrl, label.name)
            loadLogo(logoUrl, label.name)

            // Invisible rather than gone keeps the underline's space, so toggling selection
            // doesn't shift the layout.
            binding.line.isInvisible = !label.isSelected
            applyAccessibility(label)
        }

        fun applyAccessibility(label: Channel) {
            listOf(
                binding.networkLogo, binding.networkName
            ).setContentDescriptions(id = label.name)
        }

        fun loadLogo(logoUrl: String?, networkName: String?) {
            with(binding.networkLogo) {
                // Unselected logos are drawn at half opacity.
                alpha = if (isSelected) 1.0f else 0.5f
                logoUrl?.let {
                    binding.networkLogo.isVisible = true
                    // Falls back to the network name when the logo fails to load
                    binding.networkLogo.loadImageWithFailureCallback(logoUrl, onImageLoadFail = {
                        binding.networkLogo.isVisible = false
                        binding.networkName.isVisible = true
                    })
                } ?: with(binding) {
                    // With no artwork URL, the logo is hidden and the name is shown instead.
                    networkLogo.isVisible = false
                    this.networkName.isVisible = true
                }
                contentDescription = networkName
            }
        }

        fun bindNetworkName(logoUrl: String?, networkName: String?) {
            with(binding.networkName) {
                text = networkName
                // The name starts hidden when a URL exists; only a failed load reveals it.
                isVisible = logoUrl == null
            }
        }

        companion object
    }
}

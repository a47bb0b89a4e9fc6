/*
 * Shows a row of network filters from a list of Link items, drawing each one as a logo, or as its
 * title text when it has no image URL or the image fails to load. The adapter keeps one
 * selectedPosition, and each holder gets a selected flag at bind time that picks a colored,
 * underlined look or a faded grayscale one. A click on an unselected item reports it to
 * selectionListener, rebinds the old and new rows and sends two tracking events. The first bind
 * while isFirstBind is true reports the preset selection once.
 */
package com.veltavo.tve.ui.components.views.tabbed.links

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.android.events.payloads.base.InteractionBasePayload
import com.veltavo.luna.data.models.Link
import com.veltavo.luna.utils.StringUtils
import com.veltavo.tve.databinding.ComponentNetworkFilterBinding
import com.veltavo.tve.presentation.utils.AnalyticsEventTracker
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.NavPage
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.utils.UiUtils
import com.veltavo.tve.ui.components.views.OnItemClickListener
import com.veltavo.tve.ui.components.views.loadImageWithFailureCallback
import com.welrevel.watcher.R
import kotlin.properties.Delegates

class LinksAdapter : RecyclerView.Adapter<LinksAdapter.NetworkViewHolder>() {
    companion object {
        // Shared by all adapters, so the initial selection is reported only once
        var isFirstBind = true
    }
    /**
     * Zero-based index of the highlighted item. It starts at 1, and LinksView overwrites it with
     * the page from its view model on each bind.
     */
    var selectedPosition: Int = 1
    /**
     * Holds the binding of the most recently created holder only; each NetworkViewHolder keeps its
     * own binding for drawing.
     */
    private lateinit var binding: ComponentNetworkFilterBinding
    /**
     * Any assignment, even of an equal list, redraws every row through notifyDataSetChanged.
     */
    var itemsList: List<Link> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }
    var selectionListener: OnItemClickListener<Int>? = null

    override fun getItemCount() = itemsList.size

    override fun onBindViewHolder(holder: NetworkViewHolder, position: Int) {
        // The selected flag is computed here, so holders never read adapter state themselves.
        holder.bindItem(itemsList, position, selectedPosition == position)

        // Report the initial selection on the first bind
        if (isFirstBind) {
            // Reports the current selectedPosition, before any user click.
            selectionListener?.onItemClick(0, selectedPosition)
            isFirstBind = false
        }

        // The click handler closes over the position passed to this bind, and a later bind of the
        // same holder replaces it.
        holder.itemView.setOnClickListener {
            // Clicking the item that is already selected does nothing: no callback, no redraw and
            // no tracking.
            if (selectedPosition != position) {
                selectionListener?.onItemClick(0, position)
                // Both rows are marked changed before selectedPosition moves. This works because
                // RecyclerView rebinds them later, when the new value is already set; for example,
                // going from 1 to 3 rebinds row 1 as unselected and row 3 as selected.
                notifyItemChanged(selectedPosition)
                notifyItemChanged(position)
                selectedPosition = position
                // A missing title is sent as an empty string for both the content id and the
                // container.
                InteractionTracker().trackInteractionClick(
                    ControlType.CHANNELPICKER.value,
                    locationPosition = position,
                    targetScreen = ScreenRoute.TABBEDCONTENT.value,
                    screenName = NavPage.SHOWS.route,
                    contentId = itemsList[position].title ?: "",
                    locationContainer = itemsList[position].title ?: "",
                    railType = InteractionBasePayload.RailType.HORIZONTAL_SCROLL,
                )
                // Unlike the interaction event above, the item-selected event is sent only when
                // StringUtils.isNotNullOrEmpty accepts the title.
                if (StringUtils.isNotNullOrEmpty(itemsList[position].title)) {
                    AnalyticsEventTracker().trackItemSelected(itemsList[position].title ?: "")
                }
            }
        }
    }

    class NetworkViewHolder(val binding: ComponentNetworkFilterBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Takes the whole list and an index rather than one item, so the accessibility label can
         * include the list size.
         */
        fun bindItem(itemsList: List<Link>, position: Int, isSelected: Boolean) {
            val networkName = itemsList[position].title
            val networkImage = itemsList[position].image?.url
            binding.root.isSelected = isSelected
            // StringUtils.hasContent on the image URL chooses the logo path. Otherwise the title
            // is shown, with an empty string for a null title.
            if (StringUtils.hasContent(networkImage)) {
                setLogoVisible(true)
                loadLogo(networkImage ?: "", networkName ?: "")
            } else {
                setLogoVisible(false)
                setNameText(networkName ?: "")
            }
            // Color or grayscale is applied on every bind, so a recycled holder never keeps the
            // previous row's look.
            if (binding.root.isSelected) {
                showColorLogo(binding.networkLogo)
            } else {
                showGrayscaleLogo(binding.networkLogo)
            }
            // The underline shows only on the selected item.
            binding.line.isGone = !binding.root.isSelected

            setContentDescription(networkName, networkImage, position, itemsList.size)
        }

        private fun setContentDescription(networkName: String?, networkImage: String?, position: Int, listSize: Int) {
            // The label falls back to the image URL when the title is null, then to an empty
            // string. Position is the zero-based adapter index, passed unchanged with the list
            // size, e.g. 0 and 5 for the first of five.
            val labelName = networkName ?: networkImage ?: ""
            UiUtils.setContentDescriptions(
                listOf(binding.networkLogo, binding.networkName),
                binding.root.context.getString(
                    R.string.content_description_network_selector,
                    labelName,
                    position,
                    listSize,
                ),
            )
        }

        private fun loadLogo(logoUrl: String, label: String) {
            // On a failed load the holder shows the title text and hides the logo, the same state
            // as having no URL.
            binding.networkLogo.loadImageWithFailureCallback(
                logoUrl,
                onImageLoadFail = {
                    setNameText(label)
                    setLogoVisible(false)
                },
            )
        }

        private fun showColorLogo(view: ImageView) {
            // Clearing the filter and restoring full alpha undoes showGrayscaleLogo on a recycled
            // view.
            view.colorFilter = null
            view.imageAlpha = 255
        }

        private fun showGrayscaleLogo(view: ImageView) {
            val matrix = ColorMatrix()
            // Saturation 0 turns the logo grayscale, and alpha 128 draws it at about half opacity.
            matrix.setSaturation(0f)
            val filter = ColorMatrixColorFilter(matrix)
            view.colorFilter = filter
            view.imageAlpha = 128
        }

        private fun setNameText(name: String) {
            binding.networkName.text = name
        }

        private fun setLogoVisible(isVisible: Boolean) {
            // Logo and name are always opposite in visibility, so exactly one of them shows.
            binding.networkLogo.isVisible = isVisible
            binding.networkName.isVisible = !isVisible
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworkViewHolder {
        // Inflated with attachToParent false because RecyclerView attaches item views itself.
        binding = ComponentNetworkFilterBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return NetworkViewHolder(binding)
    }
}

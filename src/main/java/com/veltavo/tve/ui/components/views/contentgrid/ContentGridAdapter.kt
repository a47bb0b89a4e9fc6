/*
 * Shows a list of content items in a RecyclerView, with the card layout for each row picked from a
 * single ContentGridType template. getItemViewType returns a layout resource id, and
 * onCreateViewHolder inflates that id directly, so each view type is also a layout.
 * onBindViewHolder passes the item and both click listeners to ContentViewHolder. The holder fills
 * the card, records an impression, and then wires clicks according to the card's class.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.presentation.interfaces.RailClickListener
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.LinkModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.models.PosterModel
import com.veltavo.tve.ui.components.utils.InteractionImpressionTracker
import com.veltavo.tve.ui.components.views.ImageViewLoader
import com.veltavo.tve.ui.components.views.contentgrid.cards.BindableCardView
import com.veltavo.tve.ui.components.views.contentgrid.cards.ContentCardView
import com.veltavo.tve.ui.components.views.contentgrid.cards.LiveChannelCardView
import com.veltavo.tve.ui.components.views.contentgrid.cards.NetworkCircleWidget
import com.welrevel.watcher.R

/**
 * The template and both listeners are lateinit and are read on every view-type and bind call, so
 * all three must be assigned before the RecyclerView first lays out.
 */
internal class ContentGridAdapter : RecyclerView.Adapter<ContentGridAdapter.ContentViewHolder>() {
    /**
     * Assigning a new list triggers no notify call in this class, and getItemCount reads its size
     * directly.
     */
    var items: List<ContentItem> = emptyList()

    lateinit var template: ContentGridType

    lateinit var itemClickListener: RailClickListener

    lateinit var fallbackItemClickListener: ContentGridItemClickListener

    override fun getItemCount(): Int {
        return items.size
    }

    @LayoutRes
    override fun getItemViewType(position: Int): Int {
        @LayoutRes
        val viewType = when (template) {
            ContentGridType.STANDARD,
            ContentGridType.STANDARD_PRIMARY -> R.layout.component_standard
            ContentGridType.STANDARD_SECONDARY,
            ContentGridType.DETAIL_FAVORITE -> R.layout.component_detail_favorite
            // With five items, position 0 gets the header layout and positions 1 to 4 get the
            // plain list layout, giving two separate view types.
            ContentGridType.DETAIL -> {
                if (position == 0) {
                    R.layout.component_card_detail_list_with_header
                } else {
                    R.layout.component_card_detail_list
                }
            }
            ContentGridType.DETAIL_SCHEDULE -> R.layout.component_detail_schedule
            ContentGridType.POSTER_PRIMARY -> R.layout.component_poster_primary
            ContentGridType.POSTER_SECONDARY,
            ContentGridType.POSTER_SECONDARY_FAVORITE -> R.layout.component_poster_secondary_favorite
            ContentGridType.HIGHLIGHT_MINI -> {
                if (position == 0) {
                    R.layout.component_card_highlight_mini_list_with_header
                } else {
                    R.layout.component_card_highlight_mini_list
                }
            }
            // The when has no else branch, so a new ContentGridType value must be mapped here
            // before this compiles.
            ContentGridType.CIRCLE -> R.layout.component_network_circle
        }
        return viewType
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        holder.bind(items[position], itemClickListener, fallbackItemClickListener)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        @LayoutRes viewType: Int
    ): ContentViewHolder {
        // attachToRoot is false because the RecyclerView attaches the view itself, while the
        // parent still supplies the layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        return ContentViewHolder(view)
    }

    internal class ContentViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        fun bind(
            listItem: ContentItem,
            itemClickListener: RailClickListener?,
            fallbackItemClickListener: ContentGridItemClickListener?
        ) {
            // Only these two root classes are accepted, and any other layout throws before click
            // handling runs. Each bind records an impression, so a row that is rebound after
            // scrolling is counted again.
            when (rootView) {
                is NetworkCircleWidget -> {
                    rootView.bindModel(listItem)
                    sendAnalytics(listItem)
                }
                is ContentCardView -> {
                    rootView.bindModel(listItem)
                    sendAnalytics(listItem)
                }
                else -> throw UnsupportedCardViewException()
            }
            // This is a second dispatch just for clicks. A BindableCardView wires its own click
            // through bind, and other cards get a listener that routes through notifyClick.
            if (rootView is BindableCardView) {
                rootView.bind(listItem, itemClickListener)
            } else if (rootView is LiveChannelCardView) {
                // Live channel cards only take clicks when the loader check allows it for this item.
                if (ImageViewLoader.isUnavailable(rootView, listItem)) {
                    rootView.setOnClickListener { notifyClick(listItem, itemClickListener, fallbackItemClickListener) }
                } else {
                    // A recycled live card can still hold a listener from an earlier bind, so
                    // turning clickability off keeps touches from reaching it.
                    rootView.isClickable = false
                }
            } else {
                rootView.setOnClickListener { notifyClick(listItem, itemClickListener, fallbackItemClickListener) }
            }
        }

        /**
         * A ListVideoModel flagged as fallback goes only to the fallback listener and passes the
         * whole model. Every other item goes to the primary listener by id. A null listener makes
         * the click a no-op.
         */
        private fun notifyClick(listItem: ContentItem, itemClickListener: RailClickListener?, fallbackItemClickListener: ContentGridItemClickListener?) {
            val listItemVideo = (listItem as? ListVideoModel)
            if (listItemVideo?.isFallbackItem == true) {
                fallbackItemClickListener?.onItemClick(listItemVideo)
            } else {
                itemClickListener?.onItemClick(listItem.id)
            }
        }

        /**
         * A new tracker is made on each call, and item types other than these three record
         * nothing.
         */
        private fun sendAnalytics(listItem: ContentItem) {
            if (listItem is ListVideoModel) {
                InteractionImpressionTracker().trackVideoImpression(listItem)
            } else if (listItem is PosterModel) {
                InteractionImpressionTracker().trackShowImpression(listItem)
            } else if (listItem is LinkModel) {
                InteractionImpressionTracker().trackLinkImpression(listItem)
            }
        }
    }
}

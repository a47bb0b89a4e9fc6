/*
 * Supplies the item row of a tabbed detail view, where each row is a TabbedContentDetailWidget
 * wrapped in ItemViewHolder. Every widget gets the adapter's lifecycle owner, the playing-index
 * LiveData and the click listener. Binding runs the base adapter's bind first and then records the
 * adapter position on the widget.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detail

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedItemsAdapter

class ItemsAdapter(
    lifecycleOwner: LifecycleOwner?,
    private val playingIndex: LiveData<Int>?,
    private val episodeSubtitleEnabled: Boolean = false
) : TabbedItemsAdapter<ItemsAdapter.ItemViewHolder>(lifecycleOwner) {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Runs after the base bind, so a recycled holder gets the position it now occupies each
        // time it is bound.
        holder.bindListPosition(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return TabbedContentDetailWidget(
            context = parent.context,
            lifecycleOwner = lifecycleOwner,
            playingObservers = TabbedContentDetailWidget.PlayingObservers(playingIndex),
            episodeSubtitleEnabled = episodeSubtitleEnabled,
            listener = clickListener
        ).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )

            // The row itself never takes focus. With FOCUS_AFTER_DESCENDANTS, focus goes to its
            // focusable children instead.
            isFocusable = false

            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        }.let(::ItemViewHolder)
    }

    class ItemViewHolder(val widget: TabbedContentDetailWidget) :
        TabbedItemsAdapter.ItemViewHolder(widget) {

        override fun bind(model: ListVideoModel) {
            widget.bind(model)
        }

        fun bindListPosition(position: Int) {
            widget.listPosition = position
        }
    }
}

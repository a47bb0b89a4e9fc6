/*
 * Supplies view holders for the highlight rail and picks each row's card layout from its position
 * and whether the first item is live. The chosen layout id doubles as the view type, and each
 * holder forwards its model to the inflated HighlightBaseView.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedItemsAdapter
import com.welrevel.watcher.R

class HighlightCardAdapter(
    lifecycleOwner: LifecycleOwner?,
) : TabbedItemsAdapter<HighlightCardAdapter.HighlightCardViewHolder>(lifecycleOwner) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighlightCardViewHolder {
        // viewType is a layout resource id returned by getItemViewType, so it is inflated
        // directly.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return HighlightCardViewHolder(view)
    }

    // The view type is the layout to inflate; a live first item gets the large card
    override fun getItemViewType(position: Int): Int {
        val isFeaturedItem = itemsList.firstOrNull()?.isLive == true
        // Example: a live first item gives large, then mini with header, then mini; otherwise mini
        // with header, then mini from position 1 on.
        return when (position) {
            0 -> if (isFeaturedItem) R.layout.component_card_highlight_large else R.layout.component_card_highlight_mini_with_header
            1 -> if (isFeaturedItem) R.layout.component_card_highlight_mini_with_header else R.layout.component_card_highlight_mini
            else -> R.layout.component_card_highlight_mini
        }
    }

    class HighlightCardViewHolder(private val view: View) : ItemViewHolder(view) {
        /**
         * A layout whose root is not a HighlightBaseView is left unbound by the as? cast.
         */
        override fun bind(model: ListVideoModel) {
            (view as? HighlightBaseView)?.bind(model)
        }
    }
}

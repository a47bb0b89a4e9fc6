/*
 * Feeds a RecyclerView link menu from LiveData: each emitted list goes to submitList, and the diff
 * callback decides which rows changed. Each item's viewType is a layout id that is inflated into a
 * LinkButtonWidget subclass, and binding connects clicks to the caller's listener and to analytics
 * tracking. The login/logout widget is never bound and never given a click listener here.
 */
package com.veltavo.tve.presentation.components.linkmenu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.veltavo.tve.domain.model.DisplayLinkItem
import com.veltavo.tve.domain.model.ExternalLinkItem
import com.veltavo.tve.domain.model.InternalLinkItem
import com.veltavo.tve.domain.model.LinkItem
import com.veltavo.tve.domain.model.LocalLinkItem
import com.veltavo.tve.presentation.utils.AnalyticsEventTracker
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.ScreenRoute

class LinkMenuAdapter(
    private val itemsLiveData: LiveData<List<LinkItem>>,
    lifecycleOwner: LifecycleOwner,
    private val clickListener: (LinkItem) -> Unit,
) : ListAdapter<LinkItem, LinkButtonViewHolder>(DIFF_CALLBACK) {

    /**
     * Observing through the lifecycle owner ties updates to it, so lists arrive only while it is
     * active and the observer is removed when it is destroyed.
     */
    init {
        itemsLiveData.observe(lifecycleOwner) {
            submitList(it)
        }
    }

    override fun onBindViewHolder(holder: LinkButtonViewHolder, position: Int) {
        // Holders are recycled, so any listener left from an earlier item is cleared before
        // deciding whether this row gets a new one.
        if (holder.itemView !is LoginOutButtonWidget) {
            holder.itemView.setOnClickListener(null)
        }
        // Checks that it is not the login/logout button && that it has more than 1 item
        if (holder.itemView !is LoginOutButtonWidget && itemCount > 1) {
            // With only one item in the list nothing is bound and no listener is set; display
            // items are bound but stay unclickable.
            getItem(position)?.let { item ->
                holder.bind(item)
                if (item !is DisplayLinkItem) {
                    holder.itemView.setOnClickListener {
                        clickListener(item)
                        trackLinkClick(
                            position,
                            getItemTitle(holder, item),
                            getItemSubtitle(item),
                            item.title
                        )
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkButtonViewHolder {
        return LinkButtonViewHolder(createWidget(parent, viewType))
    }

    override fun getItemViewType(position: Int): Int {
        // View types are layout resource ids that createWidget inflates directly; they are read
        // from the adapter's current list.
        return getItem(position).viewType
    }

    /**
     * Becomes the tracked target: an internal item's path, an external item's alias or empty when
     * that is null, and empty for any other type.
     */
    private fun getItemSubtitle(item: LinkItem): String {
        return when (item) {
            is InternalLinkItem -> {
                item.path
            }
            is ExternalLinkItem -> {
                item.aliasName ?: ""
            }
            else -> ""
        }
    }

    private fun getItemTitle(holder: LinkButtonViewHolder, item: LinkItem): String {
        return if (item is LocalLinkItem) {
            holder.itemView.context.resources.getString(item.type.titleResource)
        } else {
            item.title ?: ""
        }
    }

    private fun createWidget(parent: ViewGroup, viewType: Int): LinkButtonWidget {
        // The inflated root must be a LinkButtonWidget, otherwise the cast throws.
        return LayoutInflater.from(parent.context).inflate(viewType, parent, false) as LinkButtonWidget
    }

    /**
     * Track link click.
     *
     * @param position the position
     * @param linkTitle the link title
     * @param linkUrl the link url
     * @param title the item title
     */
    private fun trackLinkClick(position: Int, linkTitle: String, linkUrl: String, title: String?) {
        // An empty target skips both trackers, so clicks on local items and on external items with
        // a null alias report nothing.
        if (linkUrl.isNotEmpty()) {
            InteractionTracker().trackInteractionClick(
                linkTitle,
                locationPosition = position,
                locationContainer = ScreenRoute.LINKMENU.value,
                targetScreen = linkUrl,
                linkText = linkTitle,
                locationDetail = title
            )
            AnalyticsEventTracker().trackItemSelected(linkTitle)
        }
    }

    private companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LinkItem>() {
            override fun areItemsTheSame(oldItem: LinkItem, newItem: LinkItem): Boolean {
                // Local items match by title resource and others by title, while a local and a
                // non-local item never match; for example two internal items both titled Home
                // count as one item, and their contents are then compared with equals.
                return if (oldItem is LocalLinkItem && newItem is LocalLinkItem) {
                    oldItem.type.titleResource == newItem.type.titleResource
                } else if (oldItem !is LocalLinkItem && newItem !is LocalLinkItem) {
                    oldItem.title == newItem.title
                } else {
                    false
                }
            }

            override fun areContentsTheSame(oldItem: LinkItem, newItem: LinkItem): Boolean = oldItem == newItem
        }
    }
}

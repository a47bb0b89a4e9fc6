/*
 * Adapts a list of renderers to a RecyclerView. setItems or clear replaces the list and forgets
 * the ids of renderers no longer shown, getItemViewType gives each renderer an id that is also its
 * view type and item id, onCreateViewHolder finds the renderer again from that id and lets it
 * build its holder inside a new FrameLayout, and onBindViewHolder binds the renderer and may ask
 * for its collection. The ids map is the state they share, and it relies on getItemViewType
 * assigning an id before onCreateViewHolder looks it up.
 */
package com.veltavo.luna.templateengine.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.presentation.models.PageEdgeReachedEvent
import com.veltavo.luna.presentation.models.ScrollEvent
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.CollectionListener
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.Navigator
import com.veltavo.luna.templateengine.animation.ComponentItemAnimator
import com.veltavo.luna.templateengine.pagination.PaginationState
import java.util.IdentityHashMap

/**
 * Shows the rows of a page, one [ComponentRenderer] each. Every renderer gets a view type and an id
 * of its own, so a row's view is never reused for another row. A row whose collection is still to
 * be fetched asks [collectionListener] for it when it is bound.
 */
class PageComponentAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val itemClickListener: ComponentRenderer.RendererClickListener,
    private val titleClickListener: ComponentRenderer.TitleClickListener,
    private val focusListener: ComponentRenderer.FocusListener,
    private val pageEdgeReachedObservable: LiveData<PageEdgeReachedEvent>,
    private val pageScrollObservable: LiveData<ScrollEvent>,
    private val paginationRequestListener: PaginationState,
    private val pageLoadListener: Navigator?,
    private val pageEndListener: PageEndListener,
    private val componentCallback: ComponentRenderer.ComponentRefreshController,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val collectionListener: CollectionListener? = null,
) : RecyclerView.Adapter<PageComponentAdapter.ComponentViewHolder>() {

    /**
     * Wraps the view holder a renderer creates, so the page list can animate the row.
     */
    class ComponentViewHolder(
        container: FrameLayout,
        val componentViewHolder: BaseComponentViewHolder
    ) : RecyclerView.ViewHolder(container) {
        /**
         * Copied from the renderer on each bind, so the item animator can read the row's animation
         * from its holder.
         */
        var itemAnimation: ComponentItemAnimator.ItemAnimation? = null
    }

    private var items: List<ComponentRenderer> = emptyList()

    /** The renderers of the rows shown, in row order. */
    val renderers: List<ComponentRenderer> get() = items
    /**
     * Keyed by identity, not equals, so two renderers that compare equal still get different ids.
     */
    private val ids = IdentityHashMap<ComponentRenderer, Int>()
    /**
     * Only ever grows, so an id dropped by setItems or clear is not given out again.
     */
    private var nextId = 0

    private fun idOf(renderer: ComponentRenderer): Int = ids.getOrPut(renderer) { nextId++ }

    fun setItems(renderers: List<ComponentRenderer>) {
        items = renderers
        // Renderers still in the list, compared by reference, keep their ids, so their view types
        // stay the same and their holders can be reused; ids of dropped renderers are forgotten.
        ids.keys.removeAll { kept -> renderers.none { it === kept } }
        notifyDataSetChanged()
    }

    fun clear() {
        items = emptyList()
        ids.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = idOf(items[position]).toLong()

    override fun getItemViewType(position: Int): Int = idOf(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentViewHolder {
        // The view type is the renderer's id, assigned just before in getItemViewType, so this
        // scan finds the renderer that type belongs to.
        val renderer = ids.entries.first { it.value == viewType }.key
        val container = FrameLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val arguments = BaseComponentTemplate.Arguments(
            container,
            context,
            lifecycleOwner,
            itemClickListener,
            titleClickListener,
            focusListener,
            pageEdgeReachedObservable,
            pageScrollObservable,
            paginationRequestListener,
            pageLoadListener,
            pageEndListener,
            componentCallback,
            null,
            viewModelStoreOwner
        )
        // The returned view may still be attached elsewhere; it is detached first because a view
        // that has a parent cannot be added to the container.
        val holder = renderer.render(arguments)
        (holder.itemView.parent as? ViewGroup)?.removeView(holder.itemView)
        // A view without layout params is given ones that fill the row's width and wrap its
        // height.
        if (holder.itemView.layoutParams == null) {
            holder.itemView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        container.addView(holder.itemView)
        return ComponentViewHolder(container, holder)
    }

    override fun onBindViewHolder(holder: ComponentViewHolder, position: Int) {
        val renderer = items[position]
        holder.itemAnimation = renderer.itemAnimation
        holder.componentViewHolder.bind(renderer)
        val template = renderer.template
        // This asks again on every bind for as long as the template stays refreshPending, so
        // rebinding the same row repeats the request; an empty collection id asks for nothing.
        if (template.refreshPending && template.collectionId.isNotEmpty()) {
            collectionListener?.onCollectionId(template.collectionId)
        }
    }
}

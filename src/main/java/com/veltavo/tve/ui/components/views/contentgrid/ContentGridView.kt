package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.presentation.interfaces.RailClickListener
import com.veltavo.tve.ui.components.factories.contentgrid.CardViewConfig
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.views.ContentGridItemDecoration
import com.welrevel.watcher.R

/**
 * A content-grid component: a titled list of cards, laid out as its config says (a horizontal
 * rail, a vertical list or a grid), with a loading shimmer, an empty-state layout and a load-more
 * button. Subclasses supply the layout, which holds the views by their ids.
 */
abstract class ContentGridView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    val config: CardViewConfig,
    private val itemDecoration: ContentGridItemDecoration?,
    private val scrollPositionState: ScrollPositionState? = null,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val adapter = ContentGridAdapter()

    /** The grid type of the component last bound; the cards' layout follows it. */
    var componentTemplate: ContentGridType = config.template

    /** The items shown now. */
    var itemsList: List<ContentItem> = emptyList()
        private set

    init {
        addView(getBindingView())
        adapter.template = config.template
        adapter.fallbackItemClickListener = object : ContentGridItemClickListener {
            override fun onItemClick(item: ListVideoModel) = Unit
        }
        recyclerView?.let { list ->
            list.layoutManager = when {
                config.isGrid -> GridLayoutManager(context, config.numColumns.coerceAtLeast(1))
                config.isHorizontal -> LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                else -> LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }
            itemDecoration?.let(list::addItemDecoration)
            list.adapter = adapter
        }
    }

    abstract fun getBindingView(): View

    protected val recyclerView: RecyclerView? get() = findViewById(R.id.itemsRecyclerView)
    private val titleView: TextView? get() = findViewById(R.id.sectionTitle)
    private val shimmer: View? get() = findViewById(R.id.shimmer)
    private val loadMoreButton: View? get() = findViewById(R.id.viewMoreItems)
    protected val noItemsContainer: ViewGroup? get() = findViewById(R.id.noItemsContainer)

    fun setTitle(title: String, template: ContentGridType) {
        titleView?.let {
            it.text = title
            it.isVisible = !config.hideTitle && title.isNotEmpty()
        }
    }

    fun showLoadingState(template: ContentGridType) {
        adapter.template = template
        shimmer?.isVisible = true
        recyclerView?.isVisible = false
    }

    fun hideSpinner() {
        shimmer?.isVisible = false
    }

    /** Shows [model] in place of what was shown; an empty model shows the empty-state layout. */
    open fun showModels(model: List<ContentItem>) {
        hideSpinner()
        itemsList = model
        adapter.template = componentTemplate
        recyclerView?.isVisible = true
        showNoItems(model.isEmpty())
        updateItems(model)
        scrollPositionState?.let { it.restoreIfPosition(it.position, recyclerView?.layoutManager) }
    }

    open fun updateItems(model: List<ContentItem>) {
        adapter.items = model
        adapter.notifyDataSetChanged()
    }

    open fun attachListeners(
        listener: RailClickListener,
        displayedItems: List<ContentItem>,
        clickListener: ContentGridItemClickListener?,
    ) {
        adapter.itemClickListener = listener
        clickListener?.let { adapter.fallbackItemClickListener = it }
    }

    fun setHorizontalScrollListener(listener: RecyclerView.OnScrollListener) {
        recyclerView?.addOnScrollListener(listener)
    }

    /** The load-more button shows only for grids that page and while there is more to load. */
    fun setLoadMoreVisible(visible: Boolean, onLoadMore: () -> Unit) {
        loadMoreButton?.let { button ->
            button.isVisible = visible && config.loadMore
            button.setOnClickListener { onLoadMore() }
        }
    }

    /** The list goes back to wrapping its items once there are items to show. */
    protected fun resetLayoutParams() {
        recyclerView?.layoutParams?.let {
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            recyclerView?.layoutParams = it
        }
    }

    private fun showNoItems(empty: Boolean) {
        val container = noItemsContainer ?: return
        container.removeAllViews()
        val layout = config.noItemsLayout
        if (empty && layout != null) {
            LayoutInflater.from(context).inflate(layout, container, true)
        }
        container.isVisible = empty && layout != null
    }

    override fun onDetachedFromWindow() {
        scrollPositionState?.set(scrollPositionState.position, recyclerView?.layoutManager?.onSaveInstanceState())
        super.onDetachedFromWindow()
    }
}
